/*
 * Loads the web page described by a WebInfo extra into an AgentWeb view, shows its address and
 * open time, and uploads proof of the page through the presenter. The proof is either a bitmap of
 * the scroll view saved to the picture directory 10 seconds after startAutoUpload, or a screen
 * recording toggled by tapping the title, whose finished file arrives as an EventBus message of
 * type 78. In edit mode the first page finish starts the capture by itself; otherwise the right
 * title button does. The isManualUpload flag decides whether the presenter's showResult and
 * showError only toast, or post event 75 or 76 and close the screen. One Handler carries the
 * delayed capture, the delayed title hiding and the scroll messages, and onDestroy clears them
 * all.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.dialog.FileAccessHintDialog
import app.dialog.UploadProgressDialog
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FileItem
import com.briretra.qzzj.bean.file.WebInfo
import app.presenter.UploadPresenter as WebUrlPresenter
import com.briretra.qzzj.service.RecordVideoService
import com.briretra.qzzj.widget.AlignTextView
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.trello.rxlifecycle3.LifecycleTransformer
import app.contract.FileOperationView
import app.contract.StepKeyedPresenter
import app.bootstrap.FileUtils
import app.util.AppLog
import app.util.DateUtils
import app.util.ImageUtils
import util.toast
import app.capture.AppState
import app.config.AppConstants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.text.SimpleDateFormat

open class WebObtain2Activity : MvpBaseActivity<FileOperationView, StepKeyedPresenter>(),
    FileOperationView, View.OnClickListener {

    /**
     * Page item read from the intent; its id and series go into file names, the recording title,
     * dialog text and log lines.
     */
    private var webInfo: WebInfo? = null
    /**
     * Held from onShowFileChooser until onActivityResult answers it; it is set to null after each
     * answer so the page gets exactly one reply.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private lateinit var agentWeb: AgentWeb
    private lateinit var url: String
    /**
     * Set in showUrlAndTime when the page is opened; both uploads send it converted to seconds as
     * proof_time.
     */
    private var startTime: Long = 0
    /**
     * Assigned only in captureAndSave, just before uploadScreenshot reads it.
     */
    private lateinit var addFilePath: String
    private var progressDialog: UploadProgressDialog? = null
    private var hintDialog: FileAccessHintDialog? = null
    private var isVideoPending = false
    private var pendingFilePath: String? = null
    /**
     * Chooses between starting and stopping the screen recording on each title tap.
     */
    private var isRecording = false
    private var fileTitle = ""
    private var isEditMode: Boolean = false
    /**
     * Lets onPageFinished start the automatic upload only once, even if later pages finish loading
     * too.
     */
    private var isFirstLoad = true
    /**
     * True for the button-started upload and false for the automatic one; showResult and showError
     * branch on it.
     */
    private var isManualUpload = true
    /**
     * Replaced in onPageFinished by the scroll view height plus the web layout height; it also
     * bounds autoScroll.
     */
    private var webHeight = 1500 //截图区域最大高度
    /**
     * Message 0 runs autoScroll. Returning false still lets the Handler's own handleMessage run,
     * while posted runnables skip this callback.
     */
    private val handler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == 0) {
            autoScroll()
        }
        false
    })
    private var scrollPosition = 0
    /**
     * Recomputed in onPageFinished as one sixth of webHeight.
     */
    private var scrollStep = 200 //每次滚动的高度
    private val hideTitleRunnable = Runnable { hideTitleLayout() }




    override fun getLayoutRes(): Int {
        return R.layout.activity_web_obtain2

    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle<Any?>()
    }

    /**
     * startTime is taken here, so the proof time is when the page was opened, not when it was
     * captured.
     */
    private fun showUrlAndTime() {
        val web_url = findViewById<AlignTextView>(R.id.mWebUrl)
        //网址
        web_url.text = url
        //时间
        startTime = System.currentTimeMillis()
        AppLog.info("时间戳：" + startTime)
        findViewById<TextView>(R.id.mCreateTime).text =
            DateUtils.formatDate(startTime, SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss"))
    }

    /**
     * Only written by uploadVideo, which records the size it sent.
     */
    private var fileSize = "0"

    /**
     * The web view is created only after url is set, because initAgentWeb starts loading it at
     * once; the dialogs are built afterwards.
     */
    override fun initDatas() {
        registerEventBus(this)
        //标题栏
        findViewById<ImageView>(R.id.top_left_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_right_text_two).visibility = View.VISIBLE

        findViewById<TextView>(R.id.top_title_text).setText(R.string.web_title)
        findViewById<TextView>(R.id.top_right_text_two).text = "手动\n上传"

        findViewById<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findViewById<TextView>(R.id.top_right_text_two).setOnClickListener(this)
        findViewById<TextView>(R.id.top_title_text).setOnClickListener(this)

        webInfo =
            intent.getSerializableExtra("webview_url") as WebInfo
        // The same keys are written by start in the companion object.
        isEditMode = intent.getBooleanExtra("audio_isedit", false)
        if (webInfo == null) {
            return
        }

        AppLog.info("自动上传.序号" + webInfo!!.id + "，网页加载。。")


        url = webInfo!!.url
        AppLog.info("自动上传.加载链接为：" + url)
        showUrlAndTime()
        initAgentWeb()

        initProgressDialog()
        showImageFailDialog()
    }

    /**
     * Only builds the failure dialog once and keeps it; nothing here shows it.
     */
    private fun showImageFailDialog() {
        if (hintDialog == null) {
            hintDialog = FileAccessHintDialog.Builder(this@WebObtain2Activity)
                .setSourceType("上传图片失败")
                .setSureText("退出")
                .build()
        }
    }

    /**
     * The dialog is built only once, but the cancel listener is attached on every call; cancelling
     * stops the presenter's uploads and shows a toast.
     */
    private fun initProgressDialog() {
        if (progressDialog == null) {
            progressDialog =
                UploadProgressDialog.Builder(this@WebObtain2Activity).setTitle("序号：" + webInfo?.id + "上传中").build()
            progressDialog?.setOutsideCancelable(false)
        }
        progressDialog?.setListener { this@WebObtain2Activity.cancelUpload() }
    }

    /**
     * 取消上传
     */
    private fun cancelUpload() {
        (presenter as WebUrlPresenter).cancelUploads()
         "您已取消上传".toast()
    }

    /**
     * The web view fills the frame (-1 is match parent), shows an error layout when the main frame
     * fails, and sends page events to the two inner clients below.
     */
    private fun initAgentWeb() {
        agentWeb = AgentWeb.with(this) //传入Activity or Fragment
            .setAgentWebParent(
                findViewById<FrameLayout>(R.id.mWebViewLayout),
                LinearLayout.LayoutParams(-1, -1)
            ) //传入AgentWeb的父控件
            .useDefaultIndicator() // 使用默认进度条
            .setWebChromeClient(UploadWebChromeClient())
            .setWebViewClient(UploadWebViewClient())
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK) //打开其他页面时，弹窗质询用户前往其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb() //创建AgentWeb
            .ready()
            .go(url)
    }

    private fun hideTitleLayout() {
        findViewById<LinearLayout>(R.id.mTitleLayout).visibility = View.GONE
    }

    /**
     * Request code 0 is the one onActivityResult checks, so the pick reaches filePathCallback.
     */
    private fun openFileChooser() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.setType("*/*")
        startActivityForResult(Intent.createChooser(i, "上传文件"), 0)
    }

    /**
     * The presenter's message is ignored; the dialog always shows a fixed text.
     */
    override fun showLoadingDialog(message: String?) {
        showCustomDialog("上传中...")
    }

    override fun showProgress() {
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun hideLoading() = dismissDialog()

    override fun setRefreshing(refreshing: Boolean) {
    }

    /**
     * Closes the upload progress dialog.
     */
    override fun showEmpty() {
        progressDialog?.dismiss()
    }

    /**
     * Passes the presenter's count straight to the progress dialog.
     */
    override fun showCount(count: Int) {
        progressDialog?.setProgress(count)
    }

    fun showUploadDialog() {
        progressDialog?.show()
    }

    override fun showToast(message: String?) {
    }

    /**
     * Manual upload: only a toast, and the screen stays open. Automatic upload: posts event 76 and
     * closes, so the sender can go on.
     */
    override fun showError(toast: String) {
        if (isManualUpload) {
            "上传失败".toast()
            return
        }
        AppLog.info("自动上传.序号：" + webInfo?.id + "，上传失败。。。")
        EventBus.getDefault().post(EventMessage(76))
        finish()
    }

    override fun showFiles(infoList: List<WebInfo>) {
    }

    /**
     * Builds the image record from the saved capture. The name is the file name cut at its first
     * dot, e.g. "12-x-3.jpg" gives "12-x-3"; the size is the file length in bytes, and fileType 15
     * marks a screenshot.
     */
    private fun uploadScreenshot() {
        val userId = AppState.getInstance().userId
        val file = File(addFilePath)
        val fileName = file.name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val fileN = fileName[0]
        val fileItem = FileItem()
        fileItem.filePath = (addFilePath)
        fileItem.name = (fileN)
        fileItem.imgUrl = (addFilePath)
        fileItem.time = (DateUtils.millisToSeconds(startTime).toString())
        fileItem.size = (file.length().toString())
        fileItem.userId = (userId)
        fileItem.fileType = (15)
        fileItem.imei = (AppState.getInstance().getDeviceId(this))
        fileItem.site = (AppState.getInstance().locationText)
        fileItem.is_certified = "0"
        fileItem.state = "0"
        uploadImage(fileItem)
    }

    //上传类型
    private var uploadType = 15

    //上传文件网络请求
    private fun uploadImage(fileItem: FileItem) {
        // With user id "-1" it returns at once, so neither showResult nor showError is called.
        val userId = AppState.getInstance().userId
        if (userId == "-1") {
            return
        }
        val map = HashMap<String, String>()
        map["member_id"] = userId
        map["img_title"] = fileItem.name
        map["size"] = fileItem.size
        map["description"] = ""
        map["proof_time"] = DateUtils.millisToSeconds(startTime).toString()
        map["site"] = fileItem.site
        map["imei"] = fileItem.imei

        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME

        // Sends the form fields and the local path to the presenter, whose callbacks come back to
        // showResult or showError.
        presenter.stepKeyedA(map, fileItem.filePath)
        AppLog.info("自动上传.序号：" + webInfo?.id + "，开始上传。。。")
    }


    /**
     * 上传录屏视频
     */
    private fun uploadVideo(fileItem: FileItem) {
        // Called from onMessageEvent with the finished recording; the title comes from fileTitle,
        // which the title tap set.
        val userId = AppState.getInstance().userId
        if (userId == "-1") {
            return
        }
        // Once set to 17 here, uploadType is not set back to the image value within this class.
        uploadType = 17
        pendingFilePath = fileItem.filePath
        val map = HashMap<String, String>()
        map["member_id"] = userId//用户Id
        map["file_title"] = fileTitle  //录屏时的文件名，用于展示
        map["time_length"] = fileItem.time_length.toString() // 视频时长
        map["width"] = fileItem.width
        map["height"] = fileItem.height
        map["size"] = fileItem.size.toString() //文件大小
        map["proof_time"] = DateUtils.millisToSeconds(startTime).toString() // 取证时间时间戳
        map["description"] = ""//描述，暂时没有
        map["site"] = fileItem.site //取证地址
        map["imei"] = fileItem.imei//手机串号
        map["fix"] = fileItem.fix//截屏方式
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        // The video path uses the presenter's second upload call, which also gets the item's flag.
        presenter.stepKeyedB(map, fileItem.filePath, fileItem.flag)
        fileSize = fileItem.size.toString()
        isVideoPending = false
    }


    /**
     * Only request 0, the file chooser, is handled; any result code other than OK or CANCELED
     * leaves filePathCallback waiting.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            when (resultCode) {
                RESULT_OK -> {
                    var result: Uri? = null
                    // With OK but no data, result stays null, so the page gets null just as on
                    // cancel.
                    if (data == null) {
                        if (filePathCallback != null) {
                            result = data?.getData()
                            filePathCallback?.onReceiveValue(result?.let { arrayOf(it) })
                            filePathCallback = null
                        }
                    }

                    // Reached with the callback still set only when data was present; the page
                    // then gets the picked Uri, or null if the intent carried none.
                    if (filePathCallback != null) {
                        result = data?.getData()
                        filePathCallback?.onReceiveValue(result?.let { arrayOf(it) })
                        filePathCallback = null
                    }
                }

                RESULT_CANCELED -> {
                    if (filePathCallback != null) {
                        filePathCallback?.onReceiveValue(null)
                        filePathCallback = null
                    }
                }

            }
        }
    }

    override fun onClick(view: View?) {
        // Taps repeated too fast on the same view are dropped.
        if (ClickUtils.isFastClick(view?.id)) {
            return
        }
        when (view?.id) {
            R.id.top_right_text_two -> {
                isManualUpload = true
                // Marks the upload as manual, so success or failure only shows a toast and the
                // screen stays open.
                startAutoUpload()
            }

            R.id.top_left_view -> finish()
            R.id.top_title_text -> {
                if (isRecording) {
                    isRecording = false
                    RecordVideoService.stopScreenRecord()
                    // Stopping also cancels a pending hide and shows the title bar again, so it
                    // can be tapped to start the next recording.
                    handler.removeCallbacks(hideTitleRunnable)
                    findViewById<LinearLayout>(R.id.mTitleLayout).visibility = View.VISIBLE
                } else {
                    isRecording = true
                    val formatDate =
                        DateUtils.formatDate(System.currentTimeMillis(), SimpleDateFormat("yyyyMMdd"))
                    val fileName = formatDate + "_upload_result.txt"

                    // Appends one line per recording to a daily file named like
                    // yyyyMMdd_upload_result.txt, holding the item id, the current webHeight and a
                    // label for the recording method.
                    FileUtils.appendLine(this, fileName, "${webInfo?.id}-$webHeight-录屏方式上传")
                    fileTitle =
                        "${webInfo?.id}-${formatDate}-${webInfo?.series}"
                    RecordVideoService.startScreenRecordWithoutAudio()
                    // The title bar is hidden 6000 ms after the recording starts, unless a second
                    // tap stops it first.
                    handler.postDelayed(hideTitleRunnable, 1000 * 6)
                }
            }
        }
    }

    private inner class UploadWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            val height2 = findViewById<ScrollView>(R.id.mScrollView)
            AppLog.info(
                "高度1：" + findViewById<ScrollView>(R.id.mScrollView).height + "Web:" +
                        findViewById<FrameLayout>(R.id.mWebViewLayout).height
            )

            // Caps the web container at 8192 pixels, e.g. a 10000 px layout is set to 8192.
            if (findViewById<FrameLayout>(R.id.mWebViewLayout).height >= 8192) {
                var layoutParams =
                    findViewById<FrameLayout>(R.id.mWebViewLayout).getLayoutParams() as LinearLayout.LayoutParams
                layoutParams.height = 8192
                findViewById<FrameLayout>(R.id.mWebViewLayout).setLayoutParams(layoutParams)
            }

            // E.g. a scroll view of 1200 px and a web layout of 3000 px give webHeight 4200 and
            // scrollStep 700.
            webHeight = height2.height +
                    findViewById<FrameLayout>(R.id.mWebViewLayout).height
            scrollStep = webHeight / 6

            // The automatic upload starts only on the first finished page and only in edit mode;
            // otherwise the user starts it with the button.
            if (isFirstLoad == false) return
            if (isEditMode == false) return
            isFirstLoad = false
            isManualUpload = false
            startAutoUpload()

        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            AppLog.info("error=" + errorCode + "描述=" + description)
        }

        override fun shouldInterceptRequest(
            view: WebView,
            request: WebResourceRequest
        ): WebResourceResponse? {
            // Passes the request on to the older overload that takes the address as a string.
            return shouldInterceptRequest(view, request.url.toString())
        }

        /**
         * Every link is opened in this same view.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }
    }

    /**
     * Each call posts its own capture, so two calls lead to two captures and two uploads.
     */
    private fun startAutoUpload() {
        //延迟10秒调用截图方法，待页面加载完成
        AppLog.info("自动上传.网址加载完成")
        "等待网页信息加载完成，请耐心等待".toast()
        handler.postDelayed(Runnable { captureAndSave() }, (10 * 1000).toLong())
    }

    private fun captureAndSave() {
        val formatDate =
            DateUtils.formatDate(System.currentTimeMillis(), SimpleDateFormat("yyyyMMdd"))
        // The whole scroll view, with the address and time header, becomes one bitmap.
        val captureView = ImageUtils.captureView(findViewById<ScrollView>(R.id.mScrollView), 20000)
        AppLog.info("宽：${captureView.width}-高：${captureView.height}")
        // The path is built from the item id, the day and the series, the same parts as the
        // recording's fileTitle.
        addFilePath =
            FileUtils.getPictureDir() + "${webInfo?.id}-${formatDate}-${webInfo?.series}.jpg"
        ImageUtils.saveBitmapAsPng(this@WebObtain2Activity, captureView, addFilePath)
        AppLog.info("保存路径" + addFilePath)
        AppLog.info("自动上传.网址截图保存完成。")
        // Captures and uploads straight away, without checking that the page has finished loading.
        uploadScreenshot()
    }

    /**
     * Each message moves the scroll view down by scrollStep and schedules the next one a second
     * later, until the position passes webHeight. It then jumps back to the top and stops. With
     * webHeight 4200 and step 700, it goes 700, 1400, … 4200, then 4900, which is over 4200, so it
     * resets to 0.
     */
    private fun autoScroll() {
        scrollPosition += scrollStep
        findViewById<ScrollView>(R.id.mScrollView)?.smoothScrollTo(0, scrollPosition)
        if (scrollPosition <= webHeight) {
            handler.sendEmptyMessageDelayed(0, 1 * 1000L)
        } else {
            findViewById<ScrollView>(R.id.mScrollView)?.smoothScrollTo(0, 0)
            scrollPosition = 0
        }

        AppLog.info("WEB.滑动：" + scrollPosition)

        AppLog.info(
            "WEB.高度2：" + findViewById<ScrollView>(R.id.mScrollView).height + "Web:" +
                    findViewById<FrameLayout>(R.id.mWebViewLayout).height
        )
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // Drops any pending capture, title hiding or scroll step, so none of them runs after the
        // screen is gone.
        handler?.removeCallbacksAndMessages(null)

        super.onDestroy()
    }


    /**
     * Runs on the main thread. Event 78 with a file item starts the video upload; other events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventMessage: EventMessage) {
        if (eventMessage.eventType == 78) {
            val fileItem = eventMessage.fileItem
            if (fileItem != null) {
                uploadVideo(fileItem)
            }
        }
    }

    override fun createPresenter(): StepKeyedPresenter{
        // The presenter is an UploadPresenter under an alias; cancelUpload casts back to it.
        return WebUrlPresenter(this@WebObtain2Activity)
    }

    override fun createView(): FileOperationView {
        return this
    }

    /**
     * Manual upload: a toast, the user's screenshot count goes up by one (only if a user is set),
     * and event 50 is posted. Automatic upload: event 75 is posted and the screen closes.
     */
    override fun showResult(toast: String, fileId: String) {
        if (isManualUpload) {
            "上传成功".toast()
            val user = AppState.getInstance().user ?: return
            user.screenshot_num = (user.screenshot_num + 1)
            val eventMessage = EventMessage(50)
            EventBus.getDefault().post(eventMessage)
            return
        }

        AppLog.info("自动上传.序号：" + webInfo?.id + "，上传成功。。。")
        EventBus.getDefault().post(EventMessage(75))
        finish()
    }

    /**
     * Shows web loading progress and answers the page's file input requests.
     */
    private inner class UploadWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            if (findViewById<ProgressBar>(R.id.mWebProgress) == null) return
            AppLog.info("newProgress==$newProgress")
            // The bar is hidden at 100 percent and shown with the current value below that.
            if (newProgress == 100) {
                findViewById<ProgressBar>(R.id.mWebProgress).visibility = View.INVISIBLE
            } else {
                findViewById<ProgressBar>(R.id.mWebProgress).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.mWebProgress).progress = newProgress
            }
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            super.onReceivedTitle(view, title)
            AppLog.info("title---" + title!!)
        }

        /**
         * Keeps the page's callback and opens the system chooser; returning true tells WebView the
         * request will be answered.
         */
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri>>,
            fileChooserParams: android.webkit.WebChromeClient.FileChooserParams
        ): Boolean {
            this@WebObtain2Activity.filePathCallback = filePathCallback
            openFileChooser()
            return true
        }


    }

    companion object {
        /**
         * Packs the item and the edit flag under the keys initDatas reads back.
         */
        fun start(context: Context, item: WebInfo, isEdit: Boolean) {
            val starter = Intent(context, WebObtain2Activity::class.java)
            starter.putExtra("webview_url", item)
            starter.putExtra("audio_isedit", isEdit)
            context.startActivity(starter)
        }
    }
}
