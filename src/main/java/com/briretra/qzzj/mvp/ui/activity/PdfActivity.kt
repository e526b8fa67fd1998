/*
 * Shows one certificate, identified by the file type and file id passed through start(). initDatas
 * sets up the title bar and WebView, then asks the presenter for certificate info. The answer
 * arrives in showCerInfo, which either shows the certificate image from certUrl or hands off to
 * CertificationDetailActivity and finishes. Save and share reuse an existing non-empty PNG, or
 * else download it through FileDownloader with a DownloadCallback whose mode decides the
 * follow-up. certUrl and uploadDialog are internal so that DownloadCallback can read and drive
 * them.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.bootstrap.FileUtils
import app.contract.CerInfoView
import app.contract.ToggleRequestPresenter
import app.dialog.UploadProgressDialog
import app.presenter.CertificationPresenter
import app.util.AppLog
import app.util.FileDownloader
import app.util.ImageLoader
import app.util.ToastUtils
import app.config.AppConstants
import clicks.ClickUtils
import com.github.barteksc.pdfviewer.PDFView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.certification.CerInfo
import com.briretra.qzzj.widget.LoadStatusLayout
import com.luck.picture.lib.photoview.PhotoView
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.HashMap

/**
 * PDF 文档加载和展示界面
 */
class PdfActivity : MvpBaseActivity<CerInfoView, ToggleRequestPresenter>(), CerInfoView,
    View.OnClickListener {

    /**
     * Both stay "-1" until initDatas overwrites them. Together they name the local file
     * "<fileType>_<fileId>.png" and fill the request parameters.
     */
    private var fileId = "-1"
    private var fileType = "-1"

    /**
     * Empty until showCerInfo accepts a response with version >= 2. The download URL and the
     * asset-page query both read it.
     */
    internal var certUrl = ""
    /**
     * Created lazily and reused across downloads. DownloadCallback sets its progress and dismisses
     * it.
     */
    internal var uploadDialog: UploadProgressDialog? = null

    override fun getLayoutRes(): Int = R.layout.activity_pdf

    override fun createPresenter(): ToggleRequestPresenter = CertificationPresenter(this)

    override fun createView(): CerInfoView = this

    override fun bindLifecycle(): LifecycleTransformer<Any> = bindToLifecycle()

    override fun showLoadingDialog(toast: String?) {}

    /**
     * Hides the status layout, while showLoadingDialog does nothing, so loading state is only ever
     * cleared here.
     */
    override fun hideLoadingDialog() {
        findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).visibility = View.GONE
    }

    override fun showToast(toast: String?) {
        ToastUtils.showToastText(toast)
    }

    private fun showUploadDialog() {
        // Builds the dialog only once. Touching outside is then disabled and the cancel listener
        // is set again on each call.
        if (uploadDialog == null) {
            uploadDialog = UploadProgressDialog.Builder(this)
                .setTitle("上传中...")
                .build()
        }
        uploadDialog?.setOutsideCancelable(false)
        uploadDialog?.setListener {
            onDialogCancel()
        }
    }

    private fun onDialogCancel() {

    }


    private fun downloadCertificate(type:Int) {
        // Mode 2 downloads silently. For example, fileType "3" and fileId "15" give "<picture
        // dir>3_15.png".
        if(type != 2 ){
            showUploadDialog()
            uploadDialog?.show()
        }
        FileDownloader.download(certUrl, FileUtils.getQmPictureDir() + fileType + "_" + fileId + ".png"
                , DownloadCallback(type, this))
    }

    private fun initWebView() {
        findViewById<WebView>(R.id.mPdfView).settings.also { settings ->
            settings.javaScriptEnabled = true
            settings.allowFileAccess = true
            settings.allowFileAccessFromFileURLs = true   // file访问能使用XMLHttpRequest()方法访问文件,
            settings.allowUniversalAccessFromFileURLs = true //file页面的javascript是否可以请求非同源的资源，比如，内置js中有个XMLHttpRequest请求一个网络数据
            settings.builtInZoomControls = true  //设置是否显示缩放工具
        }
        findViewById<WebView>(R.id.mPdfView).webChromeClient = object : WebChromeClient() {
            // At 100 the progress bar is hidden and the WebView shown. Any other value shows the
            // bar with that percentage.
            override fun onProgressChanged(view: WebView, newProgress: Int) { //newProgress就是页面加载的百分比，变化范围是0到100
                super.onProgressChanged(view, newProgress)
                AppLog.info("newProgress==" + newProgress)
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.mWebProgress).visibility = View.GONE
                    findViewById<WebView>(R.id.mPdfView).visibility = View.VISIBLE
                } else {
                    findViewById<ProgressBar>(R.id.mWebProgress).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.mWebProgress).progress = newProgress
                }
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title) // title就是当前打开的页面的标题
            }
        }
        findViewById<WebView>(R.id.mPdfView).webViewClient = object : WebViewClient() {
            // Any load error hides the WebView and switches the status layout to status 1 with a
            // contact message.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                AppLog.info("error=" + errorCode + "描述=" + description)
                findViewById<WebView>(R.id.mPdfView).visibility = View.GONE
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).run {
                    setNoDataToast("证书加载失败，请与客服联系！")
                    setLayoutStatus(1)
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val uri = Uri.parse(url)
                // A file URL outside the assets is swallowed by returning true without loading it.
                // Any other URL is loaded in this same WebView.
                if ("file".equals(uri.scheme, ignoreCase = true) && !isAssetPage(uri)) {
                    return true
                }
                view.loadUrl(url)
                return true
            }
        }
    }

    private fun isAssetPage(uri: Uri): Boolean {
        val segments = uri.pathSegments
        return uri.authority.isNullOrEmpty() && segments.firstOrNull() == "android_asset" && ".." !in segments
    }

    private fun requestCertInfo() {
        val params = HashMap<String, String>()
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        params["file_type"] = fileType
        params["file_id"] = fileId
        // The response comes back through showCerInfo on success or showMessage on failure.
        presenter.setEnabled(params, true)
    }

    override fun initDatas() {
        // Appending "" turns a missing extra into the text "null", so these fields never keep "-1"
        // after this point.
        fileId = intent.getStringExtra("file_islocal") + ""
        fileType = intent.getStringExtra("act_type") + ""
        findViewById<ImageView>(R.id.top_left_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_right_text_one).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_right_text_two).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title_text).text = getString(R.string.certification_detail_title) // 证书详情
        findViewById<TextView>(R.id.top_right_text_one).text = getString(R.string.certification_detail_save) // 保存
        findViewById<TextView>(R.id.top_right_text_two).text = getString(R.string.certification_detail_share) // 分享
        findViewById<TextView>(R.id.top_right_text_one).setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))

        findViewById<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findViewById<TextView>(R.id.top_right_text_one).setOnClickListener(this)
        findViewById<TextView>(R.id.top_right_text_two).setOnClickListener(this)

        // The WebView is configured before the request, so its error handler is in place before
        // any later fallback page load.
        initWebView()
        requestCertInfo()
    }

    internal fun loadPdfIntoView(file: File) {
        findViewById<PDFView>(R.id.pdfView).run {
            fromFile(file).enableSwipe(true)
                .onLoad { I -> onPdfLoadSuccess() }
                .onError { t -> onPdfLoadError(t) }
                .load()
        }
    }

    override fun onClick(v: View?) {
        // Taps repeated too quickly on the same view id are ignored.
        if (ClickUtils.isFastDoubleClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.top_left_view -> {
                finish()
            }
            R.id.top_right_text_one -> {
                saveCertificate()
            }
            R.id.top_right_text_two -> {
                shareCertificate()
            }
        }
    }

    private fun saveCertificate() {
        // A file that exists with length > 0 counts as already saved. Otherwise mode 1 downloads
        // it and reports the path on success.
        val saveImage = FileUtils.getQmPictureDir() + fileType + "_" + fileId + ".png"
        val file = File(saveImage)
        if(file.exists() && file.length() > 0 ){
            ToastUtils.showToastText("保存成功，路径：$saveImage")
        }else downloadCertificate(1)
    }

    private fun shareCertificate() {
        // Looks in the download directory, while a mode-0 download writes to the picture-directory
        // path built in downloadCertificate and then shares that file.
        val saveImage = FileUtils.getDownloadDir() + fileType + "_" + fileId + ".png"
        val file = File(saveImage)
        if(file.exists() && file.length() > 0 ){
            shareFile(saveImage)
        }else downloadCertificate(0)
    }

    /**
     * 分享文件
     */
    fun shareFile(filePath: String) {
        // An empty path stops here. A missing file also reports length 0, so it stops at the next
        // check.
        if (filePath.isEmpty()) {
            ToastUtils.showToastText("证书文件异常")
            return
        }
        val file = File(filePath)
        if (file.length() == 0L) {
            ToastUtils.showToastText("证书文件异常")
            return
        }
        // 由于是跨包访问，在 7.0 后使用 FileProvider 的方式
        val uriForFile =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果SDK版本>=24，使用FileProvider兼容安卓7.0
                // FileProvider only builds this content URI if the authority matches a provider
                // declared for the app.
                FileProvider.getUriForFile(applicationContext, "$packageName.provider", file)
            } else {
                Uri.fromFile(file)
            }
        // The file is offered as an image stream through a system chooser.
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
        intent.type = "image/*"
        startActivity(Intent.createChooser(intent, "分享到："))
    }

    /**
     * Called on request failure. It hides the WebView and shows status 1 with the server's
     * message.
     */
    override fun showMessage(toast: String) {
        findViewById<WebView>(R.id.mPdfView).visibility = View.GONE
        findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).run {
            setNoDataToast("获取信息失败：$toast")
            setLayoutStatus(1)
        }
    }

    override fun showCerInfo(cerInfo: CerInfo) {
        AppLog.info("pdf证书：$cerInfo")
        // Only responses with version >= 2 and a non-empty certUrl are shown here. The image goes
        // into the PhotoView with a placeholder drawable, and an event carrying chain_hash is
        // posted.
        if (cerInfo.version >= 2 && "" != cerInfo.certUrl) {
            certUrl = cerInfo.certUrl
            findViewById<WebView>(R.id.mPdfView).visibility = View.GONE
            findViewById<PDFView>(R.id.pdfView).visibility = View.GONE
            ImageLoader.loadImage(certUrl, findViewById<PhotoView>(R.id.mCerView), R.drawable.pic_zhanwei_day)

            val busEvent = EventMessage(70)
            busEvent.chain_hash = cerInfo.chain_hash
            EventBus.getDefault().post(busEvent)
        } else {
            // Every other response opens the detail screen with the same type and id and closes
            // this one.
            CertificationDetailActivity.start(this, fileType, fileId)
            finish()
        }
    }

    private fun onPdfLoadSuccess() {
        findViewById<WebView>(R.id.mPdfView).visibility = View.GONE
        AppLog.info("pdf.加载成功")
    }

    /**
     * Falls back to the bundled asset page, with certUrl appended as its query.
     */
    private fun onPdfLoadError(t: Throwable?) {
        AppLog.info("pdf.加载出错:${t?.message}")
        findViewById<WebView>(R.id.mPdfView).run {
            visibility = View.VISIBLE
        }
        findViewById<WebView>(R.id.mPdfView).loadUrl("file:///android_asset/index.html?$certUrl") //调用本地的assets下面的html
    }

    override fun onDestroy() {
        // Posted before super.onDestroy, so subscribers hear of it while the activity still
        // exists.
        EventBus.getDefault().post(EventMessage(25))
        super.onDestroy()
    }

    companion object {
        /**
         * These extra keys must match the ones initDatas reads, where "act_type" becomes fileType
         * and "file_islocal" becomes fileId.
         */
        fun start(context: Context, fileType: String, fileId: String) {
            val intent = Intent(context, PdfActivity::class.java).also { intent ->
                intent.putExtra("act_type", fileType)
                intent.putExtra("file_islocal", fileId)
            }
            context.startActivity(intent)
        }
    }

}
