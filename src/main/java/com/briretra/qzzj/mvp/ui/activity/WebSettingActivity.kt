/*
 * Shows a screen where the user types or scans a web address, with a rotating banner filled from a
 * presenter, and starts a flow whose kind comes from the act_type extra (26 by default, 28 or 29).
 * initDatas registers with EventBus, binds the views, builds the banner and asks the presenter to
 * run a version task; results come back through showItems or showEmpty. Tapping the check button
 * or pressing Enter opens MobileCheckActivity with type 11, 13 or 14. An EventMessage of type 84
 * carrying one of those types makes submitUrl launch WebForensicsActivity in the chosen mobile or
 * desktop mode. A banner entry tagged adv is either given a native ad through the handler or
 * removed.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.WebBannerInfo
import com.briretra.qzzj.mvp.ui.adapter.WebBanner2Adapter
import com.king.zxing.CaptureActivity
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.transformer.ScaleInTransformer
import ads.KeyboardHeightHelper
import app.contract.ListActionView
import app.contract.TaskPresenter
import app.permission.PermissionUtils
import app.capture.AppState
import app.presenter.WebBannerPresenter
import app.util.AppLog
import app.util.UrlProcessor
import app.config.AppConstants
import clicks.ClickUtils
import web.KeywordUrlResolver
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import download.DownloadConfirmHelper
import com.trello.rxlifecycle3.LifecycleTransformer

class WebSettingActivity :
    MvpBaseActivity<ListActionView, TaskPresenter>(),
    ListActionView,
    View.OnClickListener {

    private lateinit var mKeyBoardHelper: KeyboardHeightHelper
    private lateinit var mAdData: NativeUnifiedADData
    private lateinit var mWebBannerAdapter: WebBanner2Adapter
    /**
     * Read from the act_type extra in initViews. Any value other than 28 or 29 maps to type 11 in
     * onClick and onUrlKey.
     */
    private var actType = 26
    /**
     * Message codes for the handler; they must differ so that each message takes only one branch.
     */
    private val removeBannerWhat = 1
    private val setAdWhat = 2

    /**
     * Handed to WebBanner2Adapter in initBanner. Each edit below is followed by
     * notifyDataSetChanged, either directly or through the handler.
     */
    private val banners = ArrayList<WebBannerInfo>()
    private val scanRequestCode = 1001
    /**
     * Mode passed to WebForensicsActivity; it starts as mobile and changes only in setWebType.
     */
    private var mobileWeb = true

    /**
     * Runs on the looper of the thread that builds the activity. setAdWhat puts mAdData on the
     * first "adv" banner; removeBannerWhat drops that banner. Returning false lets Handler.handleMessage
     * run as well.
     */
    private val handler = Handler(Handler.Callback { msg ->
        val what = msg.what
        if (what == removeBannerWhat) {
            // Only the first adv entry is removed. With none present, the list is left alone but
            // the adapter is still refreshed.
            banners.firstOrNull { "adv" == it.getTag() }?.let { banners.remove(it) }
            mWebBannerAdapter.notifyDataSetChanged()
        } else if (what == setAdWhat) {
            val info = banners.firstOrNull { "adv" == it.getTag() }
            info?.adData = mAdData
            mWebBannerAdapter.notifyDataSetChanged()
        }
        false
    })

    override fun getLayoutRes(): Int {
        return R.layout.activity_web_setting
    }

    override fun initDatas() {
        registerEventBus(this)
        initViews()
        initBanner()
        checkVersion()
    }

    /**
     * The version map goes to the presenter made by createPresenter, so its task runs once per
     * initDatas call.
     */
    private fun checkVersion() {
        val versionMap = HashMap<String, Any>()
        versionMap["target"] = "a_qzzj"
        versionMap["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.runTask(versionMap)
    }

    private fun initViews() {
        // A value with no branch below leaves the title and tip texts as the layout defines them.
        actType = intent.getIntExtra("act_type", 26)
        when (actType) {
            28 -> {
                findViewById<TextView>(R.id.top_title_text).setText("短视频取证")
                findViewById<TextView>(R.id.mWebToastOne)
                    .setText(getString(R.string.web_toast_content1_sv))
                findViewById<TextView>(R.id.mWebToastTwo)
                    .setText(getString(R.string.web_toast_content2_sv))

            }
            26 -> {
                findViewById<TextView>(R.id.top_title_text).setText("网页取证")
                findViewById<TextView>(R.id.mWebToastOne)
                    .setText(getString(R.string.web_toast_content1))
                findViewById<TextView>(R.id.mWebToastTwo)
                    .setText(getString(R.string.web_toast_content2))
            }
            29 -> {
                findViewById<TextView>(R.id.top_title_text).setText("电商取证")
                findViewById<TextView>(R.id.mWebToastOne)
                    .setText(getString(R.string.web_toast_content1_ec))
                findViewById<TextView>(R.id.mWebToastTwo)
                    .setText(getString(R.string.web_toast_content2_ec))
            }
        }
        findViewById<ImageView>(R.id.top_left_view).setVisibility(View.VISIBLE)
        findViewById<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findViewById<ImageView>(R.id.mUrlScan).setOnClickListener(this)
        findViewById<TextView>(R.id.mWebClick).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mMobileWeb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mComputerWeb).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mWebTypeLayout).setOnClickListener(this)
        findViewById<View>(R.id.mWebClickView).setOnClickListener(this)
        findViewById<EditText>(R.id.mUrlInput).selectAll()

        setupKeyboard()
        // The scan button is hidden for this one channel value and shown for every other channel.
        if (AppState.getInstance().getChannel(this) == "huawei") {
            findViewById<ImageView>(R.id.mUrlScan).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.mUrlScan).visibility = View.VISIBLE
        }
    }

    private fun initBanner() {

        mWebBannerAdapter = WebBanner2Adapter(this, banners)
        findViewById<Banner<WebBannerInfo, WebBanner2Adapter>>(R.id.mWebBanner).setAdapter(mWebBannerAdapter)
        // The loop time is 10 * 1000 ms, so the pages turn every ten seconds.
        findViewById<Banner<WebBannerInfo, WebBanner2Adapter>>(R.id.mWebBanner)
            .setIndicator(CircleIndicator(this))
            .setPageTransformer(ScaleInTransformer())
            .setLoopTime(10 * 1000.toLong()).start()
        findViewById<Banner<WebBannerInfo, WebBanner2Adapter>>(R.id.mWebBanner).setOnBannerListener { data, position ->

            if ("adv" != banners[position].getTag()) {
                WebViewActivity.startWithType(
                    this,
                    banners[position].getGo_url(),
                    "教程",
                    false
                )
            }
        }
    }

    /**
     * Records the mode and hides the chooser and the click-catching view, undoing what a tap on
     * mWebTypeLayout showed.
     */
    private fun setWebType(isMobile: Boolean) {
        mobileWeb = isMobile;
        if (isMobile) {
            findViewById<ImageView>(R.id.mWebType).setImageResource(R.drawable.icon_web_mobile)
        } else {
            findViewById<ImageView>(R.id.mWebType).setImageResource(R.drawable.icon_web_computer)
        }
        findViewById<View>(R.id.mWebClickView).visibility = View.GONE
        findViewById<LinearLayout>(R.id.mWebChooseLayout).visibility = View.GONE
    }

    /**
     * Appends one entry with an empty image address instead of clearing, so entries already in the
     * list stay.
     */
    override fun showEmpty() {
        val banner = WebBannerInfo()
        banner.setImg_url("")
        banners.add(banner)
        mWebBannerAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces the list, then looks for the first adv entry. Example: [a, adv(show "1"), b] with
     * isAllAdLoaded true gives index 1 and calls loadAd. If show is not "1" or not all ads are
     * loaded, the entry at index 1 is removed and the adapter refreshed. With no adv entry, index
     * stays -1 and nothing is removed.
     */
    override fun showItems(infoList: MutableList<WebBannerInfo>) {
        banners.clear()
        banners.addAll(infoList)
        val size = banners.size
        var needAd = false
        var index = -1
        for (i in 0 until size) {
            if ("adv" == banners[i].getTag()) {
                index = i
                needAd = ("1" == banners[i].getShow())
                break
            }
        }
        if (needAd && AppState.getInstance().isAllAdLoaded()) {
            loadAd()
        } else {
            if (index >= 0) banners.remove(banners[index])
            mWebBannerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Requests one native ad. Success posts setAdWhat and failure posts removeBannerWhat, so the
     * banner list is changed only in the handler callback.
     */
    private fun loadAd() {
        AppLog.info("请求广告")
        NativeUnifiedAD(this, "YOUR_AD_POS_ID", object : NativeADUnifiedListener {
            override fun onADLoaded(list: MutableList<NativeUnifiedADData>) {
                Log.e("AD_DEMO", "onADLoaded==" + "本地" + "==" + 1)
                handler.sendEmptyMessage(setAdWhat)
                AppLog.info("onADLoaded:" + list.size)
                val adData = list[0]
                mAdData = adData
                // Adds the download confirmation listener from DownloadConfirmHelper to the loaded
                // ad.
                adData?.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER)
            }

            override fun onNoAD(adError: AdError) {
                handler.sendEmptyMessage(removeBannerWhat)
                Log.e("AD_DEMO", "onNoAD==" + adError.errorMsg)
            }

        }).loadData(1)
    }

    override fun createPresenter(): TaskPresenter {
        return WebBannerPresenter(this)
    }

    override fun createView(): ListActionView {
        return this
    }

    /**
     * The loading and toast hooks of the view are empty, so presenter calls to them show nothing
     * on this screen.
     */
    override fun showLoadingDialog(loadingMsg: String?) {

    }

    override fun hideLoadingDialog() {

    }

    override fun showToast(msg: String?) {

    }

    override fun onClick(v: View?) {
        // Taps that ClickUtils.isFastClick flags for this view id are dropped before any branch
        // runs.
        if (ClickUtils.isFastClick(v?.id)) {
            return;
        }
        when (v?.id) {
            R.id.top_left_view -> {
                finish()
            }
            R.id.mWebClick -> {
                // Same mapping as onUrlKey: 28 gives 13, 29 gives 14, and 26 or any other value
                // gives 11.
                var type = 11
                when (actType) {
                    28 -> {
                        type = 13
                    }
                    26 -> {
                        type = 11
                    }

                    29 -> {
                        type = 14
                    }
                }
                MobileCheckActivity.start(this, type)
            }

            R.id.mUrlScan -> {
                openScanner()
            }

            R.id.mWebTypeLayout -> {
                // Opens the mobile/desktop chooser together with the view that closes it when
                // tapped.
                findViewById<LinearLayout>(R.id.mWebChooseLayout).visibility = View.VISIBLE
                findViewById<View>(R.id.mWebClickView).visibility = View.VISIBLE
            }

            R.id.mComputerWeb -> {
                setWebType(false)
            }

            R.id.mMobileWeb -> {
                setWebType(true)
            }

            R.id.mWebClickView -> {
                // Tapping outside the chooser closes it and leaves mobileWeb unchanged.
                findViewById<LinearLayout>(R.id.mWebChooseLayout).visibility = View.GONE
                findViewById<View>(R.id.mWebClickView).visibility = View.GONE
            }
        }
    }


    private fun openScanner() {
        // When the check returns true, the permission dialog opens in a new task under request
        // code 1014 and the scanner is not started.
        if (PermissionUtils.checkPermissionsForRequest(this, 1014)) {
            // 权限合格之前弹出提示框
            PermissionDialogActivity.launchInNewTask(this,
                "扫一扫需要的权限",
                "扫一扫需要的核心权限（拒绝将会无法工作）",
                1014);
            return;
        }
        val intent = Intent(this, CaptureActivity::class.java)
        // The result comes back to onActivityResult under scanRequestCode.
        startActivityForResult(intent, scanRequestCode)
    }


    /**
     * When the keyboard hides, focus moves to the title, so mUrlInput loses focus. The layout
     * listener added here is removed in onDestroy.
     */
    private fun setupKeyboard() {
        mKeyBoardHelper = KeyboardHeightHelper(this)
        mKeyBoardHelper.addLayoutListener()
        mKeyBoardHelper.setListener(object : KeyboardHeightHelper.KeyboardListener {
            override fun onKeyboardShown(height: Int) {
            }

            override fun onKeyboardHidden(height: Int) {
                findViewById<TextView>(R.id.top_title_text).setFocusable(true)
                findViewById<TextView>(R.id.top_title_text).setFocusableInTouchMode(true)
                findViewById<TextView>(R.id.top_title_text).requestFocus()
            }

        })
        findViewById<EditText>(R.id.mUrlInput).setOnKeyListener { v, keyCode, event ->
            onUrlKey(v, keyCode, event)
        }
    }

    /**
     * Only the key-up of Enter starts MobileCheckActivity, so one press opens it once. Returning
     * true stops the EditText from also handling that Enter.
     */
    private fun onUrlKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
            // 这里写回车键点击后的响应事件
            MobileCheckActivity.start(this, when (actType) { 28 -> 13; 29 -> 14; else -> 11 })
            return true;
        }
        return false;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful scan started by openScanner with data present replaces the input text
        // with the SCAN_RESULT extra.
        if (resultCode == Activity.RESULT_OK && requestCode == scanRequestCode && data != null) {
            val scan = data.getStringExtra("SCAN_RESULT")
            findViewById<EditText>(R.id.mUrlInput).setText(scan)
            AppLog.info("二维码结果：" + scan)
        }
    }

    /**
     * Runs on the main thread. Only event type 84 with obtain type 11, 13 or 14 (the values this
     * screen sends to MobileCheckActivity) leads to submitUrl.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        if (event.eventType != 84) {
            return;
        }
        if (event.obtainType == 11 ||
            event.obtainType == 13 ||
            event.obtainType == 14
        ) {
            submitUrl()
        }
    }

    /**
     * Empty or whitespace-only input falls back to a fixed default address. The text then passes
     * through UrlProcessor and KeywordUrlResolver before the launch, and an EventMessage of type
     * 44 is posted afterwards.
     */
    private fun submitUrl() {
        var url = findViewById<EditText>(R.id.mUrlInput).text.toString().trim()
        if (url.length == 0) {
            url = "https://www.baidu.com/"
        }
        val newUrl = UrlProcessor.getInstance(this).process(url)
        Log.e("dev", "newUrl:" + newUrl)
        WebForensicsActivity.launch(
            this,
            KeywordUrlResolver.resolve(newUrl),
            actType,
            mobileWeb
        )
        EventBus.getDefault().post(EventMessage(44))
    }

    /**
     * Undoes the keyboard listener and the EventBus registration made during initDatas, before the
     * base class is torn down.
     */
    override fun onDestroy() {
        mKeyBoardHelper.removeLayoutListener();
        unregisterEventBus(this)
        super.onDestroy()
    }

    /**
     * Gives the base class a transformer tied to this activity's lifecycle.
     */
    override fun bindLifecycle(): LifecycleTransformer<Any> = bindToLifecycle()

    companion object {
        // Stores the kind under act_type, which initViews reads with a default of 26.
        fun start(context: Context, type: Int) {
            val intent = Intent(context, WebSettingActivity::class.java)
            intent.putExtra("act_type", type)
            context.startActivity(intent)
        }
    }
}
