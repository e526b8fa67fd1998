package ad.base

import android.content.Context
import android.os.Handler
import android.os.Message

/**
 * One platform's feed or interstitial request. It reports to the chain's handler: 1001 loaded
 * (obj = the ad), 1002 failed (try the next platform), 1004 closed.
 */
abstract class AdLoader(private val handler: Handler) {

    abstract fun load(context: Context?)

    fun notifyReady(ad: Any?) {
        handler.sendMessage(Message.obtain(handler, 1001, ad))
    }

    fun notifyFailed() {
        handler.sendEmptyMessage(1002)
    }

    fun notifyClosed() {
        handler.sendEmptyMessage(1004)
    }
}
