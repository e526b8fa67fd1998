/*
 * Fetches a splash ad through the com.qq.e SDK and turns the SDK's callbacks into base-class
 * notifications and SplashListener calls. load() creates the SplashAD with a GdtSplashListener
 * that holds a reference back to this loader. Through that reference the listener reads mSplashAD
 * and calls notifySuccess or notifyFailed.
 */
package ad.loader

import android.content.Context
import android.os.Handler
import android.util.Log
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import ad.base.SplashAdLoaderBase
import download.DownloadConfirmHelper
import ad.listener.SplashListener

class GdtSplashLoader(handler: Handler, private val mAdCodeId: String) : SplashAdLoaderBase(handler) {
    /**
     * Assigned in load(); onADLoaded reads it, so that callback depends on load() having created
     * the ad first.
     */
    private lateinit var mSplashAD: SplashAD

    override fun load(context: Context?, splashListener: SplashListener?) {
        if(context == null){
            notifyFailed()
        }else{
            // The listener gets this loader so its callbacks can reach mSplashAD, which is
            // assigned as soon as the constructor returns.
            mSplashAD = SplashAD(context, mAdCodeId, GdtSplashListener(splashListener, this), 4000)

            // Requests the ad without displaying it; the result arrives through onADLoaded or
            // onNoAD.
            mSplashAD.fetchAdOnly()
        }
    }

    class GdtSplashListener(val listener:SplashListener?, val loader: GdtSplashLoader) : SplashADListener{
        override fun onADDismissed() {
            Log.e("libs_ad", "gdt_onADDismissed")
            listener?.onADDismissed()
        }

        override fun onNoAD(adError: AdError) {
            Log.e("libs_ad", "gdt_onNoAD：" + adError.errorCode + ",msg=" + adError.errorMsg)
            loader.notifyFailed()
        }

        /**
         * expireTimestamp is ignored. Success hands the same SplashAD object to the base class,
         * then sets the shared download confirmation listener on it.
         */
        override fun onADLoaded(expireTimestamp: Long) {
            Log.e("libs_ad", "gdt_onADLoaded")
            val ad = loader.mSplashAD
            loader.notifySuccess(ad)
            loader.mSplashAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER)
            listener?.onAdArrived("GDT")
        }

        override fun onADPresent() {
            Log.e("libs_ad", "gdt_onADPresent")
        }

        override fun onADClicked() {
            Log.e("libs_ad", "gdt_onADClicked")
            listener?.onADClicked()
        }

        override fun onADTick(millisUntilFinished: Long) {
            Log.e("libs_ad", "gdt_onADTick")
            listener?.onADTick(millisUntilFinished)
        }

        override fun onADExposure() {
            Log.e("libs_ad", "gdt_onADExposure")
            listener?.onADExposure()
        }

    }
}
