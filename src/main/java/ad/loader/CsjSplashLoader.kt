/*
 * Requests a splash ad through the com.bytedance openadsdk SDK and reports the outcome twice: to
 * SplashAdLoaderBase via notifySuccess or notifyFailed, and to the caller's SplashListener. load()
 * turns the optional height and width into accepted sizes, builds an AdSlot and starts the
 * request. Success is reported only once the ad has rendered, not when it has merely loaded. After
 * rendering, a CsjSplashListener forwards the close event. For download-type ads, this loader also
 * acts as the download listener and logs each stage.
 */
package ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.DisplayMetrics
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import ad.base.SplashAdLoaderBase
import ad.listener.SplashListener
import util.ScreenUtil

/**
 * height and width are in pixels, and a null value for either is treated as 0.
 */
class CsjSplashLoader(handler: Handler, private val mAdCodeId: String, private val height: Int?, private val width: Int?) : SplashAdLoaderBase(handler), TTAppDownloadListener{

    override fun load(context: Context?, listener: SplashListener?) {
        // Without a context the request fails at once, and no SplashListener callback is made.
        if(context == null){
            notifyFailed()
            return
        }else {
            val ttAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(context)
            val mDisplayH: DisplayMetrics = DisplayMetrics()
            (context as? Activity)?.windowManager?.defaultDisplay?.getRealMetrics(mDisplayH)
            // The express view is always sized to the full screen width in dp, whatever the width
            // argument is.
            val width2: Float = ScreenUtil.getScreenWidthDp(context)
            val screenHeight: Int = ScreenUtil.getScreenHeight(context)
            val screenHeightDp: Float = ScreenUtil.px2dp(context, screenHeight)
            var h = height
            if(null == h){
                h = 0
            }
            var w = width
            if(null == w){
                w = 0
            }
            val height2: Float
            // No height given: use four fifths of the screen height
            if (h == 0) {
                // Example: a 2400 px tall screen gives h = 1920 px; if that screen is 800 dp tall,
                // height2 is 640 dp. The pixel value feeds setImageAcceptedSize and the dp value
                // feeds setExpressViewAcceptedSize.
                h = (screenHeight * 4 / 5.0f).toInt()
                height2 = screenHeightDp * 4 / 5.0f
            } else {
                // A given height is in pixels, so it is converted to dp for the express size,
                // while the raw value is kept for the image size.
                height2 = ScreenUtil.px2dp(context, h)
            }
            // Created once per load and attached to the ad only after it renders, so close events
            // reach the listener passed to this call.
            val mSplashAdListener = CsjSplashListener(listener)
            val adSlot =
                AdSlot.Builder().setCodeId(mAdCodeId).setExpressViewAcceptedSize(width2, height2)
                    .setImageAcceptedSize(w, h).setAdLoadType(
                        TTAdLoadType.PRELOAD
                    ).build()
            // The 4500 after the listener object is passed to the SDK as the timeout for this
            // request.
            ttAdNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
                override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                    Log.e("libs_ad", "csj.onSplashRenderSuccess...有参数")
                    // The base class is told of success before the caller gets onAdArrived and
                    // onSplashLoaded, which carry the same rendered ad.
                    notifySuccess(ad)
                    ad.setSplashAdListener(mSplashAdListener)
                    // 4: download-type ad, track its download progress
                    if(ad.interactionType == 4){
                        ad.setDownloadListener(this@CsjSplashLoader)
                    }
                    listener?.onAdArrived("CSJ")
                    listener?.onSplashLoaded(true, ad)
                }

                override fun onSplashRenderFail(ad: CSJSplashAd, csjAdError: CSJAdError) {
                    Log.e("libs_ad", "csj.onSplashRenderFail...msg=" +csjAdError.msg + ",code=" + csjAdError.code)
                    notifyFailed()
                }

                // Loading alone is not treated as success; the result waits for
                // onSplashRenderSuccess or onSplashRenderFail.
                override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                    Log.e("libs_ad", "csj.onSplashLoadSuccess...")
                }

                override fun onSplashLoadFail(error: CSJAdError) {
                    Log.e("libs_ad","csj.onSplashLoadFail...msg=" + error.msg + ",code=" + error.code)
                    notifyFailed()
                }

            }, 4500)
        }
    }

    /**
     * The TTAppDownloadListener callbacks below only log; none of them reaches the SplashListener
     * or the base class.
     */
    override fun onIdle() {
        Log.e("libs_ad", "csj.onIdle...")
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        Log.e("libs_ad", "csj.下载中...")
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        Log.e("libs_ad", "csj.下载暂停...")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        Log.e("libs_ad", "csj.下载失败...")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        Log.e("libs_ad", "csj.下载完成...")
    }

    override fun onInstalled(fileName: String?, appName: String?) {
        Log.e("libs_ad", "csj.安装完成...")
    }

    /**
     * Only a close is forwarded, as onADDismissed, whatever closeType is; show and click are only
     * logged.
     */
    class CsjSplashListener(val listener: SplashListener?): CSJSplashAd.SplashAdListener {
        override fun onSplashAdShow(csjSplashAd: CSJSplashAd) {
            Log.e("libs_ad", "csj.onSplashAdShow...")
        }

        override fun onSplashAdClick(csjSplashAd: CSJSplashAd) {
            Log.e("libs_ad", "csj.onSplashAdClick...")
        }

        override fun onSplashAdClose(csjSplashAd: CSJSplashAd, closeType: Int) {
            Log.e("libs_ad", "csj.onSplashAdClose...")
            listener?.onADDismissed()
        }

    }
}
