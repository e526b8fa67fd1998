/*
 * Routes the outcome of a certificate download back to PdfActivity, using the mode number it was
 * built with. Mode 0 shares the file, mode 1 reports the saved path, and any other value renders
 * the file in the PDF view. For every mode except 2, it drives the activity's progress dialog. In
 * mode 2, a failure falls back to the bundled asset page.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.view.View
import android.webkit.WebView
import app.util.FileDownloader
import app.util.ToastUtils
import com.briretra.qzzj.R
import java.io.File

class DownloadCallback(private val type: Int, private val activity: PdfActivity): FileDownloader.DownloadListener {

    override fun onProgress(progress: Int) {
        if(type != 2)activity.uploadDialog?.setProgress(progress)
    }

    override fun onSuccess(path: String) {
        if(type != 2)activity.uploadDialog?.dismiss()
        when (type) {
            1 -> { //保存
                ToastUtils.showToastText("保存成功，路径：$path")
            }
            0 -> { // 分享
                activity.shareFile(path)
            }
            else -> {
                // Posted with runOnUiThread so the PDF view is touched on the main thread,
                // whatever thread reports success.
                activity.runOnUiThread { // 使用PDF 显示证书图片
                    activity.loadPdfIntoView(File(path))
                }
            }
        }

    }

    override fun onFailure(toast: String?) {
        if(type != 2){
            activity.uploadDialog?.dismiss()
            ToastUtils.showToastText("下载失败！")
        }else {
            // The activity's certUrl is passed as the query string of the asset page, so it must
            // already be set.
            activity.findViewById<WebView>(R.id.mPdfView).run {
                loadUrl("file:///android_asset/index.html?" + activity.certUrl) //调用本地的assets下面的html
                visibility = View.VISIBLE
            }
        }
    }

}
