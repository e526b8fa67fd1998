/*
 * Requests a template native ad, 123 dp high, for mAdCodeId with NativeTempletAd and acts as its
 * listener. The request object is created once and reused by later load calls until destroyAd
 * clears it. onAdSuccess keeps the first returned view in adView and passes it to notifyReady,
 * while load and render failures report notifyFailed. Closing is reported through the
 * AdCloseListener given to setListener, not through notifyClosed.
 */
package ad.loader

import android.content.Context
import android.os.Handler
import android.util.Log
import com.heytap.msp.mobad.api.ad.NativeTempletAd
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener
import com.heytap.msp.mobad.api.params.INativeTempletAdView
import com.heytap.msp.mobad.api.params.NativeAdError
import com.heytap.msp.mobad.api.params.NativeAdSize
import ad.base.AdLoader
import ad.listener.AdCloseListener

class OppoNativeTempletAd(
    handler: Handler,
    private val mAdCodeId: String //广告id
) : AdLoader(handler), INativeTempletAdListener {

    /**
     * Created on the first load and kept until destroyAd.
     */
    private var templetAd: NativeTempletAd? = null
    /**
     * Holds the view from the last successful load; it is replaced on each success.
     */
    private var adView: INativeTempletAdView? = null
    /**
     * Optional; when none is set, a close is only logged.
     */
    private var listener: AdCloseListener? = null

    override fun load(context: Context?) {
        if (context == null) return
        // 创建广告拉取参数
        if (templetAd == null) {
            val nativeAdSize = NativeAdSize.Builder().setHeightInDp(123).build()
            // 创建广告请求对象
            templetAd = NativeTempletAd(context, mAdCodeId, nativeAdSize, this)
        }
        templetAd?.loadAd()
    }

    /**
     * This releases the request object and the last rendered view. Both fields are cleared.
     */
    fun destroyAd() {
        templetAd?.destroyAd()
        templetAd = null
        adView?.destroy()
        adView = null
    }

    /**
     * 关闭回调
     */
    fun setListener(listener: AdCloseListener) {
        this.listener = listener
    }

    override fun onAdShow(iNativeTempletAdView: INativeTempletAdView?) {
        // [广告类型:插屏广告，Banner广告, 原生广告] 广告展示后的回调
        Log.e("libs_ad", "lzr-oppo.onAdShow")
    }

    override fun onRenderSuccess(iNativeTempletAdView: INativeTempletAdView?) {
        // [广告类型:模板广告, 原生广告] 广告渲染成功
        Log.e("libs_ad", "lzr-oppo.onRenderSuccess")
    }

    override fun onAdSuccess(list: List<*>?) {
        // [广告类型:模板广告] 模板渲染成功回调
        Log.e("libs_ad", "lzr-oppo.onAdSuccess")
        // A null or empty list counts as a failure. Only the first element is used, and the
        // nullable cast lets a null element pass through to notifyReady.
        if (list != null && list.size > 0) {
            adView = list[0] as INativeTempletAdView?
            notifyReady(adView)
        } else notifyFailed()
    }

    override fun onAdFailed(error: NativeAdError?) {
        // [广告类型:插屏广告，Banner广告, 原生广告] 广告加载失败回调
        Log.e("libs_ad", "lzr-oppo.NativeAdError:" + error)
        notifyFailed()
    }

    override fun onRenderFailed(error: NativeAdError?, view: INativeTempletAdView?) {
        // [广告类型:模板广告, 原生广告] 广告渲染失败
        Log.e("libs_ad", "lzr-oppo.NativeAdError:" + error)
        notifyFailed()
    }

    override fun onAdClick(iNativeTempletAdView: INativeTempletAdView?) {
        // [广告类型:插屏广告，Banner广告, 原生广告] 广告被点击的回调
        Log.e("libs_ad", "lzr-oppo.onAdClick")
    }

    override fun onAdClose(iNativeTempletAdView: INativeTempletAdView?) {
        // [广告类型:插屏广告，模板广告 Banner广告]
        Log.e("libs_ad", "lzr-oppo.onAdClose")
        // Close goes to the listener set by setListener, not to notifyClosed as in the other
        // loaders.
        listener?.onAdClose()
    }

}
