/*
 * Loads a splash ad by trying a caller-ordered list of platform keys in turn, and shows the result
 * in a caller-supplied container. loadNext builds the loader for the head key, passes it the
 * Handler, context and listener, and removes that entry. A 1002 message tries the next key, and a
 * 1001 message carries an ad that is shown according to its runtime type. Errors reach the
 * listener as code 101 when the list runs out after a 1002 message, or 102 when loading starts
 * with no context or an empty list.
 */
package app.ad

import ad.base.SplashAdLoaderBase
import ad.listener.SplashListener
import ad.loader.CsjSplashLoader
import ad.loader.GdtSplashLoader
import ad.loader.OppoSplashLoader
import ad.loader.VivoSplashLoader
import ad.payload.AdPayload
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.qq.e.ads.splash.SplashAD

class SplashAdLoader private constructor() {
    private var context: Context? = null
    private var listener: SplashListener? = null
    private var container: ViewGroup? = null
    private var sortList = mutableListOf<String>()
    private var gdtId = ""
    private var csjId = ""
    private var reserveId = ""
    private var vivoId = ""
    private var oppoId = ""
    private val handler = Handler { msg: Message ->
        return@Handler handleMessage(msg)
    }

    private fun handleAdLoaded(msg: Message) {
        val obj = msg.obj
        // Two ad types show themselves into the container and a plain View is added to it. An
        // AdPayload or any other object is not shown.
        if (obj is SplashAD) {
            obj.showAd(container)
        } else if (obj is CSJSplashAd) {
            obj.showSplashView(container)
        } else if (obj is View) {
            container?.addView(obj)
        } else if (obj is AdPayload) {

        }
        // updateReferrals fires for every 1001 message, whatever type obj has.
        listener?.updateReferrals()
    }

    // 1001: an ad was loaded, 1002: try the next platform
    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1001 -> {
                handleAdLoaded(msg)
            }
            1002 -> {
                if (sortList.size == 0) {
                    // 101 means the list ran out while moving on to the next key.
                    listener?.onAdError(101)
                } else {
                    loadNext()
                }
            }
        }
        return false
    }

    private fun scheduleNext() {
        val scheduledMsg = Message.obtain()
        scheduledMsg.what = 1002
        handler.sendMessage(scheduledMsg)
    }

    private fun loadNext() {
        if (sortList.isNotEmpty()) {
            var loader: SplashAdLoaderBase? = null
            when (sortList[0]) {
                "CSJ" -> {
                    Log.d("libs_ad", "请求穿山甲广告")
                    if (csjId.isNotEmpty()) {
                        // Width and height are read at request time: a container not yet laid out
                        // gives 0, and a missing container gives null.
                        loader = CsjSplashLoader(handler, csjId, this.container?.height,this.container?.width)
                    }
                }
                "GDT" -> {
                    Log.d("libs_ad", "请求广点通广告")
                    if (gdtId.isNotEmpty()) {
                        loader = GdtSplashLoader(handler, gdtId)
                    }
                }
                "OPPO" -> {
                    Log.d("libs_ad", "请求oppo广告")
                    if (oppoId.isNotEmpty()) {
                        loader = OppoSplashLoader(handler, oppoId)
                    }
                }
                "VIVO" -> {
                    Log.d("libs_ad", "请求VIVO告")
                    if (vivoId.isNotEmpty()) {
                        loader = VivoSplashLoader(handler, vivoId)
                    }
                }
            }
            if (loader != null) {
                // The listener goes to the loader directly, as well as being used for Handler
                // messages.
                loader.load(context, listener)
            }
            sortList.removeAt(0)
            if (loader == null) {
                scheduleNext()
            }
        } else {
            // 102 here covers loadAd with an empty list. A list emptied by skips ends with 101
            // instead, because the last skip is checked in handleMessage before loadNext would
            // run.
            listener?.onAdError(102)
        }
    }

    /**
     * Unlike the other release methods, this keeps the listener and the container.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        context = null
        sortList.clear()
    }

    /**
     * 加载广告
     */
    fun loadAd(listener: SplashListener?) {
        if (context == null) {
            Log.e("libs_ad", "mContext == null")
            // A missing context is reported as 102 to the listener passed in, since the field is
            // not set yet.
            listener?.onAdError(102)
            return
        }
        this.listener = listener
        loadNext()
    }

    class Builder(context: Context) {

        private var context: Context = context
        private val loader = SplashAdLoader()

        /**
         * 构建一个广告
         */
        fun build(): SplashAdLoader {
            // Returns the same instance the setters wrote to, so later setter calls still change
            // it.
            loader.context = context
            return loader
        }

        fun container(container: ViewGroup): Builder {
            loader.container = container
            return this
        }

        fun sortList(sorts: List<String>): Builder {
            loader.sortList.addAll(sorts)
            return this
        }

        fun csjId(csjId: String): Builder {
            loader.csjId = csjId
            return this
        }

        fun gdtId(gdtId: String): Builder {
            loader.gdtId = gdtId
            return this
        }

        fun oppoId(oppoId: String): Builder {
            loader.oppoId = oppoId
            return this
        }

        fun vivoId(vivoId: String): Builder {
            loader.vivoId = vivoId
            return this
        }
    }
}
