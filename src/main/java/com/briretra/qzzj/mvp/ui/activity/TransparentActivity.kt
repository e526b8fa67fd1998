/*
 * Asks the user for screen-capture permission through the system MediaProjection prompt and
 * reports the result to the rest of the app. initDatas reads act_type and audio_state from the
 * intent and calls requestScreenCapture, which finishes at once if AppState already holds a
 * projection. When permission is granted, the result intent is stored in AppContext, a projection
 * service may be started, and an EventMessage chosen by actType is posted on EventBus. When it is
 * refused, a dialog lets the user retry or give up.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionConfig
import android.media.projection.MediaProjectionManager
import android.os.Build

import app.dialog.AskDialog

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.service.MediaProjectService14

import org.greenrobot.eventbus.EventBus

import app.capture.AppState
import app.util.AppInitHelper
import app.context.AppContext

class TransparentActivity : BaseActivity() {

    private var audioEnabled = false
    /**
     * Defaults to 15, here and as the fallback for the extra, which selects the 15 branch in
     * onActivityResult.
     */
    private var actType = 15
    /**
     * Matched in onActivityResult so only this prompt's result is handled.
     */
    private val requestCode = 1002

    companion object Launcher {
        fun start(context: Context, actType: Int) {
            val intent = Intent(context, TransparentActivity::class.java)
            intent.putExtra("act_type", actType)
            // FLAG_ACTIVITY_NEW_TASK lets start be called from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_transparent
    }

    override fun initDatas() {
        actType = intent.getIntExtra("act_type", 15)
        audioEnabled = intent.getBooleanExtra("audio_state", false)
        requestScreenCapture()
    }

    private fun requestScreenCapture() {
        //获取Media Projection Manager
        if (null == AppState.getInstance().getMediaProjection()) {
            val projectionManager =
                (getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager)
            // The manager is stored in AppContext before the prompt is shown.
            AppContext.getInstance().setProjectionManager(projectionManager)
            val intent: Intent
            // On Android 14 and later, the config limits the prompt to capturing the default
            // display; older versions use the plain intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                val config: MediaProjectionConfig =
                    MediaProjectionConfig.createConfigForDefaultDisplay()
                intent = projectionManager.createScreenCaptureIntent(config)
            } else {
                intent = projectionManager.createScreenCaptureIntent()
            }
            //启动请求录屏授权Activity
            startActivityForResult(intent, requestCode)
        } else {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //得到开启屏幕截屏的结果
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == this.requestCode) {
                AppContext.getInstance().setProjectionIntent(data)
                // For 13 and 15 the projection service is also started when AppInitHelper allows
                // it; an actType other than 13, 15, 18 or 19 posts nothing but still finishes.
                when (actType) {
                    13 -> {
                        if (AppInitHelper.shouldStartProjectionService()) {
                            MediaProjectService14.startService(this)
                        }
                        val event = EventMessage(48)
                        EventBus.getDefault().post(event)
                    }

                    15 -> {
                        if (AppInitHelper.shouldStartProjectionService()) {
                            MediaProjectService14.startService(this)
                        }
                        val event = EventMessage(47)
                        EventBus.getDefault().post(event)
                    }

                    18 -> {
                        val event = EventMessage(57)
                        // For 18, the audio_state extra travels on the event's isShotLong field.
                        event.isShotLong = audioEnabled
                        EventBus.getDefault().post(event)
                    }

                    19 -> {
                        val event = EventMessage(24)
                        EventBus.getDefault().post(event)
                    }
                }
                finish()
            }
        } else {
            showPermissionDialog()
        }
    }

    private fun showPermissionDialog() {
        val dialog = AskDialog.AskDialogBuilder(this)
            .setTitle("请允许获取录屏权限")
            .setMessage("为了您安全正常使用取证专家的录屏、截图功能，需要您授权我们获取录屏权限。\n拒绝后取证专家将无法正常录屏、截图。")
            .setCancelText("拒绝")
            .setSureText("去允许")
            .build()
        // The user has to choose one of the two buttons to close the dialog.
        dialog.setOutsideCancelable(false)
        dialog.show()
        dialog.setListener(object : AskDialog.AskDialogListener {
            override fun onConfirm() {
                // Retrying reruns requestScreenCapture, which shows the system prompt again while
                // AppState holds no projection.
                requestScreenCapture()
            }

            override fun onCancel() {
                // Giving up clears the stored projection intent before the activity closes.
                AppContext.getInstance().setProjectionIntent(null)
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
