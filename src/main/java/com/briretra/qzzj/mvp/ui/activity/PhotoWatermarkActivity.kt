/*
 * Runs a full-screen camera screen that takes a photo, turns it upright for the device
 * orientation, can stamp an on-screen watermark panel onto it, and saves the result as a PNG.
 * initDatas fills the panel from AppState, opens the camera and wires the listeners. The shutter
 * calls CameraContainer.takePicture, and the result comes back through onPhotoTaken, which
 * switches the screen into result mode. If the stored watermark flag is on, the panel is drawn and
 * merged into the photo after a short delay; otherwise the rotated photo is shown as it is.
 * resultShown and resultBitmap are shared by the back and save handlers, and a successful save
 * posts the file path on EventBus as event type 89 and closes the screen.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.view.OrientationEventListener
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.bootstrap.FileUtils
import app.capture.AppState
import app.util.AppLog
import app.util.DateUtils
import app.util.ImageUtils
import app.util.ToastUtils

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.widget.SwitchButton
import com.luck.picture.lib.photoview.PhotoView

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus

import y.mycamera.callback.PhotoCallback

import y.mycamera.takephoto.widget.CameraContainer
import y.mycamera.takephoto.widget.CameraHelper

class PhotoWatermarkActivity : BaseActivity(), PhotoCallback {

    /**
     * Caches views by resource id so repeated lookups skip findViewById; entries are never
     * removed, so views stay cached for the activity's lifetime.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns the cached view, or looks it up and caches it only when found; an id that is not
     * found returns null and is searched again on the next call. The cast is unchecked, so asking
     * for the wrong view type fails only where the result is used.
     */
    fun <T : View> findCachedView(resId: Int): T? {
        var view = viewCache[resId] as T?
        if (view == null) {
            view = findViewById(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    /**
     * True while the captured photo is displayed in place of the live preview; onPhotoTaken sets
     * it and the back button clears it.
     */
    private var resultShown = false

    /**
     * Result mode only swaps the switch and caption for the title and save button; it leaves
     * mResultView and mWatermarkRightLayout alone, so onPhotoTaken and showProcessedResult show
     * those themselves. Preview mode hides both of them again.
     */
    private fun updateResultViews() {
        if (resultShown) {
            findCachedView<TextView>(R.id.mWatermarkTv)!!.visibility = View.GONE
            findCachedView<SwitchButton>(R.id.mWatermarkBtn)!!.visibility = View.GONE
            findCachedView<TextView>(R.id.mResultTitle)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.mPicSave)!!.visibility = View.VISIBLE
        } else {
            findCachedView<PhotoView>(R.id.mResultView)!!.visibility = View.GONE
            findCachedView<LinearLayout>(R.id.mWatermarkRightLayout)!!.visibility = View.INVISIBLE
            findCachedView<TextView>(R.id.mWatermarkTv)!!.visibility = View.VISIBLE
            findCachedView<SwitchButton>(R.id.mWatermarkBtn)!!.visibility = View.VISIBLE
            findCachedView<TextView>(R.id.mResultTitle)!!.visibility = View.GONE
            findCachedView<TextView>(R.id.mPicSave)!!.visibility = View.GONE
        }
    }

    /**
     * Draws the watermark panel at its current laid-out size, writes it to watermark.png in the
     * picture directory (overwriting on every capture), and returns the bitmap. The panel must
     * already be measured, because createBitmap throws when the width or height is zero.
     */
    private fun renderWatermarkBitmap(): Bitmap {
        val outputPath = FileUtils.getPictureDir() + "watermark.png"
        val width = (findCachedView<RelativeLayout>(R.id.mWatermarkLayout)!!).width
        val height = (findCachedView<RelativeLayout>(R.id.mWatermarkLayout)!!).height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        (findCachedView<RelativeLayout>(R.id.mWatermarkLayout))!!.draw(canvas)
        // use closes the stream even when compress throws.
        FileOutputStream(File(outputPath)).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
        }
        return bitmap
    }

    private var cameraHelper: CameraHelper? = null
    private var orientationListener: OrientationEventListener? = null
    /**
     * Last device rotation in degrees, snapped by the orientation listener to 0, 90, 180 or 270
     * and applied to every captured photo.
     */
    private var rotation = 0

    private fun initCamera() {
        cameraHelper = CameraHelper.getInstance(this)
        findCachedView<CameraContainer>(R.id.mCameraContainer)?.openCamera(this)
    }

    private fun bindWatermarkInfo() {
        // The switch and the panel start from the flag stored in AppState, so a choice made on an
        // earlier visit is kept.
        findCachedView<SwitchButton>(R.id.mWatermarkBtn)!!.isChecked = AppState.getInstance().isNotificationEnabledFlag

        findCachedView<RelativeLayout>(R.id.mWatermarkLayout)!!.visibility =
            if (findCachedView<SwitchButton>(R.id.mWatermarkBtn)!!.isChecked) View.VISIBLE else View.GONE

        // Any failure here is only printed, and the fields after the failing step keep their
        // layout defaults.
        try {
            // 时间
            val time = DateUtils.formatDate(AppState.getInstance().getLastUploadTime(), SimpleDateFormat("HH:mm:ss"))
            // "HH:mm:ss" yields three parts; for example, "09:05:30" splits into "09", "05" and
            // "30".
            val times = time.split(":")
            findCachedView<TextView>(R.id.mTimeHour)!!.text = times[0]
            findCachedView<TextView>(R.id.mTimeMinute)!!.text = times[1]
            findCachedView<TextView>(R.id.mTimeSecond)!!.text = times[2]
            // 日期
            findCachedView<TextView>(R.id.mPhotoData)!!.text = DateUtils.formatDate(
                AppState.getInstance().getLastUploadTime(),
                SimpleDateFormat("yyyy-MM-dd EEEE")
            )
            // 地点
            findCachedView<TextView>(R.id.mPhotoLocation)!!.text = AppState.getInstance().getLocationText()
            // 防伪码
            findCachedView<TextView>(R.id.mSecurityCode)!!.text =
                "防伪-${AppState.getInstance().getPhotoSecurityCode()}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupListeners() {
        // The captured file arrives asynchronously through onPhotoTaken.
        findCachedView<ImageView>(R.id.mPhotoTake)!!.setOnClickListener {
            (findCachedView<CameraContainer>(R.id.mCameraContainer))?.takePicture(this)
        }
        // In result mode, back returns to the live preview and drops the current result; in
        // preview mode it closes the screen.
        findCachedView<ImageView>(R.id.mPhotoBack)!!.setOnClickListener {
            if (resultShown) {
                resultShown = false
                updateResultViews()
                (findCachedView<CameraContainer>(R.id.mCameraContainer))?.startPreview()
                resultBitmap?.recycle()
                resultBitmap = null
            } else {
                finish()
            }
        }
        // Does nothing until a result exists. The name uses month, day, hour, minute and second at
        // save time, so two saves within the same second get the same name.
        findCachedView<TextView>(R.id.mPicSave)!!.setOnClickListener {
            resultBitmap?.let { bitmap ->
                val path = FileUtils.getPictureDir() + SimpleDateFormat("拍照取证_MMdd_HHmmss").format(Date()) + ".png"
                if (ImageUtils.saveBitmapAsPng(this, bitmap, path)) {
                    // save success
                    val message =
                        EventMessage(89)
                    message.setFilePath(path)
                    // Event 89 carries the saved path to subscribers. The screen closes only on
                    // success; on failure it shows a toast and stays open.
                    EventBus.getDefault().post(message)
                    finish()
                } else {
                    ToastUtils.showToastText("图片保存失败，请重试")
                }
            }
        }

        findCachedView<SwitchButton>(R.id.mWatermarkBtn)!!
            .setOnCheckedChangeListener { _, isChecked ->
                findCachedView<RelativeLayout>(R.id.mWatermarkLayout)!!
                    .setVisibility(if (isChecked) View.VISIBLE else View.GONE)
                // onPhotoTaken reads this stored flag rather than the switch, so the two must stay
                // in step.
                AppState.getInstance().setNotificationEnabled(isChecked)
            }

        orientationListener = object : OrientationEventListener(this@PhotoWatermarkActivity) {
            override fun onOrientationChanged(orientation: Int) {
                // Snaps the angle to the nearest quarter turn: 100 gives 90, 200 gives 180, 300
                // gives 270, and 30, 320 or ORIENTATION_UNKNOWN (-1) give 0.
                rotation =
                    when {
                        orientation in 45..134 -> 90
                        orientation in 135..224 -> 180
                        orientation in 225..314 -> 270
                        else -> 0
                    }
            }
        }
        AppLog.info("旋转角度：$rotation")
        // Enabled here and disabled in onDestroy.
        orientationListener?.enable()
    }

    /**
     * The photo currently shown in result mode, with or without the watermark; this is the bitmap
     * the save button writes.
     */
    private var resultBitmap: Bitmap? = null

    override fun getLayoutRes(): Int {
        // requestWindowFeature must run before the content view is set, which is why the window is
        // set up inside this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return R.layout.activity_photo_watermark
    }

    override fun initDatas() {
        // The panel is filled before the camera opens, and the listeners are attached last.
        bindWatermarkInfo()
        initCamera()
        setupListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the camera helper and container and stops orientation updates, which were
        // started in initCamera and setupListeners.
        cameraHelper?.release()
        (findCachedView<CameraContainer>(R.id.mCameraContainer))?.release()
        orientationListener?.disable()
    }


    override fun onPause() {
        // Preview stops on pause and restarts in onResume.
        super.onPause()
        (findCachedView<CameraContainer>(R.id.mCameraContainer))?.stopPreview()
    }


    override fun onStop() {
        super.onStop()

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The camera is reopened only if there are at least three results and the first three are
        // all granted (0).
        if (grantResults.size >= 3 && grantResults[0] == 0 && grantResults[1] == 0 && grantResults[2] == 0) {
            (findCachedView<CameraContainer>(R.id.mCameraContainer))?.openCamera(this)
        }
    }

    override fun onResume() {
        super.onResume()
        findCachedView<CameraContainer>(R.id.mCameraContainer)?.startPreview()
    }


    /**
     * Nothing is done when capture starts; the progress dialog is shown in onPhotoTaken.
     */
    override fun onPhotoStart(path: String) {
    }

    /**
     * Merges the rendered panel onto the photo at offset 0,0, shows it, and closes the dialog that
     * onPhotoTaken opened.
     */
    private fun showProcessedResult(bitmap1: Bitmap) {
        findCachedView<PhotoView>(R.id.mResultView)!!.visibility = View.VISIBLE
        resultBitmap = ImageUtils.mergeWatermark(
            this,
            bitmap1,
            renderWatermarkBitmap(),
            0,
            0
        )
        findCachedView<PhotoView>(R.id.mResultView)!!.setImageBitmap(resultBitmap)
        dismissDialog()
    }

    override fun onPhotoTaken(path: String) {
        // The dialog stays open until either branch below calls dismissDialog.
        showCustomDialogNow()
        // 使用 Bitmap 处理操作
        val bitmap = BitmapFactory.decodeFile(path)
        // Uses the last snapped angle; for example, with rotation 90 a 4000×3000 photo would come
        // out 3000×4000, assuming rotateBitmap turns it by that angle.
        val bitmap1 = ImageUtils.rotateBitmap(rotation, bitmap)
        resultShown = true
        updateResultViews()
        if (AppState.getInstance().isNotificationEnabledFlag) {
            findCachedView<LinearLayout>(R.id.mWatermarkRightLayout)!!.visibility = View.VISIBLE
            // Matching the panel width to the photo width makes the rendered watermark span the
            // photo. The 500 ms delay gives a layout pass time to apply the new width and show the
            // right layout before the panel is drawn.
            findCachedView<RelativeLayout>(R.id.mWatermarkLayout)!!.layoutParams.width = bitmap1.width
            findCachedView<LinearLayout>(R.id.mWatermarkRightLayout)!!.postDelayed({
                showProcessedResult(bitmap1)
            }, 500)
        } else {
            // Without a watermark, the rotated photo itself becomes the result.
            findCachedView<PhotoView>(R.id.mResultView)!!.visibility = View.VISIBLE
            resultBitmap = bitmap1
            findCachedView<PhotoView>(R.id.mResultView)!!.setImageBitmap(resultBitmap)
            dismissDialog()
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, PhotoWatermarkActivity::class.java)
            context.startActivity(intent)
        }
    }
}
