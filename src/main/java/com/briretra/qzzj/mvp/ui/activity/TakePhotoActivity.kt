package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import y.mycamera.callback.PhotoCallback
import y.mycamera.takephoto.widget.CameraContainer

/**
 * Camera page of the document scan: the shutter takes a photo, which goes on to CropActivity.
 */
class TakePhotoActivity : BaseActivity(), PhotoCallback {

    private lateinit var camera: CameraContainer

    override fun getLayoutRes(): Int = R.layout.activity_take_photo

    override fun initDatas() {
        camera = findViewById(R.id.mCameraContainer)
        camera.openCamera(this)
        findViewById<TextView>(R.id.mTakePhoto).setOnClickListener { camera.takePicture(this) }
    }

    override fun onPhotoStart(path: String) {
    }

    override fun onPhotoTaken(path: String) {
        CropActivity.start(this, path)
        finish()
    }

    override fun onDestroy() {
        camera.release()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, TakePhotoActivity::class.java))
        }

        @JvmStatic
        fun launch(context: Context) {
            start(context)
        }
    }
}
