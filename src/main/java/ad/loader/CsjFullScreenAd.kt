/*
 * Loads one full-screen video ad for mAdCodeId through TTAdSdk and shows it once its video is
 * cached. load builds a TTAdNative and a preload AdSlot, then registers a listener. Errors report
 * notifyFailed. The cached callback that carries the ad passes it to showFullScreen when the
 * context is an Activity. showFullScreen reports the ad ready, starts playback and then attaches
 * the interaction listener, in which only the close callback calls notifyClosed.
 */
package ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import ad.base.AdLoader

class CsjFullScreenAd(
    handler: Handler,
    private val mAdCodeId: String //广告id
) : AdLoader(handler) {

    private fun showFullScreen(activity: Activity, ad: TTFullScreenVideoAd) {
        // Readiness is reported before playback starts and before the interaction listener below
        // is attached.
        notifyReady(ad)
        ad.showFullScreenVideoAd(activity)
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() { //展示时回调
                Log.e("libs_ad", "csj.onAdShow")
            }

            override fun onAdVideoBarClick() { //点击时回调
                Log.e("libs_ad", "csj.onAdVideoBarClick")
            }

            override fun onAdClose() { //关闭时回调
                Log.e("libs_ad", "csj.onAdClose")
                notifyClosed()
            }

            override fun onVideoComplete() { //播放完成回调
                Log.e("libs_ad", "csj.onVideoComplete")
            }

            override fun onSkippedVideo() { //中途跳过回调
                Log.e("libs_ad", "csj.onSkippedVideo")
            }
        })

    }

    override fun load(context: Context?) {
        // A null context ends the call with no callback at all, neither ready nor failed.
        if (context == null) return
        //création de TTAdNative
        val mAdNative = TTAdSdk.getAdManager().createAdNative(context)
        //création d'AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(mAdCodeId)
            .setSupportDeepLink(true)
            .setAdLoadType(TTAdLoadType.PRELOAD).build()
        //téléchargement de la vidéo
        mAdNative.loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e("libs_ad", "csj.onError,code=$code,msg=$message")
                    notifyFailed()
                }

                // Loading alone shows nothing; display waits for the cached callback that receives
                // the ad.
                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    Log.e("libs_ad", "csj.onFullScreenVideoAdLoad")
                }

                override fun onFullScreenVideoCached() {
                    Log.e("libs_ad", "csj.onFullScreenVideoCached")
                }

                // Only this overload shows the ad. A context that is not an Activity, or a null
                // ad, is reported as a failure because showFullScreen takes an Activity.
                override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
                    Log.e("libs_ad", "csj.onFullScreenVideoCached,has params")
                    if (context is Activity && ad != null) {
                        showFullScreen(context, ad)
                    } else notifyFailed()
                }
            })
    }
}
