package app.ad

import android.app.Application
import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.heytap.msp.mobad.api.InitParams
import com.heytap.msp.mobad.api.MobAdManager
import com.qq.e.comm.managers.GDTAdSdk
import com.vivo.mobilead.manager.VivoAdManager

/**
 * The global ad switch and the ad SDKs' start-up: ads are on once an ad SDK has been
 * initialised.
 */
object AdSwitch {

    private var enabled = false

    fun isEnabled(): Boolean = enabled

    /** CSJ (Pangle), whose splash ads the app shows first. */
    @JvmStatic
    fun initSplashAd(context: Context, appId: String, appName: String) {
        TTAdSdk.init(context, TTAdConfig.Builder().appId(appId).appName(appName).build())
        enabled = true
    }

    /** GDT (Tencent). */
    @JvmStatic
    fun initCsjAd(context: Context, appId: String) {
        GDTAdSdk.init(context, appId)
        enabled = true
    }

    /** OPPO (heytap), for the oppo channel. */
    @JvmStatic
    fun initGdtAd(context: Context, appId: String, debug: Boolean) {
        MobAdManager.getInstance().init(context, appId, InitParams.Builder().setDebug(debug).build())
        enabled = true
    }

    /** vivo, for the vivo channel. */
    @JvmStatic
    fun initKsAd(context: Context, appId: String, debug: Boolean) {
        VivoAdManager.getInstance().init(context.applicationContext as Application, appId)
        enabled = true
    }
}
