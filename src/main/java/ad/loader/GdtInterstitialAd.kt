/*
 * Loads and immediately shows an interstitial ad for mAdCodeId through UnifiedInterstitialAD,
 * acting as both its ad listener and its media listener. load replaces any earlier instance held
 * in interstitialAd, sets video options and starts loading, and the SDK then calls back into this
 * object. onADReceive shows the ad and reports notifyReady, onNoAD reports notifyFailed and
 * onADClosed reports notifyClosed, while the other callbacks only log. Only an Activity context
 * can load; any other non-null context fails at once.
 */
package ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError
import ad.base.AdLoader

/**
 * GDT plein écran
 */
class GdtInterstitialAd(
    handler: Handler,
    private val mAdCodeId: String //广告id
) : AdLoader(handler), UnifiedInterstitialADListener, UnifiedInterstitialMediaListener {

    /**
     * Holds the current ad between load and its callbacks; it is replaced on each load.
     */
    private var interstitialAd: UnifiedInterstitialAD? = null

    override fun load(context: Context?) {
        if (context == null) return
        if (context is Activity) {
            // release the previous ad before creating a new one
            if (interstitialAd != null) {
                interstitialAd?.close()
                interstitialAd?.destroy()
                interstitialAd = null
            }
            interstitialAd = UnifiedInterstitialAD(context, mAdCodeId, this)
            //设置视频监听器
            interstitialAd?.setMediaListener(this)

            val builder: VideoOption.Builder = VideoOption.Builder()
            builder.setAutoPlayPolicy(0)
            val videoOption: VideoOption = builder.build()
            interstitialAd?.setVideoOption(videoOption)
            // 调用loadAD接口加载插屏广告
            interstitialAd?.loadAD()
        } else notifyFailed()
    }

    override fun onADReceive() {
        Log.e("libs_ad", "gdt.onADReceive")
        // An ad that is no longer valid is neither shown nor reported, so neither notifyReady nor
        // notifyFailed is called in that case.
        if (interstitialAd != null && interstitialAd?.isValid() == true) {
            //show ad
            interstitialAd?.show()
            // notifyReady runs after the show request, not before it.
            notifyReady(interstitialAd)
        }
    }

    /**
     * A video error is only logged and does not report failure, so the outcome rests on onNoAD,
     * onADReceive or onADClosed.
     */
    override fun onVideoError(error: AdError?) {
        Log.e("libs_ad", "gdt.onVideoError,code=${error?.errorCode},msg=${error?.errorMsg}")
    }

    override fun onNoAD(error: AdError?) {
        Log.e("libs_ad", "gdt.onNoAD,code=${error?.errorCode},msg=${error?.errorMsg}")
        notifyFailed()
    }

    /**
     * 广告打开回调
     */
    override fun onADOpened() {
        Log.e("libs_ad", "gdt.onADOpened")
    }

    override fun onVideoStart() {
        Log.e("libs_ad", "gdt.onVideoStart")
    }

    override fun onVideoPageOpen() {
        Log.e("libs_ad", "gdt.onVideoPageOpen")
    }

    override fun onVideoPageClose() {
        Log.e("libs_ad", "gdt.onVideoPageClose")
    }

    /**
     * 广告曝光回调
     */
    override fun onADExposure() {
        Log.e("libs_ad", "gdt.onADExposure")
    }

    /**
     * 广告点击回调
     */
    override fun onADClicked() {
        Log.e("libs_ad", "gdt.onADClicked")
    }

    /**
     * 广告关闭回调
     */
    override fun onADClosed() {
        Log.e("libs_ad", "gdt.onADClosed")
        notifyClosed()
    }

    /**
     * 广告离开应用时的回调
     */
    override fun onADLeftApplication() {
        Log.e("libs_ad", "gdt.onADLeftApplication")
    }

    override fun onVideoLoading() {
        Log.e("libs_ad", "gdt.onVideoLoading")
    }

    override fun onVideoPause() {
        Log.e("libs_ad", "gdt.onVideoPause")
    }

    override fun onVideoComplete() {
        Log.e("libs_ad", "gdt.onVideoComplete")
    }

    override fun onRenderSuccess() {
        Log.e("libs_ad", "gdt.onRenderSuccess")
    }

    override fun onRenderFail() {
        Log.e("libs_ad", "gdt.onRenderFail")
    }

    override fun onVideoInit() {
        Log.e("libs_ad", "gdt.onVideoInit")
    }

    override fun onVideoReady(duration: Long) {
        Log.e("libs_ad", "gdt.onVideoReady")
    }

    override fun onVideoCached() {
        Log.e("libs_ad", "gdt.onVideoCached")
    }

}
