/*
 * Loads one interstitial ad by trying a caller-ordered list of platform keys, one entry at a time,
 * until a platform delivers an ad or the list runs out. The Builder fills in the ids and the list
 * and hands over the context. loadAd then starts loadNext, which builds the loader for the head
 * key, passes it the Handler and removes that entry. Results come back as Handler messages: 1001
 * keeps and reports the delivered ad, 1002 moves to the next key or reports an error when none are
 * left, and 1004 reports a close.
 */
package app.ad

import ad.base.AdLoader
import ad.listener.BannerListener
import ad.loader.CsjFullScreenAd
import ad.loader.GdtInterstitialAd
import ad.loader.OppoInterstitialAd
import ad.loader.VivoInterstitialAd
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.heytap.msp.mobad.api.ad.InterstitialAd
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd

class InterstitialAdLoader private constructor() {
    private var context: Context? = null
    private var sortList = mutableListOf<String>()
    private var listener: BannerListener? = null
    private var autoShow = false
    /**
     * Built with the Looper-less constructor, so it binds to the Looper of the thread that creates
     * the Builder, and every message below is handled on that thread.
     */
    private val handler = Handler { msg: Message ->
        handleMessage(msg)
    }
    private var gdtId = ""
    private var csjId = ""
    private var huaweiId = ""
    private var vivoId = ""
    private var oppoId = ""
    /**
     * Holds the last delivered ad object so it can be destroyed when a new one arrives or on
     * release. Its runtime type decides the cleanup in destroyCurrentAd.
     */
    private var currentAd: Any? = null

    private fun storeAd(msg: Message) {
        // Identity check: a repeat delivery of the same object keeps it alive, while a different
        // object destroys the old ad first.
        if (currentAd !== msg.obj) destroyCurrentAd()
        currentAd = msg.obj
    }

    // 1001: an ad was loaded, 1002: try the next platform, 1004: the ad was closed
    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1001 -> {
                storeAd(msg)
                // Context is null only after release, so an ad that still arrives then is
                // destroyed at once instead of kept.
                if (context == null) destroyCurrentAd()
                // The ad object itself is not passed on; the listener always gets null.
                listener?.onAdShow(null)
            }
            1002 -> {
                // Entries are removed as they are tried, so an empty list here means every key has
                // been attempted.
                if (sortList.size == 0) {
                    listener?.onAdError()
                } else {
                    loadNext()
                }
            }
            1004 -> {
                listener?.onAdClose()
            }
        }
        // Returning false lets the Handler also run its own handleMessage, which this Handler does
        // not override.
        return false
    }

    private fun scheduleNext() {
        val scheduledMsg = Message.obtain()
        scheduledMsg.what = 1002
        handler.sendMessage(scheduledMsg)
    }

    private fun loadNext() {
        // With an empty list nothing happens: no loader is made and no callback fires.
        if (sortList.isNotEmpty()) {
            val loader: AdLoader? = when (sortList[0]) {
                "CSJ" -> {
                    Log.d("libs_ad", "请求穿山甲广告")
                    if (csjId.isNotEmpty()) {
                        CsjFullScreenAd(handler, csjId)
                    } else {
                        null
                    }
                }
                "GDT" -> {
                    Log.d("libs_ad", "请求广点通广告")
                    if (gdtId.isNotEmpty()) {
                        GdtInterstitialAd(handler, gdtId)
                    } else null
                }
                "OPPO" -> {
                    Log.d("libs_ad", "请求OPPO广告")
                    if (oppoId.isNotEmpty()) {
                        OppoInterstitialAd(handler, oppoId)
                    } else null
                }
                "VIVO" -> {
                    Log.d("libs_ad", "请求VIVO广告")
                    if (vivoId.isNotEmpty()) {
                        VivoInterstitialAd(handler, vivoId)
                    } else null
                }
                else -> {
                    null
                }
            }
            if (loader != null) {
                // load runs before the head entry is removed. Messages it posts are queued, so on
                // the handler's thread they are handled only after the removal below.
                loader.load(context)
            }
            sortList.removeAt(0)
            if (loader == null) {
                // The skip is posted rather than calling loadNext directly, so a run of skipped
                // entries does not recurse. For example, ["GDT","CSJ"] with both ids empty ends in
                // onAdError on the second 1002 message.
                scheduleNext()
            }
        }
    }

    /**
     * Clears queued messages first, so no 1001 or 1002 is handled after the context and listener
     * are dropped.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        context = null
        listener = null
        sortList.clear()
        destroyCurrentAd()
    }

    fun loadAd(l: BannerListener?) {
        if (context == null) {
            Log.e("libs_ad", "mContext == null")
            return
        }
        // The listener is set before loadNext because every result the loaders post is reported
        // through it.
        listener = l
        loadNext()
    }

    private fun destroyCurrentAd() {
        if (currentAd == null) return
        // Only two ad types get cleanup: one is closed and then destroyed, and the other has
        // destroyAd called. The other two listed types and any unmatched object are simply
        // dropped.
        when (currentAd) {
            is UnifiedInterstitialAD -> {
                (currentAd as UnifiedInterstitialAD).close()
                (currentAd as UnifiedInterstitialAD).destroy()
            }
            is TTFullScreenVideoAd -> {
                // nothing to release
            }
            is UnifiedVivoInterstitialAd -> {
                // nothing to release
            }
            is InterstitialAd -> {
                (currentAd as InterstitialAd).destroyAd()
            }
        }
        currentAd = null
    }

    class Builder(activity: Context) {

        private var context: Context = activity
        private val loader = InterstitialAdLoader()

        fun build(): InterstitialAdLoader {
            // Returns the same instance the setters wrote to, so setters called after build still
            // change it.
            loader.context = context
            return loader
        }

        fun addSorts(sorts: List<String>): Builder {
            // Appends rather than replaces: calling it twice concatenates the lists, and a
            // repeated key is tried again.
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

        fun huaweiId(hwId: String): Builder {
            loader.huaweiId = hwId
            return this
        }

        fun oppoId(oppoId: String): Builder {
            loader.oppoId =oppoId
            return this
        }

        fun autoShow(autoShow: Boolean): Builder {
            loader.autoShow = autoShow
            return this
        }

        fun vivoId(vivoId: String): Builder {
            loader.vivoId = vivoId
            return this
        }
    }
}
