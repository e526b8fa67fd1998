/*
 * Singleton that decides whether an ad slot may show and then builds and starts a native,
 * interstitial or splash ad loader for it. The per-slot builders first check the slot's "1" flag
 * in the ad-control data from AppState, then fetch that slot's ordered provider list from the
 * media list. They return null when the context is missing, the slot is off or the list is empty.
 * The public slot methods pass a fixed slot id and empty provider ids. The splash path uses a
 * global enable flag and a separate splash list instead.
 */
package ads

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import app.ad.InterstitialAdLoader
import app.ad.NativeAdLoader
import app.ad.SplashAdLoader
import app.capture.AppState
import com.briretra.advert.base.BaseAdFragment
import ad.listener.AdCallback
import ad.listener.BannerListener
import ad.listener.SplashListener

/**
 * The constructor is private, so the only instance is the one held by SingletonHolder.
 */
class AdManager private constructor() {

    companion object {
        @JvmStatic
        fun getInstance(): AdManager {
            return SingletonHolder.get()
        }
    }

    /**
     * Returns a copy of the queue of the first media entry whose location id matches and whose
     * queue is non-empty; matching entries with an empty queue are passed over. No match, no media
     * list or any exception gives an empty list.
     */
    private fun loadAdQueue(adLocalId: String): List<String> {
        val sorts = ArrayList<String>()
        try {
            val adSorts = AppState.getInstance().getMediaList()
            if (!adSorts.isNullOrEmpty()) {
                for (adSort in adSorts) {
                    if (adSort.adver_location_id == adLocalId) {
                        val list: List<String>? = adSort.getAdQueue()
                        if (!list.isNullOrEmpty()) {
                            sorts.addAll(list)
                            return sorts
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return sorts
    }

    private fun buildFeedAd(
        context: Context?,
        manager: FragmentManager,
        container: ViewGroup,
        adLocalId: String,
        gdtId: String,
        csjId: String,
        vivoId: String,
        oppoId: String
    ): NativeAdLoader? {
        if (context == null) return null
        // The enable flag is checked before the queue lookup, so a disabled slot never reads the
        // media list.
        if (!isAdEnabled(adLocalId)) return null
        val sorts = loadAdQueue(adLocalId)
        if (sorts.isNullOrEmpty()) return null
        val adLoader = NativeAdLoader.Builder(context)
            .fragmentManager(manager)
            .container(container)
            .sortList(sorts)
            .expressMode(AppState.getInstance().isAdRecommend())
            .gdtId(gdtId)
            .csjId(csjId)
            .vivoId(vivoId)
            .oppoId(oppoId)
            .build()
        // The callback ignores both outcomes, so the caller learns nothing about load success from
        // this object. It gets the loader back at once, after loading has been started.
        adLoader.loadAd(object : AdCallback {
            override fun onAdLoaded(fragment: BaseAdFragment) {

            }

            override fun onAdFailed() {

            }

        })
        return adLoader
    }

    /**
     * Builds an InterstitialAdLoader; the listener passed here is the one that receives the load
     * result.
     */
    private fun buildBannerAd(
        context: Context?,
        adLocalId: String,
        gdtId: String,
        csjId: String,
        huaweiId: String,
        vivoId: String,
        oppoId: String,
        listener: BannerListener
    ): InterstitialAdLoader? {
        if (context == null) return null
        if (!isAdEnabled(adLocalId)) return null
        val sorts = loadAdQueue(adLocalId)
        if (sorts.isNullOrEmpty()) return null

        val adLoader = InterstitialAdLoader.Builder(context)
            .addSorts(sorts)
            .autoShow(AppState.getInstance().isAdRecommend())
            .gdtId(gdtId)
            .csjId(csjId)
            .huaweiId(huaweiId)
            .vivoId(vivoId)
            .oppoId(oppoId)
            .build()
        adLoader.loadAd(listener)
        return adLoader
    }

    /**
     * 文件管理界面中间插屏广告、个人隐私资料广告、验证广告、我的界面广告是否显示
     * */
    fun isAdEnabled(adLocalId: String): Boolean {
        // Starts empty, so an id not in the mapping, or an exception while reading the control
        // data, yields false. For example, "88" with getVerification() returning "1" gives true;
        // "0" or id "100" gives false.
        var result = ""
        try {
            val adControl = AppState.getInstance().getDiscoverData().getAds_control()
            when (adLocalId) {
                "87" -> result = adControl.getEviList()
                "88" -> result = adControl.getVerification()
                "89" -> result = adControl.getMyPage()
                "90" -> result = adControl.getPersonal()
                "145" -> result = adControl.getFile_interstitial()
                "139" -> result = adControl.getInterstitial()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result == "1"
    }

    /**
     * 验证广告
     */
    fun verificationAd(
        context: Context?,
        manager: FragmentManager,
        adContainer: ViewGroup
    ): NativeAdLoader? {
        // Slot "88" with every provider id left empty.
        return buildFeedAd(
            context,
            manager,
            adContainer,
            "88",
            "",
            "",
            "",
            ""
        )
    }

    fun loadInterstitial(
        context: Context?,
        adLocalPosition: String,
        listener: BannerListener?
    ): InterstitialAdLoader? {
        // The listener must be non-null, since !! throws NullPointerException before any check
        // runs. Only the six ids mapped in isAdEnabled can be enabled.
        return buildBannerAd(context, adLocalPosition, "", "", "", "", "", listener!!)
    }

    /**
     * 我的界面广告
     */
    fun myPageAd(
        context: Context?,
        manager: FragmentManager,
        adContainer: ViewGroup
    ): NativeAdLoader? {
        // Slot "89" with every provider id left empty.
        return buildFeedAd(
            context,
            manager,
            adContainer,
            "89",
            "",
            "",
            "",
            ""
        )
    }

    /**
     * 个人隐私资料广告
     */
    fun personalAd(
        context: Context?,
        manager: FragmentManager,
        adContainer: ViewGroup
    ): NativeAdLoader? {
        // Slot "90" with every provider id left empty.
        return buildFeedAd(
            context,
            manager,
            adContainer,
            "90",
            "",
            "",
            "",
            ""
        )
    }

    /**
     * Unlike the slot builders, this reads the global AppState enable flag and the dedicated
     * splash sort list. It takes a non-null context, so it has no context check.
     */
    fun buildSplashAd(
        context: Context,
        adContainer: ViewGroup,
        adPosition: String,
        listener: SplashListener?
    ): SplashAdLoader? {
        if (!AppState.getInstance().isAdEnabled()) return null
        val sorts = AppState.getInstance().getSplashAdSort()
        // No splash providers configured means no loader is built.
        if (sorts.isEmpty()) return null
        val build = SplashAdLoader.Builder(context)
            .container(adContainer)
            .sortList(sorts)
            .gdtId("")
            .csjId("")
            .vivoId("")
            .oppoId("")
            .build()
        // A null listener is passed on to loadAd as is.
        build.loadAd(listener)
        return build
    }


    /**
     * A Kotlin object is set up once on first access, so getInstance returns the same AdManager
     * every time.
     */
    private object SingletonHolder {
        private val instance = AdManager()
        fun get(): AdManager {
            return instance
        }
    }
}
