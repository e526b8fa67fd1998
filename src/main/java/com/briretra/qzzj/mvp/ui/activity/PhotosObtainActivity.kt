/*
 * Acts as the entry screen for photo evidence. The shutter button is refused while AppState
 * reports request code 1002 or 1003; otherwise it starts MobileCheckActivity or a permission
 * prompt. The rest of the flow arrives as EventBus messages handled on the main thread: event 84
 * with obtain type 12 opens PhotoWatermarkActivity, event 89 stores the saved photo as a FileItem
 * and opens DialogActivity, and events 73/74 resume after permissions are granted. The
 * subscription starts in initDatas and ends in onDestroy, so events are received only while this
 * activity exists.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.capture.AppState
import app.permission.PermissionUtils
import app.util.DateUtils
import app.util.ToastUtils

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FileItem

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.util.StringUtils

import org.greenrobot.eventbus.ThreadMode

/*
    拍照取证
 */
class PhotosObtainActivity : BaseActivity() {
    /**
     * Same per-activity view cache as in PhotoWatermarkActivity; entries live until the activity
     * is gone.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun initDatas() {
        registerEventBus(this)
        initViews()
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    private fun initViews() {
        findCachedView<ImageView>(R.id.top_left_view)!!.visibility = View.VISIBLE
        findCachedView<TextView>(R.id.top_title_text)!!.text = getString(R.string.take_photo_title)

        findCachedView<ImageView>(R.id.top_left_view)!!.setOnClickListener {
            finish()
        }
        findCachedView<ImageView>(R.id.mTakePhoto)!!.setOnClickListener {
            when (AppState.getInstance().getRequestCode()) {
                1002 -> {//录音
                    ToastUtils.showToastText("录音过程中不能进行扫描取证")
                }
                1003 -> {//录屏
                    ToastUtils.showToastText("录屏过程中不能进行扫描取证")
                }
                else -> {
                    // MobileCheckActivity starts, and event 44 is posted, when
                    // checkPermissionsForRequest returns false; a true result shows the permission
                    // dialog for request 1013 instead.
                    if (!PermissionUtils.checkPermissionsForRequest(this, 1013)) {
                        MobileCheckActivity.start(this@PhotosObtainActivity, 12)
                        EventBus.getDefault().post(
                            EventMessage(
                                44
                            )
                        )
                    } else {
                        PermissionDialogActivity.launchInNewTask(
                            this@PhotosObtainActivity,
                            "拍照取证需要的权限",
                            "拍照需要的核心权限（拒绝将会无法工作）",
                            1013
                        )
                    }
                }
            }
        }
        findCachedView<FloatingActionButton>(R.id.mMyPhoto)!!.setOnClickListener {
            // Opens the file list filtered by type 27, the same type saveFileItem records.
            FileListActivity.launch(this, 27)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_photos_obtain
    }

    /**
     * 保存结果
     */
    private fun saveFileItem(path: String) {
        // An empty path saves nothing and keeps the current security code.
        if (StringUtils.isEmpty(path)) {
            return
        }
        val lastShotTime = AppState.getInstance().getLastUploadTime()
        val userId = AppState.getInstance().getUserId()
        val file = File(path)
        val fileName = file.name
        // names[0] is the text before the first dot; for example, "a.b.png" gives "a", and a name
        // without a dot is used whole.
        val names = fileName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val fileItem = FileItem()
        fileItem.setFilePath(path)
        fileItem.setName(names[0])
        fileItem.setImgUrl(path)
        fileItem.setTime("" + DateUtils.millisToSeconds(lastShotTime))
        fileItem.setSize("" + file.length())
        fileItem.setUserId(userId)
        fileItem.setFileType(27)
        fileItem.setImei(AppState.getInstance().getDeviceId(this))
        fileItem.setSite(AppState.getInstance().getLocationText())
        fileItem.setIs_certified("0")
        // Stop time is now plus 1000 × 3600 × 48 = 172,800,000 ms, which is 48 hours and fits in
        // an Int.
        fileItem.setStopTime(System.currentTimeMillis() + 1000 * 3600 * 48)
        fileItem.setState("0")
        fileItem.setSecurity_code(AppState.getInstance().getPhotoSecurityCode())
        fileItem.save()
        // Event 55 is posted only after save() has stored the item.
        EventBus.getDefault().post(EventMessage(55))

        // The security code is cleared only after the item and dialog have both used it.
        openDialogActivity(fileItem, 27)

        // 存储完成，清空防伪码
        AppState.getInstance().setPhotoSecurityCode("")
    }

    private fun openDialogActivity(fileItem: FileItem, actType: Int) {
        val bundle = Bundle()
        bundle.putSerializable("file_bean", fileItem)
        bundle.putInt("act_type", actType)
        // DialogActivity reads the item under "file_bean" and the type under "act_type".
        gotoActivity(DialogActivity::class.java, false, bundle)
    }

    // 打开带有水印版本的自定义相机
    private fun openWatermarkCamera() {
        // Muted while the camera screen is open; event 89 turns it off again.
        AppState.getInstance().setMuted(true)
        PhotoWatermarkActivity.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.getEventType()) {
            84 -> {
                //打开相机
                if (event.getObtainType() == 12) {
                    openWatermarkCamera()
                }
            }

            89 -> {
                // 存储回调
                AppState.getInstance().setMuted(false)
                // Throws if the event carries no path.
                saveFileItem(event.getFilePath()!!)
            }

            73, 74 -> {
                // Continues only when both camera and storage permissions are held and the event
                // belongs to request 1013; otherwise the event is ignored.
                val perType = event.getPerType()
                if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
                    if (PermissionUtils.hasStoragePermission(this)) {
                        if (perType == 1013) {
                            MobileCheckActivity.start(this, 12)
                            EventBus.getDefault().post(
                                EventMessage(
                                    44
                                )
                            )

                        }
                    }
                }
            }
        }

    }

    fun <T : View> findCachedView(resId: Int): T? {
        // Returns the cached view, or looks it up and caches it only when found; the cast to T is
        // unchecked.
        var view = viewCache[resId] as T?
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PhotosObtainActivity::class.java)
            context.startActivity(intent)
        }
    }
}
