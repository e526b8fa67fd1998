/*
 * Loads a web page into a web view inside a scroll view and turns it into evidence, either as a
 * long screenshot saved as a JPEG or as a screen recording run by RecordVideoService. Setup runs
 * from initDatas through initViews and loadWebPage. The capture buttons go through
 * startCaptureOrScroll, which may zoom the page and poll its height through scheduleHeightCheck
 * and checkHeightAndContinue before startCapture picks screenshot or recording. Recording state
 * arrives as EventBus messages in onMessageEvent, and while auto-scroll is on, a Handler message
 * with what 1 repeatedly runs autoScrollStep. The fields contentHeight, pageHeight, scrollOffset
 * and isRecording are shared by these paths and by the JavaScript resize callback, and resetUi
 * returns the screen to browsing mode.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.permission.PermissionUtils
import app.bootstrap.FileUtils
import app.capture.AppState
import app.context.AppContext
import app.dialog.AskDialog
import app.ui.WebSetPopup
import app.util.DateUtils
import app.util.DensityUtils
import app.util.ImageUtils
import app.util.ToastUtils
import app.util.AppLog
import web.KeywordUrlResolver
import clicks.ClickUtils
import ads.KeyboardHeightHelper

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FileItem
import com.briretra.qzzj.service.RecordVideoService
import com.briretra.qzzj.widget.AlignTextView
import com.briretra.qzzj.widget.LoadStatusLayout
import com.briretra.qzzj.widget.X5WebView
import com.tencent.smtt.sdk.WebView

import java.io.File
import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Toggles between a browsing layout and a capture layout. Which one is showing is tracked by the
 * visibility of mTopTitleLayout, which showScreenStartUi shows and resetUi hides.
 */
class WebForensicsActivity : BaseActivity(), View.OnClickListener {
    companion object Companion {
        /**
         * Callback for uiHandler. Message 1 is the only one acted on, and it advances auto-scroll
         * by one step. Returning false lets Handler.handleMessage run afterwards, which does
         * nothing here.
         */
        private fun handleUiMessage(activity: WebForensicsActivity, msg: Message): Boolean {
            if (msg.what == 1) {
                activity.autoScrollStep()
            }
            return false
        }

        /**
         * Runs 1.5 s after scheduleHeightCheck. The page counts as settled when the summed height
         * is no more than 500 px above the baseline in pageHeight. For example, with pageHeight
         * 2000, a height of 2400 starts capture but 2600 schedules another check. After three
         * retries, scheduleHeightCheck captures anyway.
         */
        private fun checkHeightAndContinue(activity: WebForensicsActivity) {
            activity.contentHeight = activity.vId<ScrollView>(R.id.mScrollView).height + activity.vId<X5WebView>(R.id.mWebView).height
            AppLog.info("延迟任务：当前高度：${activity.contentHeight},初始高度+500：${activity.pageHeight + 500}")
            if (activity.contentHeight <= activity.pageHeight + 500) {
                activity.startCapture()
            } else {
                activity.scheduleHeightCheck()
            }
        }

        /**
         * Runs on the UI thread after the page reports its body height through resize. A height of
         * 0 scales the current view height by the whole-number part of the density. Any other
         * height sets a fixed 1500 px and then wrap-content, so the view ends with wrap-content
         * height. The heights are read again 500 ms later, after layout has had time to run.
         */
        private fun applyWebHeight(scrollHeight: Float, activity: WebForensicsActivity) {
            AppLog.info("网页高度重设：$scrollHeight")
            if (scrollHeight == 0f) {
                // Density is truncated before multiplying. A 800 px view at density 2.75 becomes
                // 800 × 2 = 1600 px.
                val targetHeight = activity.vId<X5WebView>(R.id.mWebView).height *
                        activity.resources.displayMetrics.density.toInt()
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight)
                activity.vId<X5WebView>(R.id.mWebView).layoutParams = params
            } else {
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1500)
                activity.vId<X5WebView>(R.id.mWebView).layoutParams = params
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                activity.vId<X5WebView>(R.id.mWebView).layoutParams = lp
            }
            activity.vId<X5WebView>(R.id.mWebView).postDelayed({
                updateWebHeight(activity, scrollHeight)
            }, 500)
        }

        /**
         * Sets contentHeight and pageHeight to the same measured sum, so pageHeight becomes the
         * baseline that checkHeightAndContinue compares later heights against. calculatedHeight is
         * only logged.
         */
        private fun updateWebHeight(activity: WebForensicsActivity, scrollHeight: Float) {
            if (activity.vId<ScrollView?>(R.id.mScrollView) != null && activity.vId<X5WebView?>(R.id.mWebView) != null) {
                val calculatedHeight = scrollHeight * activity.resources.displayMetrics.density.toInt()
                activity.contentHeight = activity.vId<ScrollView>(R.id.mScrollView).height + activity.vId<X5WebView>(R.id.mWebView).height
                activity.pageHeight = activity.vId<ScrollView>(R.id.mScrollView).height + activity.vId<X5WebView>(R.id.mWebView).height
                AppLog.info("网页高度：${activity.contentHeight},计算高度：$calculatedHeight")
            }
        }

        /**
         * The extra keys must match the ones read in initDatas. The audioEdit flag is true for the
         * mobile layout and false for the desktop layout, as used by the popup's device switch.
         */
        fun launch(context: Context, url: String, actType: Int, audioEdit: Boolean) {
            val intent = Intent(context, WebForensicsActivity::class.java)
            intent.putExtra("webview_url", url)
            intent.putExtra("audio_isedit", audioEdit)
            intent.putExtra("act_type", actType)
            context.startActivity(intent)
        }

        /**
         * Accessors that let anonymous listeners and companion helpers reach the activity's
         * private state.
         */
        fun getUiHandler(activity: WebForensicsActivity) = activity.uiHandler
        fun runStartScreenUi(activity: WebForensicsActivity) = activity.showScreenStartUi()
        fun runCaptureScreenshot(activity: WebForensicsActivity) = activity.captureScreenshot()
        fun getContentHeight(activity: WebForensicsActivity) = activity.contentHeight
        fun getInitialUrl(activity: WebForensicsActivity) = activity.initialUrl
        fun isUrlSynced(activity: WebForensicsActivity) = activity.urlSynced
        fun isAudioEdit(activity: WebForensicsActivity) = activity.audioEdit
        fun getPopWindow(activity: WebForensicsActivity) = activity.popWindow
        fun getActType(activity: WebForensicsActivity) = activity.actType
        fun isRecording(activity: WebForensicsActivity) = activity.isRecording
        fun setContentHeight(activity: WebForensicsActivity, value: Int) { activity.contentHeight = value }
        fun setPageHeight(activity: WebForensicsActivity, value: Int) { activity.pageHeight = value }
        fun setUrlSynced(activity: WebForensicsActivity, value: Boolean) { activity.urlSynced = value }
        fun setScrollOffset(activity: WebForensicsActivity, value: Int) { activity.scrollOffset = value }
        fun setInitialUrl(activity: WebForensicsActivity, value: String) { activity.initialUrl = value }
    }

    private var url: String = ""
    private var audioEdit: Boolean = false
    /**
     * Chooses the evidence type. 27, 28 and 29 pick the file names, and 28 turns off auto-scroll,
     * screenshots and JavaScript resizing.
     */
    private var actType: Int = 26
    /**
     * Path of the latest screenshot. initDatas sets it to empty before any view code runs, and
     * empty means no screenshot is pending.
     */
    private lateinit var addFilePath: String
    private var createTime: Long = 0
    /**
     * Starts true so the first progress callback leaves the typed URL alone. Every callback then
     * sets it false, so later callbacks copy the web view URL into the input and label.
     */
    private var urlSynced: Boolean = true

    /**
     * First URL seen at 100 % progress. backOrFinish will not go back past it.
     */
    private var initialUrl: String = ""
    private lateinit var keyBoardHelper: KeyboardHeightHelper
    private var isCapturing: Boolean = false
    /**
     * Set by events 79 and 81 and cleared by events 80 and 82, not by the start and stop calls
     * themselves.
     */
    private var isRecording: Boolean = false
    /**
     * Set by saveFileItem so that resetUi keeps the saved JPEG instead of deleting it.
     */
    private var fileSaved: Boolean = false
    /**
     * Target Y for auto-scroll. Touch moves overwrite it with the current scrollY, so scrolling
     * resumes from where the user left off.
     */
    private var scrollOffset = 0
    private var recordName: String = ""
    /**
     * Makes autoScrollStep refresh contentHeight only once. Nothing in this class clears it again.
     */
    private var heightUpdated: Boolean = false
    /**
     * Sum of scroll view and web view heights. It is re-measured at 100 % progress, before
     * capture, and once during auto-scroll.
     */
    private var contentHeight: Int = 1500
    /**
     * Baseline height recorded when a page finishes or is resized, used to detect a height that is
     * still growing.
     */
    private var pageHeight: Int = 0
    /**
     * Holds DensityUtils.getNavBarHeight. autoScrollStep stops once the offset passes
     * contentHeight minus half of this value.
     */
    private var screenHeight: Int = 0
    private var popWindow: WebSetPopup? = null
    /**
     * Pixels added per auto-scroll step. Steps run 10 ms apart, and event 79 replaces the value
     * with the configured screen speed.
     */
    private var scrollStep = 20
    /**
     * Counts height checks since the last startCaptureOrScroll. It is reset there and incremented
     * in scheduleHeightCheck.
     */
    private var retryCount: Int = 0
    /**
     * Remembers that the recording UI was blocked by a permission request, so event 73 or 74
     * reopens it instead of starting capture again.
     */
    private var needPermission: Boolean = false
    /**
     * URL current when recording started. handleBack stops going back once it reaches this page.
     */
    private var lastUrl: String = ""
    /**
     * Views found by id, so repeated vId calls skip findViewById.
     */
    private val viewCache = LinkedHashMap<Int, View>()
    /**
     * Built on the thread that creates the activity, the main thread, so callbacks can touch
     * views. Removing all its callbacks and messages also cancels pending height checks and
     * auto-scroll steps.
     */
    private val uiHandler = Handler { message -> handleUiMessage(this, message) }
    /**
     * Pixel limit passed to the screenshot routine. Pages at least this tall make startCapture
     * offer recording instead.
     */
    private val maxCaptureHeight: Int = 15000

    /**
     * Sets the layout mode before loading and registers this activity as the JavaScript object
     * "APP". Loading progress drives most of the height, history and auto-scroll state.
     */
    private fun loadWebPage() {
        uiHandler.postDelayed({
            AppState.getInstance().setLoginRequired(true)
        }, 10000)
        vId<X5WebView>(R.id.mWebView).setWebType(audioEdit)
        vId<X5WebView>(R.id.mWebView).loadUrl(url)
        vId<X5WebView>(R.id.mWebView).addJavascriptInterface(this, "APP")
        vId<X5WebView>(R.id.mWebView).setOnWebViewLoadListener(object : X5WebView.LoadListener {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (vId<ProgressBar?>(R.id.mWebProgress) == null) return
                AppLog.info("newProgress==$newProgress")
                // At full progress the heights are re-measured, and in mobile mode the page is
                // asked to report its body height through resize.
                if (newProgress == 100) {
                    vId<ProgressBar>(R.id.mWebProgress).visibility = View.INVISIBLE
                    contentHeight = vId<ScrollView>(R.id.mScrollView).height + vId<X5WebView>(R.id.mWebView).height
                    pageHeight = vId<ScrollView>(R.id.mScrollView).height + vId<X5WebView>(R.id.mWebView).height
                    if (isAudioEdit(this@WebForensicsActivity)) {
                        vId<X5WebView>(R.id.mWebView).loadUrl("javascript:APP.resize(document.body.getBoundingClientRect().height)")
                    }
                    // Only the first finished page is recorded, so later pages compare against it.
                    if (initialUrl.isEmpty()) initialUrl = vId<X5WebView>(R.id.mWebView).url
                    // While recording with auto-screenshot on, auto-scroll resumes 2 s after a new
                    // page finishes. When not recording, any page other than the initial one is
                    // scrolled back to the top.
                    if (isRecording(this@WebForensicsActivity)) {
                        if (AppState.getInstance().isAutoScreenShot()) {
                            getUiHandler(this@WebForensicsActivity).sendEmptyMessageDelayed(1, 2000)
                        }
                    } else {
                        if (vId<X5WebView>(R.id.mWebView).copyBackForwardList().getCurrentItem().getOriginalUrl() != getInitialUrl(this@WebForensicsActivity)) {
                            vId<ScrollView?>(R.id.mScrollView)?.smoothScrollTo(0, 0)
                        }
                    }
                    AppLog.info("网页高度：${getContentHeight(this@WebForensicsActivity)},当前网页：${vId<X5WebView>(R.id.mWebView).url}")
                    vId<LoadStatusLayout>(R.id.mErrorView).visibility = View.GONE
                } else {
                    // During loading, an active recording is rewound to the top and pending scroll
                    // steps are cancelled, so auto-scroll restarts from 0 on the new page.
                    vId<ProgressBar>(R.id.mWebProgress).visibility = View.VISIBLE
                    vId<ProgressBar>(R.id.mWebProgress).progress = newProgress
                    if (isRecording(this@WebForensicsActivity)) {
                        vId<ScrollView?>(R.id.mScrollView)?.smoothScrollTo(0, 0)
                        setScrollOffset(this@WebForensicsActivity, 0)
                        getUiHandler(this@WebForensicsActivity).removeCallbacksAndMessages(null)
                    }
                }
                // Copies the loaded URL into the input and label except on the first callback (see
                // urlSynced).
                if (!isUrlSynced(this@WebForensicsActivity)) {
                    vId<EditText>(R.id.mUrlInput).setText(vId<X5WebView>(R.id.mWebView).url)
                    vId<AlignTextView>(R.id.mWebUrlStr).text = vId<X5WebView>(R.id.mWebView).url
                }
                setUrlSynced(this@WebForensicsActivity, false)
                // The forward icon shows whether history has a next page.
                if (vId<X5WebView>(R.id.mWebView).canGoForward()) {
                    vId<ImageView>(R.id.mWebNext).setImageResource(R.drawable.icon_web_next_sel)
                } else {
                    vId<ImageView>(R.id.mWebNext).setImageResource(R.drawable.icon_web_next_nor)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
            }

            // A load error switches the error view to status 1. The next completed load hides it
            // again.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                vId<LoadStatusLayout>(R.id.mErrorView).setLayoutStatus(1)
            }
        })
    }

    private fun initViews() {
        // Must run before autoScrollStep, which uses this value in its stop condition.
        screenHeight = DensityUtils.getNavBarHeight(this)
        vId<EditText>(R.id.mUrlInput).setText(url)
        vId<AlignTextView>(R.id.mWebUrlStr).text = url
        // The shown time, and the time later stored with the saved file, come from AppState's last
        // upload time, not from the capture moment.
        createTime = AppState.getInstance().getLastUploadTime()
        AppLog.info("时间戳：$createTime")
        vId<TextView>(R.id.mCreateTime).text = DateUtils.formatDate(createTime, SimpleDateFormat("yyyy年MM月dd日 HH:mm EEE"))
        vId<LoadStatusLayout>(R.id.mErrorView).setNoDataToast("网页打开异常，请刷新")
        vId<AlignTextView>(R.id.mWebUrlStr).isFocusable = true
        vId<AlignTextView>(R.id.mWebUrlStr).isFocusableInTouchMode = true
        // Moves focus to the URL label at startup.
        vId<AlignTextView>(R.id.mWebUrlStr).requestFocus()
        vId<TextView>(R.id.mObtainCancel).setOnClickListener(this)
        vId<ImageView>(R.id.mUrlRefresh).setOnClickListener(this)
        vId<ImageView>(R.id.mWebBack).setOnClickListener(this)
        vId<ImageView>(R.id.mWebNext).setOnClickListener(this)
        vId<TextView>(R.id.mWebSave).setOnClickListener(this)
        vId<ImageView>(R.id.mWebSetting).setOnClickListener(this)
        vId<ImageView>(R.id.mWebHome).setOnClickListener(this)
        vId<ImageView>(R.id.mSettingView).setOnClickListener(this)
        vId<ImageView>(R.id.mStartScreen).setOnClickListener(this)
        vId<ImageView>(R.id.mBackView).setOnClickListener(this)
        vId<ImageView>(R.id.mWebShotStart).setOnClickListener(this)
        vId<TextView>(R.id.mObtainImage).setOnClickListener(this)
        // Selects the whole URL so that typing replaces it.
        vId<EditText>(R.id.mUrlInput).selectAll()
        initKeyboardHelper()
        setupScrollTouch()
    }

    /**
     * Intent extras are read before initViews because initViews writes url into the input.
     * addFilePath is set before anything reads it. The page loads last, after all views are wired.
     */
    override fun initDatas() {
        registerEventBus(this)
        // A missing extra gives null, and toString turns that into the text "null".
        url = intent.getStringExtra("webview_url").toString()
        audioEdit = intent.getBooleanExtra("audio_isedit", true)
        actType = intent.getIntExtra("act_type", 26)
        addFilePath = ""
        initViews()
        loadWebPage()
    }

    /**
     * Lets the user take over auto-scroll during a recording. Touch down and move cancel pending
     * steps, and move also stores the current scrollY. Lifting the finger resumes stepping after
     * 1.5 s. Returning false leaves normal scrolling intact.
     */
    private fun setupScrollTouch() {
        vId<ScrollView>(R.id.mScrollView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.getAction()) {
                    MotionEvent.ACTION_DOWN -> {
                        if (isRecording(this@WebForensicsActivity) && AppState.getInstance().isAutoScreenShot()) {
                            getUiHandler(this@WebForensicsActivity).removeCallbacksAndMessages(null)
                        }
                    }
                    MotionEvent.ACTION_MOVE -> {
                        if (isRecording(this@WebForensicsActivity) && AppState.getInstance().isAutoScreenShot()) {
                            getUiHandler(this@WebForensicsActivity).removeCallbacksAndMessages(null)
                            setScrollOffset(this@WebForensicsActivity, vId<ScrollView>(R.id.mScrollView).scrollY)
                        }
                    }
                    MotionEvent.ACTION_UP -> {
                        if (isRecording(this@WebForensicsActivity) && AppState.getInstance().isAutoScreenShot()) {
                            getUiHandler(this@WebForensicsActivity).sendEmptyMessageDelayed(1, 1500)
                        }
                    }
                }
                return false
            }
        })
    }

    override fun getLayoutRes() = R.layout.activity_web_forensics

    override fun onBackPressed() {
        // In capture mode, back walks page history or leaves capture mode. Otherwise it walks
        // history or closes the activity.
        if (vId<LinearLayout>(R.id.mTopTitleLayout).visibility == View.VISIBLE) {
            handleBack()
        } else {
            backOrFinish()
        }
    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils treats as too fast are ignored.
        if (ClickUtils.isFastClick(v?.id)) return
        when (v?.id) {
            R.id.mWebSave,
            R.id.mWebShotStart -> startCaptureOrScroll()
            R.id.mUrlRefresh -> loadInputUrl()
            // The home button closes the activity outright instead of walking history.
            R.id.mWebHome -> finish()
            R.id.mWebBack -> backOrFinish()
            R.id.mBackView -> handleBack()
            R.id.mWebNext -> vId<X5WebView>(R.id.mWebView).goForward()
            R.id.mSettingView -> {
                if (isRecording) {
                    if (!AppState.getInstance().isScreenToast()) {
                        ToastUtils.showToastText("录屏功能已开启，不能跳转到设置页面")
                    }
                } else {
                    ShotSettingActivity.start(this, actType)
                }
            }
            R.id.mStartScreen -> {
                // Stopping only asks the service to stop. isRecording stays true until event 80 or
                // 82 arrives.
                if (isRecording) {
                    RecordVideoService.stopScreenRecord()
                    scrollOffset = 0
                    uiHandler.removeCallbacksAndMessages(null)
                } else {
                    startRecording()
                }
            }
            R.id.mWebSetting -> showMoreMenu()
            R.id.mObtainImage -> saveFileItem()
            R.id.mObtainCancel -> resetUi()
        }
    }

    /**
     * In desktop mode at a scale of 1 or more, scrolls to the top, changes the zoom and waits for
     * the height to settle before capturing. retryCount is reset so up to three checks run. Mobile
     * mode, or a zoomed-out page, captures at once.
     */
    private fun startCaptureOrScroll() {
        if (!audioEdit && vId<X5WebView>(R.id.mWebView).getScale() >= 1.0f) {
            retryCount = 0
            vId<ScrollView?>(R.id.mScrollView)?.smoothScrollTo(0, 0)
            vId<X5WebView>(R.id.mWebView).cycleScale()
            scheduleHeightCheck()
        } else {
            startCapture()
        }
    }

    /**
     * 延迟检查页面高度是否稳定；稳定则开始取证，否则重试（最多3次）
     */
    private fun scheduleHeightCheck() {
        // The first three calls each schedule a check 1.5 s later. The fourth call captures
        // without checking, so capture is never delayed more than about 4.5 s.
        retryCount++
        if (retryCount > 3) {
            startCapture()
            return
        }
        uiHandler.postDelayed({
            checkHeightAndContinue(this)
        }, 1500)
    }

    /**
     * 加载输入框中的URL
     */
    private fun loadInputUrl() {
        val inputUrl = vId<EditText>(R.id.mUrlInput).text.toString().trim()
        // In desktop mode the zoom changes before the new page is loaded.
        if (!audioEdit) {
            vId<X5WebView>(R.id.mWebView).cycleScale()
        }
        // The trimmed input is passed through KeywordUrlResolver.resolve before loading.
        vId<X5WebView>(R.id.mWebView).loadUrl(KeywordUrlResolver.resolve(inputUrl))
    }

    private fun handleBack() {
        try {
            // lastUrl is set to the current page when recording starts, so this compares the
            // current page against the page loaded at that moment. A URL with "/index" appended
            // counts as the same page.
            val currentUrl = vId<X5WebView>(R.id.mWebView).url
            if (vId<X5WebView>(R.id.mWebView).canGoBack() && lastUrl != currentUrl && lastUrl != "$currentUrl/index") {
                vId<X5WebView>(R.id.mWebView).goBack()
            } else if (isRecording) {
                if (!AppState.getInstance().isScreenToast()) {
                    ToastUtils.showToastText("已返回到第一页，没有上一页了哟")
                }
            } else {
                resetUi()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Goes back through history until the initial page, or that page with "/index" appended, is
     * current, then finishes. If reading the history throws, the activity still finishes.
     */
    private fun backOrFinish() {
        try {
            val backForwardList = vId<X5WebView>(R.id.mWebView).copyBackForwardList()
            val currentItem = backForwardList.currentItem
            val currentUrl = currentItem.originalUrl
            if (vId<X5WebView>(R.id.mWebView).canGoBack() && currentUrl != initialUrl && currentUrl != "$initialUrl/index") {
                vId<X5WebView>(R.id.mWebView).goBack()
            } else {
                finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    /**
     * The popup is built once and reused. Its device, tab and listener are set again on each show.
     * Tab 0 means screenshot mode and tab 1 means recording mode.
     */
    private fun showMoreMenu() {
        if (popWindow == null) {
            popWindow = WebSetPopup.Builder(this).build()
        }
        popWindow?.selectDevice(audioEdit)
        val tabIndex = if (AppState.getInstance().isWebShot()) 0 else 1
        popWindow?.selectTabIndex(tabIndex)
        popWindow?.showBottom(vId<LinearLayout>(R.id.mWebRootLayout))
        popWindow?.setContentType(actType)
        popWindow?.setListener(object : WebSetPopup.Listener {
            override fun onScreenSelected() {
                AppState.getInstance().setWebShotType(false)
                runStartScreenUi(this@WebForensicsActivity)
                getPopWindow(this@WebForensicsActivity)?.dismiss()
            }

            // Switches AppState to screenshot mode. The next capture then goes through
            // captureScreenshot.
            override fun onPicSelected() {
                AppState.getInstance().setWebShotType(true)
                getPopWindow(this@WebForensicsActivity)?.dismiss()
            }

            // Switching layout mode relaunches this activity with the opposite flag on the current
            // URL and closes this one. Choosing the mode already in use does nothing.
            override fun onMobileSelected() {
                if (!isAudioEdit(this@WebForensicsActivity)) {
                    launch(this@WebForensicsActivity, KeywordUrlResolver.resolve(vId<X5WebView>(R.id.mWebView).url), getActType(this@WebForensicsActivity), true)
                    finish()
                }
            }

            override fun onComputerSelected() {
                if (isAudioEdit(this@WebForensicsActivity)) {
                    launch(this@WebForensicsActivity, KeywordUrlResolver.resolve(vId<X5WebView>(R.id.mWebView).url), getActType(this@WebForensicsActivity), false)
                    finish()
                }
            }
        })
    }

    /**
     * Records the pending screenshot as a FileItem, opens the result dialog and posts event 55. It
     * then sets fileSaved so resetUi keeps the image. The name is the text before the first dot,
     * so "x_1.jpg" gives "x_1".
     */
    private fun saveFileItem() {
        val userId = AppState.getInstance().getUserId()

        val file = File(addFilePath)
        val parts = file.name.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val item = FileItem()
        item.filePath = addFilePath
        item.name = parts[0]
        item.setImgUrl(addFilePath)
        // The time stored is the activity's createTime, which comes from AppState's last upload
        // time (see initViews).
        item.time = DateUtils.millisToSeconds(createTime).toString()
        item.size = file.length().toString()
        item.setUserId(userId)
        item.fix = "jpg"
        item.fileType = actType
        item.imei = AppState.getInstance().getDeviceId(this)
        item.site = AppState.getInstance().getLocationText()
        item.is_certified = "0"
        item.state = "0"
        item.save()
        openResultDialog(item, actType)

        EventBus.getDefault().post(EventMessage(55))
        fileSaved = true
    }

    /**
     * The item is passed to DialogActivity as a serializable extra along with the evidence type.
     */
    private fun openResultDialog(item: FileItem, actType: Int) {
        val bundle = Bundle()
        bundle.putSerializable("file_bean", item)
        bundle.putInt("act_type", actType)
        gotoActivity(DialogActivity::class.java, false, bundle)
    }

    /**
     * Builds recordName from the evidence type, with unknown types named like type 27. The local
     * createTime shadows the field. Recording state only changes when the service answers with
     * event 79.
     */
    private fun startRecording() {
        vId<ScrollView?>(R.id.mScrollView)?.smoothScrollTo(0, 0)
        val createTime = System.currentTimeMillis()
        val sdf = AppState.getInstance().generateFileName(createTime)
        recordName = ((when (actType) {
            27 -> "网页取证"
            28 -> "短视频取证"
            29 -> "电商取证"
            else -> "网页取证"
        }) + "_" + sdf)
        RecordVideoService.startScreenRecordWithoutAudio()
    }

    /**
     * Screenshot mode (except type 28) captures an image, asking first when the web view is at
     * least maxCaptureHeight tall. Every other case opens the recording UI.
     */
    private fun startCapture() {
        AppState.getInstance().setFrameRate(actType)
        contentHeight = vId<ScrollView>(R.id.mScrollView).height + vId<X5WebView>(R.id.mWebView).height
        AppLog.info("开始取证，高度：$contentHeight")
        if (AppState.getInstance().isWebShot() && actType != 28) {
            if (vId<X5WebView>(R.id.mWebView).height >= maxCaptureHeight) {
                showLongShotDialog()
            } else {
                captureScreenshot()
            }
        } else {
            showScreenStartUi()
        }
    }

    /**
     * Must be answered, since tapping outside does not close it. Confirming switches to recording
     * and cancelling takes the screenshot anyway.
     */
    private fun showLongShotDialog() {
        val dialog = AskDialog.AskDialogBuilder(this)
            .setTitle("温馨提示")
            .setMessage("您当前网页内容较多，采用长截图无法截取全部内容，是否使用自动录屏取证？")
            .build()
        dialog.setOutsideCancelable(false)
        dialog.show()
        dialog.setListener(object : AskDialog.AskDialogListener {
            override fun onConfirm() {
                runStartScreenUi(this@WebForensicsActivity)
            }

            override fun onCancel() {
                runCaptureScreenshot(this@WebForensicsActivity)
            }
        })
    }

    private fun showScreenStartUi() {
        // While permissions for request code 1012 are still needed, opens the permission screen in
        // a new task and sets needPermission. Event 73 or 74 later calls this method again.
        if (PermissionUtils.checkPermissionsForRequest(this, 1012)) {
            PermissionDialogActivity.launchInNewTask(this, "录屏取证需要的权限", "录屏需要的核心权限（拒绝将会无法工作）", 1012)
            needPermission = true
            return
        }
        vId<LinearLayout>(R.id.mWebInputLayout).visibility = View.GONE
        vId<LinearLayout>(R.id.mTopTitleLayout).visibility = View.VISIBLE
        vId<View>(R.id.mWebTopLine2).visibility = View.VISIBLE
        vId<FrameLayout>(R.id.mScreenStartLayout).visibility = View.VISIBLE
        vId<LinearLayout>(R.id.mWebControlLayout).visibility = View.GONE
        vId<ImageView>(R.id.mWebShotStart).visibility = View.GONE
        vId<ImageView>(R.id.mWebShadowView).visibility = View.GONE
        isCapturing = true
    }

    /**
     * Shows the browsing layout and stops any recording. Deletes a screenshot that was never
     * saved, cancels pending handler work and clears the capture state.
     */
    private fun resetUi() {
        vId<RelativeLayout>(R.id.mWebNorLayout).visibility = View.VISIBLE
        vId<RelativeLayout>(R.id.mWebPicResultLayout).visibility = View.GONE
        vId<LinearLayout>(R.id.mWebControlLayout).visibility = View.VISIBLE
        vId<ImageView>(R.id.mWebShotStart).visibility = View.VISIBLE
        vId<ImageView>(R.id.mWebShadowView).visibility = View.VISIBLE
        vId<LinearLayout>(R.id.mWebInputLayout).visibility = View.VISIBLE
        vId<LinearLayout>(R.id.mTopTitleLayout).visibility = View.GONE
        vId<View>(R.id.mLockView).visibility = View.GONE
        vId<View>(R.id.mWebTopLine2).visibility = View.GONE
        vId<FrameLayout>(R.id.mScreenStartLayout).visibility = View.GONE
        vId<ImageView>(R.id.mStartScreen).setImageResource(R.drawable.icon_web_screen_start)
        vId<TextView>(R.id.mScreenTime).text = "0"
        if (isRecording) {
            RecordVideoService.stopScreenRecord()
        }
        if (addFilePath.isNotEmpty() && !fileSaved) {
            FileUtils.deleteFile(java.io.File(addFilePath))
        }
        uiHandler.removeCallbacksAndMessages(null)
        isCapturing = false
        fileSaved = false
        addFilePath = ""
    }

    /**
     * Stops a running recording and cancels handler callbacks so nothing reaches the views after
     * destruction.
     */
    override fun onDestroy() {
        unregisterEventBus(this)
        if (isRecording) {
            RecordVideoService.stopScreenRecord()
        }
        uiHandler.removeCallbacksAndMessages(null)
        keyBoardHelper.removeLayoutListener()
        super.onDestroy()
    }

    /**
     * Moves focus off the URL input when the keyboard hides. The Enter key is handled here too.
     */
    private fun initKeyboardHelper() {
        keyBoardHelper = KeyboardHeightHelper(this)
        keyBoardHelper.addLayoutListener()
        keyBoardHelper.setListener(object : KeyboardHeightHelper.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
            }

            override fun onKeyboardHidden(height: Int) {
                vId<ImageView>(R.id.mWebType).isFocusable = true
                vId<ImageView>(R.id.mWebType).isFocusableInTouchMode = true
                vId<ImageView>(R.id.mWebType).requestFocus()
            }
        })
        vId<EditText>(R.id.mUrlInput).setOnKeyListener { _, keyCode, event ->
            // 回车抬起时加载输入的网址
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                loadInputUrl()
                // Returning true consumes the key, so the input does not also insert a newline.
                true
            } else {
                false
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.getEventType()) {
            73,
            74 -> {
                // Both events are ignored without storage permission or a signed-in user.
                if (!PermissionUtils.hasStoragePermission(this) || AppContext.getInstance().getCurrentUser() == null) return
                if (needPermission) {
                    needPermission = false
                    showScreenStartUi()
                } else {
                    startCaptureOrScroll()
                }
            }
            79 -> {
                scrollOffset = 0
                // Marks recording as started. Event 81 ticks also set this flag.
                isRecording = true
                vId<ImageView?>(R.id.mStartScreen)?.setImageResource(R.drawable.icon_web_screen_stop)
                if (AppState.getInstance().isScreenLocked()) {
                    vId<View?>(R.id.mLockView)?.visibility = View.VISIBLE
                } else {
                    vId<View?>(R.id.mLockView)?.visibility = View.GONE
                }
                // With auto-screenshot on and type other than 28, auto-scroll starts after 3 s at
                // the configured speed. Otherwise the user is told to scroll by hand unless toasts
                // are turned off.
                if (AppState.getInstance().isAutoScreenShot() && actType != 28) {
                    scrollStep = AppState.getInstance().getScreenSpeed()
                    uiHandler.sendEmptyMessageDelayed(1, 3000)
                } else {
                    if (!AppState.getInstance().isScreenToast() && actType != 28) {
                        ToastUtils.showToastText("录屏功能已开启，请滑动内容进行录制")
                    }
                }
                vId<LinearLayout>(R.id.mScreenTimeLayout).visibility = View.VISIBLE
                // Marks the page the recording started on. handleBack will not go back past it.
                lastUrl = vId<X5WebView>(R.id.mWebView).url ?: ""
            }
            80 -> {
                isRecording = false
                scrollOffset = 0
                vId<LinearLayout>(R.id.mScreenTimeLayout).visibility = View.GONE
            }
            78 -> {
                resetUi()
            }
            82 -> {
                vId<LinearLayout>(R.id.mScreenTimeLayout).visibility = View.GONE
                isRecording = false
                scrollOffset = 0
                ToastUtils.showToastText("自动录屏失败")
                RecordVideoService.stopScreenRecord()
            }
            81 -> {
                // The shown time is capped at three digits, so 1234 shows as 999.
                val vv = if (event.getScreenTime() >= 1000) {
                    999L
                } else {
                    event.getScreenTime()
                }
                vId<TextView>(R.id.mScreenTime).text = vv.toString()
                isRecording = true
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    // 自动滑动步进
    private fun autoScrollStep() {
        if (vId<ScrollView?>(R.id.mScrollView) != null && vId<X5WebView?>(R.id.mWebView) != null && actType != 28) {
            scrollOffset += scrollStep
            vId<ScrollView>(R.id.mScrollView).smoothScrollTo(0, scrollOffset)
            if (scrollOffset >= (contentHeight / 2)) {
                if (!heightUpdated) {
                    contentHeight = vId<ScrollView>(R.id.mScrollView).height + vId<X5WebView>(R.id.mWebView).height
                    heightUpdated = true
                    AppLog.info("WEB.滑动高度更新：$contentHeight")
                }
            }
            if (scrollOffset <= (contentHeight - screenHeight / 2)) {
                uiHandler.sendEmptyMessageDelayed(1, 10)
            } else {
                RecordVideoService.stopScreenRecord()
                scrollOffset = 0
            }
            AppLog.info("WEB.滑动：$scrollOffset")
        }
    }

    private fun captureScreenshot() {
        // Type 29 is named as e-commerce evidence and every other type as web evidence.
        val title = if (actType == 29) "电商取证" else "网页取证"
        isCapturing = true
        val createTime = System.currentTimeMillis()
        val sdf = AppState.getInstance().generateFileName(createTime)
        // The scroll view's content is drawn into a bitmap with maxCaptureHeight as the limit. It
        // is then saved as a JPEG in the picture directory and shown in the result layout.
        val bitmap = ImageUtils.captureView(vId<ScrollView>(R.id.mScrollView), maxCaptureHeight)
        AppLog.info("宽：${bitmap.width}-高：${bitmap.height}")
        addFilePath = FileUtils.getPictureDir() + title + "_" + sdf + ".jpg"
        ImageUtils.saveBitmap(this, bitmap, addFilePath)
        AppLog.info("保存路径${addFilePath}")
        AppLog.info("自动上传.网址截图保存完成。")
        vId<RelativeLayout>(R.id.mWebNorLayout).visibility = View.GONE
        vId<RelativeLayout>(R.id.mWebPicResultLayout).visibility = View.VISIBLE
        showPicResult()
        ToastUtils.showToastText("截图完成")
    }

    /**
     * Picks how the saved image is displayed. Images at least a screen tall with an integer
     * height-to-width ratio of 3 or more open at scale 0.5 from the top-left. A 1080×4000 image
     * gives 4000/1080 = 3 and uses the tall mode, while 1080×3000 gives 2 and does not.
     */
    private fun showPicResult() {
        val file = File(addFilePath)
        val bitmap = BitmapFactory.decodeFile(addFilePath)
        val imgWidth = bitmap.width
        val imgHeight = bitmap.height
        // Stays 0 if there is no window manager or display, so only the ratio test matters then.
        var screenHeight = 0
        val windowManager = ContextCompat.getSystemService(this, WindowManager::class.java)
        if (windowManager != null && windowManager.defaultDisplay != null) {
            screenHeight = windowManager.defaultDisplay.height
        }
        if (imgHeight >= screenHeight && imgHeight / imgWidth >= 3) {
            vId<SubsamplingScaleImageView>(R.id.mPicResult).setMinimumScaleType(2)
            vId<SubsamplingScaleImageView>(R.id.mPicResult).setImage(
                ImageSource.uri(Uri.fromFile(file)),
                ImageViewState(0.5f, PointF(0f, 0f), 0)
            )
        } else {
            vId<SubsamplingScaleImageView>(R.id.mPicResult).setMinimumScaleType(3)
            vId<SubsamplingScaleImageView>(R.id.mPicResult).setImage(ImageSource.uri(Uri.fromFile(file)))
            vId<SubsamplingScaleImageView>(R.id.mPicResult).setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE)
        }
    }

    @JavascriptInterface
    fun resize(scrollHeight: Float) {
        if (actType == 28) return
        vId<X5WebView>(R.id.mWebView).post {
            applyWebHeight(scrollHeight, this)
        }
    }

    // 缓存 findViewById 的结果
    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> vId(id: Int): T {
        var view: View? = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }
}
