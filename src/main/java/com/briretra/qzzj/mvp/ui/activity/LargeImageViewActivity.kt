/*
 * Shows one image, given by URL, in a zoomable view, with a header that depends on whether a title
 * was passed. Glide downloads the image to a file, its size is read without decoding pixels, and
 * very tall images get a different starting state from others. If the download fails or the file
 * cannot be measured or shown, the same URL is reopened in WebViewActivity and this screen closes.
 * The progress bar is shown before the download and hidden in each callback.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity

import java.io.File

import app.util.AppLog

class LargeImageViewActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_large_image_view

    override fun initDatas() {
        // toString turns a missing extra into the text "null"; for the title that text is
        // non-empty, so a missing title takes the titled header branch.
        val webViewUrl = intent.getStringExtra(EXTRA_URL).toString()
        val actTitle = intent.getStringExtra(EXTRA_TITLE).toString()
        AppLog.info("图片===========$webViewUrl")

        // UI 配置
        if (actTitle.isEmpty()) {
            // With an empty title the header shows mTopBg and the white back icon; otherwise it
            // shows mTopBgWhite, the title text and the regular back icon.
            findViewById<TextView>(R.id.mTopTitle).visibility = View.GONE
            findViewById<ImageView>(R.id.mTopBgWhite).visibility = View.GONE
            findViewById<ImageView>(R.id.mTopBg).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.mTopBack).setImageResource(R.drawable.icon_back_white)
        } else {
            findViewById<ImageView>(R.id.mTopBg).visibility = View.GONE
            findViewById<ImageView>(R.id.mTopBgWhite).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTopTitle).apply {
                visibility = View.VISIBLE
                text = actTitle
            }
            findViewById<ImageView>(R.id.mTopBack).setImageResource(R.drawable.icon_back)
        }

        // 图片加载配置
        val imageView = findViewById<SubsamplingScaleImageView>(R.id.mImageView)
        loadImage(this, webViewUrl, imageView)

        findViewById<ImageView>(R.id.mTopBack).setOnClickListener { finish() }
    }

    fun loadImage(context: Context, res: String, imageView: SubsamplingScaleImageView) {
        // Zoom settings are applied before the download starts; the minimum scale type is set
        // again once the image size is known.
        imageView.setQuickScaleEnabled(true)
        imageView.setMaxScale(15f)
        imageView.isZoomEnabled = true
        imageView.setMinimumScaleType(3)
        findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.VISIBLE
        // download delivers the image as a local file, which is what the file-based size check and
        // Uri.fromFile below need.
        Glide.with(context).download(res).into(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
                try {
                    AppLog.info("打开文件路经：" + resource.absolutePath)

                    // Only the bounds are decoded to read its size. A file that isn't a
                    // decodable image gives no size, which throws and takes the fallback
                    // below.
                    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(resource.absolutePath, options)
                    if (options.outWidth <= 0 || options.outHeight <= 0) throw IllegalStateException()
                    val imgWidth = options.outWidth
                    val imgHeight = options.outHeight
                    val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
                    // If the window manager is unavailable, both sizes fall back to 0, which makes
                    // the height test below pass for any image.
                    val screenWidth = windowManager?.defaultDisplay?.width ?: 0
                    val screenHeight = windowManager?.defaultDisplay?.height ?: 0

                    // The ratio uses integer division: a 1000×3000 image gives 3 and counts as
                    // long if it is at least screen height, while 1000×2999 gives 2 and takes the
                    // normal branch.
                    if (imgHeight >= screenHeight && imgHeight / imgWidth >= 3) {
                        // 长图特殊处理
                        imageView.setMinimumScaleType(2)
                        // Long images start at scale 0.5 with the centre at source point (0,0).
                        imageView.setImage(
                            ImageSource.uri(Uri.fromFile(resource)),
                            ImageViewState(0.5f, PointF(0f, 0f), 0)
                        )
                    } else {
                        imageView.setMinimumScaleType(3)
                        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
                        imageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE)
                    }
                } catch (e: Exception) {
                    // Any failure while measuring or setting the image falls back to showing the
                    // same URL in WebViewActivity before this screen closes.
                    WebViewActivity.startWithType(this@LargeImageViewActivity, res, "图片详情",false)
                    finish()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failed download takes the same fallback as a file that cannot be measured.
                findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
                WebViewActivity.startWithType(this@LargeImageViewActivity, res, "图片详情",false)
                finish()
                super.onLoadFailed(errorDrawable)
            }
        })
    }

    companion object IntentLauncher {
        private const val EXTRA_URL = "webview_url"
        private const val EXTRA_TITLE = "act_title"

        fun start(context: Context, url: String, title: String) {
            // Both extras are read back in initDatas under the same private keys.
            val intent = Intent(context, LargeImageViewActivity::class.java).apply {
                putExtra(EXTRA_URL, url)
                putExtra(EXTRA_TITLE, title)
            }
            context.startActivity(intent)
        }
    }
}
