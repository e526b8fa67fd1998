/*
 * Loads a vivo native express ad and keeps the resulting view so it can be destroyed later. load()
 * builds AdParams and starts the request with adListener. That listener stores the ready view and
 * passes it to notifyReady, reports failure through notifyFailed, and forwards a close to the
 * AdCloseListener. Unlike the splash loaders, load() takes no listener, so setListener must be
 * called before a close can be delivered.
 */
package ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.base.VivoAdError
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView
import ad.base.AdLoader
import ad.listener.AdCloseListener

class VivoNativeExpressAdLoader(handler: Handler, private val mAdCodeId: String) : AdLoader(handler) {
    private var nativeAd:UnifiedVivoNativeExpressAd? = null
    private var nativeView:VivoNativeExpressView? = null
    /**
     * Optional; a close event that arrives before setListener has been called is dropped.
     */
    private var listener : AdCloseListener? = null
    /**
     * Created with the loader and shared by every load() call, so a second load replaces nativeAd
     * and, once ready, nativeView.
     */
    private val adListener = object : UnifiedVivoNativeExpressAdListener {
        override fun onAdClick(nativeExpressView: VivoNativeExpressView?) {
            Log.e("libs_ad", "lzr-vivo.onAdClick")
        }

        override fun onAdClose(nativeExpressView: VivoNativeExpressView?) {
            Log.e("libs_ad", "lzr-vivo.onAdClose")
            listener?.onAdClose()
        }

        override fun onAdFailed(error: VivoAdError) {
            Log.e("libs_ad", "lzr-vivo.VivoAdError:" + error)
            notifyFailed()
        }

        override fun onAdReady(nativeExpressView: VivoNativeExpressView?) {
            // Stored before notifyReady so that destroy() acts on the same view the caller was
            // given.
            nativeView = nativeExpressView
            Log.e("libs_ad", "lzr-vivo.onAdReady")
            notifyReady(nativeView)
        }

        override fun onAdShow(nativeExpressView: VivoNativeExpressView?) {
            Log.e("libs_ad", "lzr-vivo.onAdShow")
        }

    }
    override fun load(context: Context?) {
        // A null context ends the call without notifyFailed, so no result is reported at all.
        if(context == null){
            return
        }else{
            val params: AdParams = AdParams.Builder(mAdCodeId).let{
                it.setWxAppid("YOUR_WX_APP_ID")
                it.setVideoPolicy(2)
                it.setNativeExpressHegiht(123)
                it.build()
            }
            // Requires an Activity; any other Context type throws ClassCastException.
            nativeAd = UnifiedVivoNativeExpressAd(context as Activity, params, adListener)
            nativeAd?.loadAd()
        }
    }

    /**
     * Destroys only the last view delivered by onAdReady, and does nothing before any ad is ready.
     * nativeAd itself is not released here.
     */
    fun destroy() {
        nativeView?.destroy()
    }

    fun setListener(listener: AdCloseListener) {
        this.listener = listener
    }
}
