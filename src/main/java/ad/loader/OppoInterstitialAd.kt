/*
 * Loads an interstitial ad for mAdCodeId with InterstitialAd and shows it as soon as it is ready.
 * load passes a non-null context to initAd. initAd casts it to Activity, creates a new ad,
 * attaches a listener and starts loading. The listener shows the ad and then reports notifyReady,
 * reports notifyFailed from both failure overloads, and reports notifyClosed on close.
 */
package ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import com.heytap.msp.mobad.api.ad.InterstitialAd
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener
import ad.base.AdLoader

/**
 * Pop - up plein écran
 */
class OppoInterstitialAd(
    handler: Handler,
    private val mAdCodeId: String //广告id
) : AdLoader(handler) {

    private var interstitialAd: InterstitialAd? = null

    /**
     * 初始化广告
     * @param context 媒体当前的activity
     */
    private fun initAd(context: Context) {
        // The cast throws ClassCastException for a context that is not an Activity, so callers
        // must pass an Activity.
        val activity = context as Activity
        // Each load stores a fresh instance in this field, which the listener reads when it shows
        // the ad.
        interstitialAd = InterstitialAd(activity, mAdCodeId) //初始化插屏广告
        // 设置广告监听
        interstitialAd?.setAdListener(object : IInterstitialAdListener {
            override fun onAdReady() {
                // [广告类型:插屏广告] 广告物料准备完毕
                Log.e("libs_ad", "lzr-oppo.onAdReady")
                interstitialAd?.showAd() //拉取到广告后展示广告
                notifyReady(interstitialAd)
            }

            override fun onAdShow() {
                // [广告类型:插屏广告] 广告展示后的回调
                Log.e("libs_ad", "lzr-oppo.onAdShow")
            }

            override fun onAdFailed(msg: String?) {
                // [广告类型:插屏广告] 广告失败的回调
                Log.e("libs_ad", "lzr-oppo.onAdFailed msg = $msg")
                notifyFailed()
            }

            // Both failure overloads report notifyFailed, so either form of the callback ends the
            // request.
            override fun onAdFailed(code: Int, msg: String?) {
                // [广告类型:插屏广告] 广告加载失败的回调
                Log.e("libs_ad", "lzr-oppo.onAdFailed code = $code ,msg = $$msg")
                notifyFailed()
            }

            override fun onAdClick() {
                // [广告类型:插屏广告] 广告被点击的回调
                Log.e("libs_ad", "lzr-oppo.onAdClick")
            }

            override fun onAdClose() {
                // [广告类型:插屏广告] 广告被关闭的回调
                Log.e("libs_ad", "lzr-oppo.onAdClose")
                notifyClosed()
            }
        })
        interstitialAd?.loadAd() //加载广告
    }

    override fun load(context: Context?) {
        if (context == null) return
        initAd(context)
    }

}
