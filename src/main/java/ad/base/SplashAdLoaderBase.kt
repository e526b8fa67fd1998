package ad.base

import ad.listener.SplashListener
import android.content.Context
import android.os.Handler
import android.os.Message

/**
 * One platform's splash request. It reports to the chain's handler: 1001 loaded (obj = what to
 * show), 1002 failed (try the next platform).
 */
abstract class SplashAdLoaderBase(private val handler: Handler) {

    abstract fun load(context: Context?, listener: SplashListener?)

    fun notifySuccess(ad: Any) {
        handler.sendMessage(Message.obtain(handler, 1001, ad))
    }

    fun notifyFailed() {
        handler.sendEmptyMessage(1002)
    }
}
