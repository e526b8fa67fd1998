/*
 * Loads one native ad from a caller-ordered list of platform keys and shows it as a fragment
 * inside a caller-supplied container. loadAd starts loadNext, which builds the loader for the head
 * key, passes it the Handler and removes that entry. A 1002 message moves on to the next key, or
 * reports failure when the list is empty. A 1001 message carries the ad object, and its runtime
 * type picks the matching fragment. That fragment is added to the container through the
 * FragmentManager, handed to the listener, and the container is hidden again when the ad closes.
 */
package app.ad

import ad.base.AdLoader
import ad.listener.AdCallback
import ad.listener.AdCloseListener
import ad.loader.CsjNativeExpressAd
import ad.loader.GdtNativeAd
import ad.loader.OppoNativeTempletAd
import ad.loader.VivoNativeExpressAdLoader
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.heytap.msp.mobad.api.params.INativeTempletAdView
import com.briretra.advert.base.BaseAdFragment
import com.briretra.advert.fragment.CsjNativeAdFragment
import com.briretra.advert.fragment.GdtNativeAdFragment
import com.briretra.advert.fragment.OppoNativeAdFragment
import com.briretra.advert.fragment.VivoNativeAdFragment
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView

class NativeAdLoader private constructor() {
    private var context: Context? = null
    private var listener: AdCallback? = null
    private var container: ViewGroup? = null
    private var sortList = mutableListOf<String>()
    private var gdtId = ""
    private var csjId = ""
    private var reserveId = ""
    private var vivoId = ""
    private var oppoId = ""
    /**
     * Bound to the Looper of the thread that creates the Builder; loaders report back only through
     * messages to it.
     */
    private val handler = Handler { msg: Message ->
        handleMessage(msg)
    }
    private var fragmentManager: FragmentManager? = null
    /**
     * Passed only to the fragments built for the GDT and CSJ ad types.
     */
    private var expressMode = false

    private fun showFragment(baseFragment: BaseAdFragment) {
        // Both are optional in the Builder. Without them nothing is shown, yet handleAdLoaded
        // still reports the fragment to the listener as loaded.
        if (this.container == null || fragmentManager == null) {
            Log.e("libs_ad", "缺少广告容器或者fragmentManager")
            return
        }
        try {
            this.container?.visibility = View.VISIBLE
            // commitAllowingStateLoss lets the add go through even after the host's state was
            // saved, at the cost of losing the transaction if that state is restored.
            fragmentManager!!.beginTransaction()
                .add(container!!.id, baseFragment)
                .commitAllowingStateLoss()
            // This close callback only hides the container; the fragment stays added.
            baseFragment.setOnAdCloseListener(object : BaseAdFragment.OnAdCloseListener {
                override fun onAdClose() {
                    this@NativeAdLoader.container!!.visibility = View.GONE
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the container is hidden again, undoing the VISIBLE set above.
            this.container!!.visibility = View.GONE
        }
    }

    private fun handleAdLoaded(msg: Message) {
        val obj = msg.obj
        var baseFragment: BaseAdFragment? = null
        // Dispatch is on the runtime type of msg.obj. Each branch builds the fragment for that
        // platform and hands it the ad object.
        when (obj) {
            is NativeUnifiedADData -> {
                baseFragment = GdtNativeAdFragment()
                baseFragment.setAdData(obj, expressMode)
            }
            is VivoNativeExpressView -> {
                baseFragment = VivoNativeAdFragment()
                baseFragment.setExpressView(obj)
            }
            is INativeTempletAdView -> {
                baseFragment = OppoNativeAdFragment()
                baseFragment.setTempletAdView(obj)
            }
            is TTNativeExpressAd -> {
                baseFragment = CsjNativeAdFragment()
                baseFragment.setExpressAd(obj, expressMode)
            }
        }
        if (baseFragment != null) {
            showFragment(baseFragment)
            this.listener?.onAdLoaded(baseFragment)
        } else {
            // An object of no listed type reports failure and stops here. A 1001 message never
            // advances the list, so no further key is tried.
            this.listener?.onAdFailed()
        }
    }

    // 1001: an ad was loaded, 1002: try the next platform
    private fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1001 -> {
                handleAdLoaded(msg)
            }
            1002 -> {
                // Entries are removed as they are tried, so an empty list means every key was
                // attempted.
                if (sortList.size == 0) {
                    listener?.onAdFailed()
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
            // Typed Any so the OPPO and VIVO branches can call their own setListener before the
            // loader is used as an AdLoader below.
            var loader: Any? = null
            when (sortList[0]) {
                "CSJ" -> {
                    Log.d("libs_ad", "请求穿山甲广告")
                    if (csjId.isNotEmpty()) {
                        loader = CsjNativeExpressAd(handler, csjId)
                    }
                }
                "GDT" -> {
                    Log.d("libs_ad", "请求广点通广告")
                    if (gdtId.isNotEmpty()) {
                        loader = GdtNativeAd(handler, gdtId)
                    }
                }
                "OPPO" -> {
                    Log.d("libs_ad", "请求OPPO广告")
                    if (oppoId.isNotEmpty()) {
                        loader = OppoNativeTempletAd(handler, oppoId)
                        // For OPPO the close callback comes from the loader, not the fragment. It
                        // clears the container's views, destroys this loader and hides the
                        // container.
                        loader.setListener(object : AdCloseListener {
                            override fun onAdClose() {
                                container?.removeAllViews()
                                (loader as OppoNativeTempletAd).destroyAd()
                                container?.visibility = View.GONE
                            }
                        })
                    }
                }
                "VIVO" -> {
                    Log.d("libs_ad", "请求Vivo广告")
                    if (vivoId.isNotEmpty()) {
                        loader = VivoNativeExpressAdLoader(handler, vivoId)
                        // Same close handling as the OPPO branch, ending with this loader's
                        // destroy.
                        loader.setListener(object : AdCloseListener {
                            override fun onAdClose() {
                                container?.removeAllViews()
                                (loader as VivoNativeExpressAdLoader).destroy()
                                container?.visibility = View.GONE
                            }
                        })
                    }
                }
            }
            // A key with an empty id, or an unknown key, leaves loader null and is skipped through
            // a queued 1002 message rather than a direct call.
            if (loader != null) {
                (loader as AdLoader).load(context)
            }
            sortList.removeAt(0)
            if (loader == null) {
                scheduleNext()
            }
        }
    }

    /**
     * Drops the pending messages, context, listener and FragmentManager. The container and any
     * fragment already shown are left as they are.
     */
    fun release() {
        handler.removeCallbacksAndMessages(null)
        context = null
        listener = null
        fragmentManager = null
        sortList.clear()
    }

    /**
     * 加载广告
     */
    fun loadAd(listener: AdCallback?) {
        if (context == null) {
            Log.e("libs_ad", "mContext == null")
            return
        }
        // Set before loadNext because results from the loaders are reported through it.
        this.listener = listener
        loadNext()
    }

    class Builder(context: Context) {

        private var context: Context = context
        private val loader = NativeAdLoader()

        /**
         * 构建一个广告
         */
        fun build(): NativeAdLoader {
            // Returns the same instance the setters wrote to, so later setter calls still change
            // it.
            loader.context = context
            return loader
        }

        /**
         * Its id is the fragment target in showFragment, so the view needs an id the
         * FragmentManager can find in the host.
         */
        fun container(container: ViewGroup): Builder {
            loader.container = container
            return this
        }

        fun sortList(sorts: List<String>): Builder {
            // Appends to any keys already added, so a repeated key is tried twice.
            loader.sortList.addAll(sorts)
            return this
        }

        fun csjId(csjId: String): Builder {
            loader.csjId = csjId
            return this
        }

        fun fragmentManager(fragmentManager: FragmentManager): Builder {
            loader.fragmentManager = fragmentManager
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

        fun expressMode(expressMode:Boolean):Builder{
            loader.expressMode = expressMode
            return this
        }

        fun vivoId(vivoId: String): Builder {
            loader.vivoId = vivoId
            return this
        }
    }
}
