/*
 * Reads a video path and length from the launching intent and passes the path to the layout's
 * player view.
 */
package com.briretra.qzzj.mvp.ui.activity

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity

import kotlinx.android.synthetic.main.activity_picture_preview.*

class VideoPreviewActivity : BaseActivity() {


    private var videoPath = ""
    private var videoLength = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_picture_preview
    }

    companion object {
    }

    private fun playVideo() {
        mJzvdStd.setUp(videoPath, "");
    }

    override fun initDatas() {
        // A missing extra becomes the text "null" here, not an exception, because toString is
        // called on a nullable value.
        videoPath = intent.getStringExtra("video_path").toString()
        videoLength = intent.getStringExtra("video_length").toString()

        playVideo()
    }
}
