/*
 * Loads an interstitial video ad for mAdCodeId with UnifiedVivoInterstitialAd and shows it as soon
 * as it is ready. load stores the context as an Activity and calls loadVideo. loadVideo builds
 * AdParams, attaches the ad listener and the media listener, and starts loading. onAdReady shows
 * the ad on the stored activity and then reports notifyReady. onAdFailed and onVideoError report
 * notifyFailed, and onAdClose reports notifyClosed.
 */
package ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.base.VivoAdError
import com.vivo.mobilead.unified.base.callback.MediaListener
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener
import ad.base.AdLoader

/**
 * vivo plein écran
 */
class VivoInterstitialAd(
    handler: Handler,
    private val mAdCodeId: String //广告id
) : AdLoader(handler) {

    private var vivoAd: UnifiedVivoInterstitialAd? = null
    /**
     * Set by load and read in onAdReady, so load must run before the ad becomes ready.
     */
    private var activity: Activity? = null

    private val listener: UnifiedVivoInterstitialAdListener = object : UnifiedVivoInterstitialAdListener {
        override fun onAdReady() {
            // The ad is ready: show it
            Log.e("libs_ad", "lzr-vivo.onAdReady")
            // The !! relies on load having stored the activity before this callback.
            showVideoAd(activity!!)
            notifyReady(vivoAd)
        }

        override fun onAdClick() {
            Log.e("libs_ad", "lzr-vivo.onAdClick")
        }

        override fun onAdShow() {
            Log.e("libs_ad", "lzr-vivo.onAdShow")
        }

        override fun onAdClose() {
            Log.e("libs_ad", "lzr-vivo.onAdClose")
            notifyClosed()
        }

        override fun onAdFailed(error: VivoAdError) {
            Log.e("libs_ad", "lzr-vivo.onAdFailed:$error")
            notifyFailed()
        }
    }

    private val mediaListener: MediaListener = object : MediaListener {
        override fun onVideoStart() {
            Log.e("libs_ad", "lzr-vivo.onVideoStart")
        }

        override fun onVideoPlay() {
            Log.e("libs_ad", "lzr-vivo.onVideoPlay")
        }

        override fun onVideoPause() {
            Log.e("libs_ad", "lzr-vivo.onVideoPause")
        }

        override fun onVideoCached() {
            Log.e("libs_ad", "lzr-vivo.onVideoCached")
        }

        override fun onVideoCompletion() {
            Log.e("libs_ad", "lzr-vivo.onVideoCompletion")
        }

        override fun onVideoError(error: VivoAdError) {
            Log.e("libs_ad", "lzr-vivo.onVideoError,$error")
            // A video playback error is reported the same way as a load failure.
            notifyFailed()
        }
    }

    /**
     * 初始化广告和视频的加载
     */
    private fun loadVideo(activity: Activity) {
        val adParams = AdParams.Builder(mAdCodeId)
                .setWxAppid("YOUR_WX_APP_ID")
                .build()
        // Each call replaces vivoAd, which onAdReady passes to notifyReady.
        vivoAd = UnifiedVivoInterstitialAd(activity, adParams, listener)
        vivoAd?.setMediaListener(mediaListener)
        vivoAd?.loadVideoAd()
    }

    /**
     * 展示全屏视频
     */
    private fun showVideoAd(activity: Activity) {
        vivoAd?.showVideoAd(activity)
    }

    override fun load(context: Context?) {
        if (context == null) return
        // The cast requires an Activity, and the value is stored before loadVideo so that
        // onAdReady can show the ad on it.
        activity = context as Activity
        loadVideo(context)
    }

}
