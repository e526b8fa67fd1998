/*
 * Requests a single template ad for mAdCodeId through TTAdSdk and passes the first result to
 * notifyReady. An error or an empty list reports notifyFailed instead. The ad is only handed over
 * here, not rendered or shown.
 */
package ad.loader

import android.content.Context
import android.os.Handler
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import ad.base.AdLoader
import util.ScreenUtil

class CsjNativeExpressAd(
    handler: Handler,
    val mAdCodeId: String //广告id
) : AdLoader(handler) {

    override fun load(context: Context?) {
        // A null context returns without any ready or failed callback.
        if (context == null) return
        val mTTAdNative: TTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        ScreenUtil.initScreen(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(mAdCodeId)
            .setSupportDeepLink(true)
            .setAdCount(1) //请求广告数量
            .setExpressViewAcceptedSize(360f, 120f) //期望模板广告view的size,单位dp
            .setAdLoadType(TTAdLoadType.PRELOAD).build()
        //请求广告
        mTTAdNative.loadNativeExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String) {
                Log.e("libs_ad", "csj.onError，adTypeId=$mAdCodeId,code=$code,msg=$msg")
                notifyFailed()
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                Log.e("libs_ad", "csj.onNativeExpressAdLoad====")
                // An empty list is treated as a failure; with setAdCount(1), only the first ad is
                // ever used.
                if (ads.isNotEmpty()) {
                    val ttNativeExpressAd: TTNativeExpressAd = ads[0]
                    notifyReady(ttNativeExpressAd)
                } else notifyFailed()
            }
        })
    }

}
