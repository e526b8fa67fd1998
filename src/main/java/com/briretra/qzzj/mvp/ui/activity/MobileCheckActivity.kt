/*
 * Runs a timed environment check before an entry feature opens. A loading dialog shows for one to
 * two seconds, and then a MobileCheckDialog appears whose listener decides the outcome. On
 * success, or for the accounts named in the listener, an EventMessage with code 83 carrying
 * actType is posted on the EventBus. When the check fails for types 2 and 3, the floating state is
 * reset and refreshed instead. Each listener callback ends in onCheckDone, which closes the dialog
 * and finishes shortly afterwards.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import ads.Analytics
import app.capture.AppState
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.EventMessage
import app.dialog.MobileCheckDialog
import org.greenrobot.eventbus.EventBus
import app.util.AppLog
import app.util.FloatStateManager

class MobileCheckActivity : BaseActivity() {

    private var dialog: MobileCheckDialog? = null

    /**
     * Records which feature started the check and defaults to 1 when the extra is missing. It is
     * echoed back in the event and selects the analytics event.
     */
    private var actType = 1

    /**
     * Main-looper handler for the delayed steps. Its callbacks are cleared in onDestroy, so none
     * of them run after the activity is destroyed.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        fun start(context: Context, type: Int) {
            val intent = Intent(context, MobileCheckActivity::class.java)
            intent.putExtra("act_type", type)
            // NEW_TASK allows the activity to be started from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_mobile_check
    }


    override fun finish() {
        super.finish()
        // The transition is applied on every finish, including the ones triggered by onCheckDone.
        overridePendingTransition(R.anim.center_in, R.anim.center_out)
    }

    override fun initDatas() {
        actType = intent.getIntExtra("act_type", 1)
        // The delay is 1000 ms plus a value from 0 to 1000 inclusive; for example, rand 350 gives
        // 1350 ms.
        val rand = (0..1000).random()
        val delayed = 1000L + rand
        AppLog.info("随机数：$delayed")
        showCustomDialog("环境检测中...")
        handler.postDelayed({
            dismissDialog()
            dialog = MobileCheckDialog.Builder(this@MobileCheckActivity).build()
            dialog?.show()
            // The listener is attached after show and is the only place that posts the result
            // event.
            dialog?.setListener(object : MobileCheckDialog.CheckListener {

                override fun onDismissed() {
                    onCheckDone()
                }

                override fun onStartCheck(canUse: Boolean) {

                    try {
                        // Whitelisted accounts skip the environment check
                        if (AppState.getInstance().userId == "2"
                                || AppState.getInstance().user.mobile == "13000000000") {
                            EventBus.getDefault().post(EventMessage(83).apply {
                                this.obtainType = actType
                            })
                            onCheckDone()
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (canUse) {
                        EventBus.getDefault().post(EventMessage(83).apply {
                            this.obtainType = actType
                        })
                        trackEntry()
                    } else {
                        // A failed check for any type other than 2 or 3 just closes the screen
                        // without posting an event.
                        if (actType == 3 || actType == 2) {
                            FloatStateManager.getInstance().resetState()
                            FloatStateManager.getInstance().refreshState()
                        }
                    }

                    onCheckDone()
                }
            })

        }, delayed)
    }

    /**
     * Waits 300 ms, then dismisses the dialog and finishes. The isFinishing check turns any later
     * scheduled call into a no-op.
     */
    private fun onCheckDone() {
        handler.postDelayed({
            if (!isFinishing) {
                dialog?.dismiss()
                finish()
            }
        }, 300)
    }

    private fun trackEntry() {
        // Only types 4 to 14 are tracked; types 1 to 3 send nothing.
        when (actType) {
            4 -> Analytics.onEvent(this, "shouye_drwj", "首页_导入文件")
            5 -> Analytics.onEvent(this, "shouye_dhly", "首页_电话录音")
            6 -> Analytics.onEvent(this, "shouye_xcly", "首页_现场录音")
            7 -> Analytics.onEvent(this, "shouye_lpqz", "首页_录屏取证")
            8 -> Analytics.onEvent(this, "shouye_spqz", "首页_视频取证")
            9 -> Analytics.onEvent(this, "shouye_smqz", "首页_扫描取证")
            10 -> Analytics.onEvent(this, "shouye_jtqz", "首页_截图取证")
            11 -> Analytics.onEvent(this, "shouye_wyqz", "首页_网页取证")
            12 -> Analytics.onEvent(this, "shouye_pzqz", "首页_拍照取证")
            13 -> Analytics.onEvent(this, "shouye_dsp", "首页_短视频取证")
            14 -> Analytics.onEvent(this, "shouye_ds", "首页_电商取证")
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back dismisses the dialog and schedules the close, and the key still goes on to the
            // default handling.
            dialog?.dismiss()
            onCheckDone()
        }
        return super.onKeyDown(keyCode, event)
    }
}
