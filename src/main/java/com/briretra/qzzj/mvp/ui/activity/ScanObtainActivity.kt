/*
 * Start screen for evidence capture: the user can open the photo-capture screen or the list of
 * saved records, and a file path received on the event bus becomes a saved record. The activity
 * registers on EventBus in initDatas and unregisters in onDestroy. While registered, a type 68
 * message goes to handleScannedFile, which builds and saves a FileItem, posts a type 55 message
 * and opens DialogActivity with the record. If camera or audio permission is missing at start, a
 * hint dialog appears first, and the camera request runs only after the user confirms it. A picker
 * result with request code 188 is passed on to CropActivity after a short delay.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import app.capture.AppState
import app.dialog.FileAccessHintDialog
import app.permission.PermissionUtils
import app.util.AppLog
import app.util.DateUtils
import app.util.StringUtils
import app.util.ToastUtils

import clicks.ClickUtils

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FileItem
import com.luck.picture.lib.PictureSelector

import java.io.File

import kotlinx.android.synthetic.main.activity_scan_obtain.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanObtainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built on the first showPermissionDialog call and reused on later calls, so only one dialog
     * instance exists.
     */
    private var permissionDialog: FileAccessHintDialog? = null

    // 48小时
    private val storageDurationMillis = 172800000L

    override fun initDatas() {
        // Paired with the unregister in onDestroy; without it, onMessageEvent never receives file
        // paths.
        EventBus.getDefault().register(this)

        top_left_view.visibility = View.VISIBLE
        top_title_text.text = getString(R.string.scan_title)
        top_left_view.setOnClickListener(this)
        mOpenScan.setOnClickListener(this)
        mMyScanFile.setOnClickListener(this)

        // Missing either permission shows the hint dialog, but only camera permission is requested
        // once the dialog is confirmed.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.CAMERA) ||
            !PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
        ) {
            showPermissionDialog()
        }
    }

    private var imagePath: String = ""
    private var imageResultPending = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results with request code 188 are handled here; all others go only to
        // super.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val result = PictureSelector.obtainMultipleResult(data)
            // Only the first selected media item is used.
            val media = result[0]
            // The compressed path is preferred when the picker compressed the image; otherwise the
            // original path is used.
            imagePath = if (media.isCompressed) {
                AppLog.d("压缩")
                media.compressPath
            } else {
                AppLog.d("正常")
                media.path
            }
            AppLog.d("图片路径=$imagePath")

            if (imagePath.isNotEmpty()) {
                AppLog.d("图片结果返回=======")
                imageResultPending = true
                // The crop screen starts 50 ms later through the button's message queue, not
                // directly inside onActivityResult.
                mOpenScan.postDelayed({
                    CropActivity.start(this@ScanObtainActivity, imagePath)
                }, 50)
            } else {
                ToastUtils.showToastText("图片获取失败！")
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_scan_obtain
    }

    override fun onClick(view: View?) {
        // Repeated taps on the same view inside ClickUtils' window are dropped.
        if (ClickUtils.isFastDoubleClick(view?.id)) {
            return
        }
        when (view?.id) {
            R.id.top_left_view -> {
                finish()
            }
            // 点击【取证扫描】按钮
            R.id.mOpenScan -> {
                openTakePhoto()
            }
            // 点击【我的取证】按钮，进入我的取证记录列表
            R.id.mMyScanFile -> {
                // Passes 20, the same fileType value that handleScannedFile writes into saved
                // records.
                FileListActivity.launch(this, 20)
            }
        }
    }

    private fun requestPermissions() {
        PermissionUtils.requestCameraPermission(this, object : PermissionUtils.PermissionCallback {
            // A grant clears the AppState saving flag.
            override fun onSuccess() {
                AppState.getInstance().setSaving(false)
            }

            override fun onDenied() {
                // 权限拒绝后设置标志位，并通过消息总线通知各 Activity
                AppState.getInstance().setSaving(true)
                // After a denial, the saving flag is set first and then type 63 is posted, so
                // subscribers see the flag already true; then this screen closes.
                EventBus.getDefault()
                    .post(EventMessage(63))
                finish()
            }
        })
    }

    /**
     * 拍照取证
     */
    private fun openTakePhoto() {
        TakePhotoActivity.start(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the handler can start activities directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        // Every event type other than 68 is ignored.
        if (eventMessage.eventType == 68) {
            handleScannedFile(eventMessage.filePath)
        }
    }

    private fun handleScannedFile(filePath: String) {
        // An empty path creates no record and opens no dialog.
        if (!StringUtils.isEmpty(filePath)) {

            val currentTimeMillis = System.currentTimeMillis()
            val userId = AppState.getInstance().userId
            val file = File(filePath)
            val name = file.name
            // The record name is the text before the first dot, e.g. "a.b.jpg" gives "a"; a name
            // with no dot is used whole.
            val fileName = name.split(".").toTypedArray()
            val fileItem = com.briretra.qzzj.bean.file.FileItem()
            fileItem.let {
                it.filePath = filePath
                it.name = fileName[0]
                it.imgUrl = filePath
                it.time = (DateUtils.millisToSeconds(currentTimeMillis)).toString() + ""
                // File.length() returns 0 if the file does not exist, so the size becomes "0".
                it.size = file.length().toString() + ""
                it.userId = userId
                it.fileType = 20
                it.imei = AppState.getInstance().getDeviceId(this)
                it.site = AppState.getInstance().locationText
                it.is_certified = "0"
                // Expiry is the current time plus 48 hours in milliseconds, e.g. now = 1,000,000
                // gives 173,800,000.
                it.stopTime = System.currentTimeMillis() + storageDurationMillis
                it.state = "0"
                it.save()
            }
            // Posted only after save(), so subscribers see the record already stored.
            EventBus.getDefault().post(EventMessage(55))
            openDialogActivity(fileItem, 20)
        }
    }

    /**
     * Hands the record and type to DialogActivity under the keys "file_bean" and "act_type";
     * putSerializable requires FileItem to be Serializable.
     */
    private fun openDialogActivity(fileBean: FileItem, actType: Int) {
        val bundle = Bundle().apply {
            putSerializable("file_bean", fileBean)
            putInt("act_type", actType)
        }
        gotoActivity(DialogActivity::class.java, false, bundle)
    }

    override fun onResume() {
        super.onResume()
        AppLog.d("显示=======")
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ScanObtainActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = FileAccessHintDialog.Builder(this)
                .setTitle("")
                .setSourceType("“取证专家”想访问您的相机，为了帮您拍摄照片或视频")
                .setSureText("我知道了")
                .build().apply {
                    this.setOutsideCancelable(false)
                }
        }
        permissionDialog?.show()
        // The listener is set again on every call; confirming the dialog starts the camera
        // permission request.
        permissionDialog?.setListener {
            requestPermissions()
        }
    }
}
