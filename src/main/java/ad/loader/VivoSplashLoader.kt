/*
 * Requests a vivo splash ad and maps its callbacks onto SplashAdLoaderBase and the caller's
 * SplashListener. A ready ad is passed to notifySuccess as the View the SDK supplies, followed by
 * onAdArrived. A failure calls notifyFailed, and both a skip and the end of the countdown become
 * onADDismissed.
 */
package ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.base.VivoAdError
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener
import ad.base.SplashAdLoaderBase
import ad.listener.SplashListener

class VivoSplashLoader(handler: Handler, private val mAdCodeId: String) : SplashAdLoaderBase(handler) {
    override fun load(context: Context?, listener: SplashListener?) {
        // A null context fails the request at once, before any SDK object is made.
        if(context == null){
            notifyFailed()
            return
        }else{
            val params:AdParams = AdParams.Builder(mAdCodeId).let {
                it.setWxAppid("YOUR_WX_APP_ID")
                it.setFetchTimeout(3000)
                it.setSplashOrientation(1)
                it.build()
            }
            // The context must be an Activity, or the cast throws ClassCastException. The splash
            // ad is held only in this local, so load() keeps no handle to it afterwards.
            val splashAd = UnifiedVivoSplashAd(context as Activity, object :
                UnifiedVivoSplashAdListener {
                override fun onAdFailed(vivoAdError: VivoAdError) {
                    Log.e(
                        "libs_ad",
                        "lzr-vivo,广告请求失败：code=" + vivoAdError.code + ",errorMsg=" + vivoAdError.msg
                    )
                    notifyFailed()
                }

                // Time-out and skip are merged, so the SplashListener cannot tell which of them
                // ended the ad.
                override fun onAdTimeOver() {
                    Log.e("libs_ad", "lzr-vivo.onAdTimeOver...")
                    listener?.onADDismissed()
                }

                override fun onAdSkip() {
                    Log.e("libs_ad", "lzr-vivo.onAdSkip...")
                    listener?.onADDismissed()
                }

                override fun onAdClick() {
                    Log.e("libs_ad", "lzr-vivo.onAdClick...")
                    listener?.onADClicked()
                }

                // The SDK's View is the only payload, and notifySuccess receives it before the
                // listener learns through onAdArrived which network answered.
                override fun onAdReady(view: View) {
                    Log.e("libs_ad","lzr-vivo.onAdReady...")
                    notifySuccess(view)
                    listener?.onAdArrived("VIVO")
                }

                // Showing is only logged; exposure is not reported to the SplashListener, unlike
                // the GDT loader's onADExposure.
                override fun onAdShow() {
                    Log.e("libs_ad", "onAdShow")
                }

            }, params)
            splashAd.loadAd()
        }
    }
}
