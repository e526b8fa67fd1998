/*
 * Requests a splash ad through the com.heytap SDK and reports the result to SplashAdLoaderBase and
 * to the caller's SplashListener. Constructing SplashAd with an OppoSplashListener starts the
 * request. The listener keeps a reference to the loader so it can call notifySuccess or
 * notifyFailed. Success is reported when the ad is shown, not when it is fetched.
 */
package ad.loader

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import com.heytap.msp.mobad.api.ad.SplashAd
import com.heytap.msp.mobad.api.listener.ISplashAdListener
import com.heytap.msp.mobad.api.params.SplashAdParams
import ad.base.SplashAdLoaderBase
import ad.payload.AdPayload
import ad.listener.SplashListener

class OppoSplashLoader(handler: Handler, private val mAdCodeId: String) : SplashAdLoaderBase(handler){
    override fun load(context: Context?, listener: SplashListener?) {
        if(context == null){
            notifyFailed()
        }else{
            val params: SplashAdParams = SplashAdParams.Builder().setFetchTimeout(3000)
                .setShowPreLoadPage(false)
                .setDesc("")
                .setTitle("取证专家").build()
            // Requires an Activity, since any other Context throws ClassCastException here. The
            // SplashAd instance is not kept, so nothing in this class can reach it later.
            SplashAd(context as Activity, mAdCodeId, OppoSplashListener(listener, this), params)
        }
    }

    class OppoSplashListener(val listener:SplashListener?, val loader: OppoSplashLoader) : ISplashAdListener{
        override fun onAdClick() {
            Log.d("libs_ad", "onAdClick")
            listener?.onADDismissed()
        }

        override fun onAdDismissed() {
            Log.d("libs_ad", "onAdDismissed")
            listener?.onADDismissed()
        }

        override fun onAdFailed(s: String) {
            Log.d("libs_ad", "onAdFailed s=$s")
            loader.notifyFailed()
        }

        override fun onAdShow(s: String) {
            Log.d("libs_ad", "onAdShow, s=$s")
        }

        /**
         * Of the two onAdShow overloads, only this one reports success, passing a new AdPayload
         * because no ad object is supplied.
         */
        override fun onAdShow() {
            Log.d("libs_ad", "onAdShow")
            loader.notifySuccess(AdPayload())
            listener?.onAdArrived("OPPO")
        }

        /**
         * Both onAdFailed overloads end in notifyFailed, whether the SDK gives a message alone or
         * a code and a message.
         */
        override fun onAdFailed(i: Int, s: String) {
            Log.d("libs_ad", "onAdFailed i=" + i + "s = " + s)
            loader.notifyFailed()
        }

    }
}
