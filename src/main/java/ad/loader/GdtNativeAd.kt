/*
 * Requests one native ad for mAdCodeId through NativeUnifiedAD and passes the first loaded item to
 * notifyReady. If nothing comes back, it reports notifyFailed. The ready ad then receives the
 * shared download confirmation listener from DownloadConfirmHelper.
 */
package ad.loader

import android.content.Context
import android.os.Handler
import android.util.Log
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import ad.base.AdLoader
import download.DownloadConfirmHelper

class GdtNativeAd(
    handler: Handler,
    val mAdCodeId: String //广告id
) : AdLoader(handler) {

    override fun load(context: Context?) {
        // A null context returns without reporting ready or failed.
        if (context == null) return
        val nativeUnifiedAD = NativeUnifiedAD(context, mAdCodeId, object : NativeADUnifiedListener {
            override fun onNoAD(adError: AdError) {
                notifyFailed()
                Log.e("libs_ad", "adid=$mAdCodeId，onNoAD==${adError.errorMsg}")
            }

            override fun onADLoaded(list: List<NativeUnifiedADData>) {
                Log.e("libs_ad", "onADLoaded==")
                if (list.isNotEmpty()) {
                    val ad: NativeUnifiedADData? = list[0]
                    notifyReady(ad)
                    // The confirmation listener is attached only after notifyReady has been
                    // called.
                    ad?.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER)
                } else notifyFailed()
            }
        })
        // A count of 1 matches the use of only list[0] in onADLoaded.
        nativeUnifiedAD.loadData(1)
    }

}
