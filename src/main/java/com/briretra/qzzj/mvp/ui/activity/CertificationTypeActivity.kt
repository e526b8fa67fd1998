/*
 * Lets a signed-in user pick a certificate option and a payment method, then places either a
 * certificate order or a coupon purchase through the presenter and passes the order data to a
 * payment route. initDatas builds both lists first, then asks for the rule (options, pay ways,
 * tips, address, sample image) and the coupon info. bindCerRule fills the lists and preselects the
 * first entries. The pay button routes to submitPayOrder or submitCertification, and showOrder
 * starts WeChat, Alipay or another route. Success comes back through the Alipay handler,
 * onNewIntent, EventBus events or order polling, and each of these ends in onPaymentSuccess.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ads.Analytics

import app.capture.AppState
import app.contract.SixStepRequestPresenter
import app.contract.UserInfoView
import app.dialog.CerTipsDialog
import app.dialog.CertificateDialog
import app.presenter.PaymentPresenter
import app.util.ActivityStack
import app.util.AnimationHelper
import app.util.AppLog
import app.util.PayTypeProvider
import app.util.StringEncoder
import app.util.ToastUtils

import com.trello.rxlifecycle3.LifecycleTransformer

import app.config.AppConstants

import clicks.ClickUtils

import com.briretra.qzzj.R
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.base.app.BaseApp
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.certification.CerRule
import com.briretra.qzzj.bean.certification.OptionMenu
import com.briretra.qzzj.bean.order.OrderRootBean
import com.briretra.qzzj.bean.pay.AuthResult
import com.briretra.qzzj.bean.pay.CerTips
import com.briretra.qzzj.bean.pay.Coupons
import com.briretra.qzzj.bean.pay.PayRechargeWay
import com.briretra.qzzj.bean.pay.PayResult
import com.briretra.qzzj.bean.user.User
import com.briretra.qzzj.mvp.ui.adapter.CerTypeAdapter
import com.briretra.qzzj.mvp.ui.adapter.PayTypeAdapter
import com.briretra.qzzj.widget.LoadStatusLayout

import app.util.StringUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as its own UserInfoView, so the presenter calls back into this activity. Flags such as
 * actionPending, finishOnPaid and statusLayoutMode are shared between the lifecycle callbacks, the
 * background checker and the loading UI.
 */
class CertificationTypeActivity : MvpBaseActivity<UserInfoView, SixStepRequestPresenter>(), UserInfoView, View.OnClickListener {

    private lateinit var payTypeAdapter: PayTypeAdapter
    private lateinit var cerTypeAdapter: CerTypeAdapter
    /**
     * Written by foregroundChecker and reset to true in onResume. The checker reads it back
     * straight away to decide between showing the warning and re-polling.
     */
    private var activityVisible = true
    /**
     * The three pay-type codes are matched against selectedPayType in showOrder to choose the
     * payment route.
     */
    private val payTypeWeChat = "1"
    private val payTypeAlipay = "2"
    private val payTypeOther = "3"
    /**
     * When true, loading is shown in the LoadStatusLayout instead of a dialog. requestCerRule sets
     * it to true and both submit paths set it back to false.
     */
    private var statusLayoutMode = false
    /**
     * Stays "-1" until submitCertification copies the file id and type from applyInfo.
     * openCertificationResult later passes both values on to the next screen.
     */
    private var fileId = "-1"
    private var fileType = "-1"
    private val payWayList = ArrayList<PayRechargeWay>()
    private val optionMenuList = ArrayList<OptionMenu>()
    /**
     * Defaults to Alipay until bindCerRule replaces it with the first pay way, or the user taps
     * another entry.
     */
    private var selectedPayType = payTypeAlipay
    private var certificateType = ""
    /**
     * Request code for the address picker. onActivityResult only handles results that carry this
     * code.
     */
    private val addressRequestCode = 1006
    private var addressId: String?= null
    private var qqOnlineService = ""
    /**
     * Set to false only when the user opens CouponsActivity. An 88 event then finishes this page,
     * and onResume sets it back to true.
     */
    private var finishOnPaid = true
    /**
     * Order number of an aggregated-channel payment that has not been confirmed yet. While it is
     * non-empty, queryOrderStatus polls it; a confirmed or failed response clears it.
     */
    private var orderId = ""
    /**
     * Chooses which presenter call queryOrderStatus uses: fetchOrders when true, fetchCoupons when
     * false. onClick sets it for each purchase path.
     */
    private var useOrderQuery = true
    private var sampleUrl = ""
    /**
     * Counts polls that returned code 20002 for the current order. showOrder resets it to 0
     * whenever a new aggregated order starts.
     */
    private var retryCount = 0
    /**
     * Set to true whenever the user starts something that leaves this page (paying, picking an
     * address, coupons, the key-account page, finishing), so that foregroundChecker shows no
     * warning. A failed Alipay result sets it back to false.
     */
    private var actionPending = false

    // 页面暂停后检测应用是否已切到后台
    private val foregroundChecker = object : Runnable {
        // Posted 500 ms after onPause. It marks the page as flagged when the app is not in the
        // foreground or this activity is not the top activity. If the page is flagged and no
        // action is pending, it shows the tips view and a toast. Otherwise it posts itself again
        // every 500 ms until onResume removes it.
        override fun run() {
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.runningAppProcesses
            for (info in tasks){
                if (info.processName == packageName) {
                    setActivityVisible(!BaseApp.isApplicationInForeground() || this@CertificationTypeActivity.javaClass.name != ActivityStack.getTopActivityName(this@CertificationTypeActivity))
                }
            }

            if (isActivityVisible()) {
                if (!isActionPending()) {
                    // The null check keeps the checker from crashing if the view cannot be found.
                    if (findViewById<TextView>(R.id.mJackTips) != null) {
                        findViewById<TextView>(R.id.mJackTips).visibility = View.VISIBLE
                    }
                    ToastUtils.showToastText("取证专家已进入后台！")
                }
            } else {
                handler.postDelayed(this, 500)
            }
        }
    }

    /**
     * Does nothing while orderId is empty, so it only runs after an aggregated-channel order has
     * been started. It is called from onResume and from the delayed retries in onUserResponse.
     */
    private fun queryOrderStatus() {
        if (!TextUtils.isEmpty(orderId)) {
            val queryMap = HashMap<String, String>().apply {
                put("order_id", orderId)
                put("target", "")
                put("current_version", AppConstants.REQUEST_VSERSION_NAME)
            }
            if (useOrderQuery) {
                getPresenter().fetchOrders(queryMap)
            } else {
                getPresenter().fetchCoupons(queryMap)
            }
        }
    }

    /**
     * Skipped when no user is logged in ("-1"). The same id is sent as both user_id and member_id.
     */
    private fun requestUserInfo() {
        val uid = AppState.getInstance().getUserId()
        if (uid != "-1") {
            val params = HashMap<String, String>().apply {
                put("user_id", uid)
                put("member_id", uid)
                put("target", "")
                put("current_version", AppConstants.REQUEST_VSERSION_NAME)
            }
            getPresenter().fetchRecords(params)
        }
    }

    /**
     * The list is placed inside a scrolling parent, so nested scrolling is turned off.
     * optionMenuList is shared with bindCerRule, which refills it and then notifies this adapter.
     */
    private fun initCerTypeList() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mTypeList).apply {
            this.layoutManager = layoutManager
            this.isNestedScrollingEnabled = false
        }
        cerTypeAdapter = CerTypeAdapter(optionMenuList)
        cerTypeAdapter!!.openLoadAnimation(AnimationHelper.getInstance().getType())
        findViewById<RecyclerView>(R.id.mTypeList).adapter = cerTypeAdapter
        // Keeps exactly one option marked as clicked and updates the price and return-currency
        // labels to match it. The price is cut to an Int before formatting, so 29.9 shows as 29.
        // certificateType is then taken from the chosen option and decides whether the address row
        // is shown.
        cerTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val opt = optionMenuList.get(position)
            for (opt in optionMenuList) {
                opt.setClicked(false)
            }
            opt.setClicked(true)
            findViewById<TextView>(R.id.cer_pay).text = String.format(getString(R.string.certification_type_pay), optionMenuList.get(position).getPrice().toInt())
            if (optionMenuList.get(position).getReturn_currency().isEmpty()) {
                findViewById<TextView>(R.id.cer_reverse).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.cer_reverse).visibility = View.VISIBLE
                findViewById<TextView>(R.id.cer_reverse).text = String.format(getString(R.string.certification_type_fanhai), optionMenuList.get(position).getReturn_currency())
            }
            cerTypeAdapter.notifyDataSetChanged()
            certificateType = opt.getCertificate_type()
            if (certificateType != "" && certificateType != "") {
                findViewById<LinearLayout>(R.id.cer_address_layout).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.cer_address_layout).visibility = View.GONE
            }
        }
        // Any child view in a row opens the tips dialog built from the rule's first tip.
        cerTypeAdapter.setOnItemChildClickListener { adapter, view, position ->
            showCouponDialog()
        }
    }

    /**
     * Works like the option list: a tap marks only the tapped pay way and copies its pay type into
     * selectedPayType, which both submit paths send.
     */
    private fun initPayTypeList() {
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mPayTypeList).apply {
            this.layoutManager = layoutManager
            this.isNestedScrollingEnabled = false
        }
        payTypeAdapter = PayTypeAdapter(payWayList)
        findViewById<RecyclerView>(R.id.mPayTypeList).adapter = payTypeAdapter
        payTypeAdapter.setOnItemClickListener { adapter, view, position ->
            val payRechargeWay = payWayList.get(position)
            for (payRechargeWay1 in payWayList) {
                payRechargeWay1.setClicked(false)
            }
            payRechargeWay.setClicked(true)
            payTypeAdapter.notifyDataSetChanged()
            selectedPayType = payRechargeWay.getPay_type()
        }
    }

    /**
     * Any exception while showing the dialog is caught and printed, so initDatas carries on with
     * the rest of its setup.
     */
    private fun showTipsDialog() {
        try {
            CertificateDialog.Builder(this)
                .setCertLevel(4).create().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var tips: CerTips? = null
    /**
     * tips stays null when the rule has no tips; it is passed to the builder as it is.
     */
    private fun showCouponDialog() {
        CerTipsDialog.Builder(this)
            .cerTips(tips).build()
            .show(resources.getDimensionPixelSize(R.dimen.dp_270))
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_certification_type
    }

    private var homeComeType = 0
    /**
     * The two adapters are built before the requests go out. bindCerRule calls
     * notifyDataSetChanged on both lateinit adapters, and reading a lateinit field before it is
     * set throws. home_come_type defaults to 0 when the extra is missing.
     */
    override fun initDatas() {
        registerEventBus(this)
        homeComeType = intent.getIntExtra("home_come_type", 0)
        findViewById<ImageView>(R.id.top_left_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.top_title_text).text = getString(R.string.certification_type_title)
        findViewById<TextView>(R.id.top_right_record).apply {
            visibility = View.VISIBLE
            text = getString(R.string.certification_type_demo)
        }
        addressId = ""
        findViewById<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cer_pay_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cer_address_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.mCouponPay).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.mKeyAccountLayout).setOnClickListener(this)
        findViewById<ImageView>(R.id.mKeyAccountClose).setOnClickListener(this)
        findViewById<TextView>(R.id.top_right_record).setOnClickListener(this)

        AppState.getInstance().getDiscoverData()?.apply {
            qqOnlineService = this.getQq().getQq_online_service()
        }

        initCerTypeList()
        initPayTypeList()
        requestCerRule()
        requestCouponsInfo()
        updateKeyAccountLayout()
        showTipsDialog()
    }

    override fun createPresenter(): SixStepRequestPresenter {
        return PaymentPresenter(this)
    }

    override fun createView(): UserInfoView {
        return this
    }

    fun setActivityVisible(y: Boolean) {
        activityVisible = y
    }

    fun isActivityVisible(): Boolean {
        return activityVisible
    }

    /**
     * Switches the status layout to state 4.
     */
    override fun onLogout() {
        findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).apply {
            this.setLayoutStatus(4)
        }
    }

    /**
     * Hides the coupon entry. showCoupons makes it visible again.
     */
    override fun onLoadEnd() {
        findViewById<LinearLayout>(R.id.mCouponPay).visibility = View.GONE
    }

    override fun showToast(msg: String?) {
        ToastUtils.showToastText(msg)
    }

    override fun showCertRule(cerRule: CerRule) {
        bindCerRule(cerRule)
    }

    /**
     * A null user is ignored. Otherwise the user is stored globally and event 91 is broadcast.
     */
    override fun showUser(user: User?) {
        user?.let {
            AppState.getInstance().setUser(it)
            EventBus.getDefault().post(EventMessage(91))
        }
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return this.bindToLifecycle()
    }

    /**
     * statusLayoutMode chooses where the loading state appears. hideLoadingDialog makes the same
     * choice, so each request shows and hides the same kind of loading UI.
     */
    override fun showLoadingDialog(msg: String?) {
        if (statusLayoutMode) {
            findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).apply {
                this.setLayoutStatus(3)
            }
        } else {
            showCustomDialog(msg)
        }
    }

    /**
     * Marking the action as pending before finishing stops a checker posted during onPause from
     * warning as the page closes.
     */
    override fun finish() {
        actionPending = true
        super.finish()
    }

    override fun hideLoadingDialog() {
        if (statusLayoutMode) {
            findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).visibility = View.GONE
        } else {
            dismissDialog()
        }
    }

    private var coupons:Coupons?= null
    override fun showCoupons(coupons: Coupons) {
        this.coupons = coupons
        // Concatenating with an empty string turns the number into text for the label.
        findViewById<TextView>(R.id.mCouponCount).text = coupons.enum.toString() + ""
        findViewById<LinearLayout>(R.id.mCouponPay).visibility = View.VISIBLE
    }

    /**
     * Broadcasts event 67 with the given ano, opens PdfActivity when AppState reports it is
     * available and the detail editor otherwise, then closes this page. It relies on fileType and
     * fileId having been set by submitCertification.
     */
    private fun openCertificationResult(ano: String) {
        dismissDialog()
        val msg = EventMessage(67)
            .apply {
                setAno(ano)
            }
        EventBus.getDefault().post(msg)
        if (AppState.getInstance().isAvailable()) {
            PdfActivity.start(this, fileType, fileId)
        } else {
            CertificationDetailActivity.startForEdit(this, fileType, fileId, true)
        }
        finish()
    }

    /**
     * Created while the activity is constructed, so it runs on the thread that built the activity.
     * The same handler receives Alipay callbacks, runs the delayed tasks and runs
     * foregroundChecker. Returning false also lets Handler's own handleMessage run.
     */
    private val handler = Handler(object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                // what 1 carries an Alipay pay result map. Only resultStatus 9000 counts as
                // success; any other status clears actionPending so the background warning can
                // appear again.
                1 -> {
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    AppLog.info("resultInfo===" + payResult.getResult())
                    val resultStatus = payResult.getResultStatus()
                    if (TextUtils.equals(resultStatus, "9000")) {
                        onPaymentSuccess()
                    } else {
                        ToastUtils.showToastText("")
                        actionPending = false
                    }
                }
                // what 2 carries an auth result. Both branches show the auth code; the success
                // check only decides which branch runs.
                2 -> {
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.getResultStatus()
                    if (TextUtils.equals(resultStatus, "9000")
                        && TextUtils.equals(authResult.getResultCode(), "200")
                    ) {
                        val authCode = String.format("authCode:%s", authResult.getAuthCode())
                        ToastUtils.showToastText("" + authCode)
                    } else {
                        val authCode = String.format("authCode:%s", authResult.getAuthCode())
                        ToastUtils.showToastText("" + authCode)
                    }
                }
            }
            return false
        }
    })

    /**
     * 提交支付订单
     */
    private fun submitPayOrder() {
        // Set before validation, so it stays true even if the login check below returns early.
        actionPending = true
        val uid = AppState.getInstance().getUserId()
        if (uid == "-1") {
            ToastUtils.showToastText(getString(R.string.coin_unlogin_toast))
            return
        }
        statusLayoutMode = false
        val discoverData = AppState.getInstance().getDiscoverData()
        val payChannel: String
        val params = HashMap<String, String>()
        // Request for the coupon-purchase path. It has no file or signer fields, only channel,
        // member, pay type and certificate type. pay_channel falls back to "1" when no discover
        // data is cached.
        params.put("channel", AppState.getInstance().getChannel(this))
        params.put("member_id", uid)
        params.put("pay_type", selectedPayType)
        params.put("certificate_type", certificateType)
        params.put("target", "")
        params.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
        if (discoverData != null) {
            payChannel = discoverData.getPay_channel()
            params.put("pay_channel", payChannel)
        } else {
            params.put("pay_channel", "1")
        }
        getPresenter().fetchBanners(params)
    }

    /**
     * The address picker reports back to onActivityResult with addressRequestCode.
     */
    private fun openAddressManager() {
        actionPending = true
        val intent = Intent(this, AddressManagerActivity::class.java)
        startActivityForResult(intent, addressRequestCode)
    }

    /**
     * 提交证书订单
     */
    private fun submitCertification() {
        // Checks run in order: login, then pay type, then apply info, then the address
        // requirement, then the file id and type. Each failed check shows a toast and stops.
        actionPending = true
        val uid = AppState.getInstance().getUserId()
        val applyInfo = AppState.getInstance().getApplyInfo()
        if (uid == "-1") {
            ToastUtils.showToastText(getString(R.string.coin_unlogin_toast))
            return
        }
        if (StringUtils.isEmpty(selectedPayType)) {
            ToastUtils.showToastText(getString(R.string.coin_pay_way_null))
            return
        }
        if (applyInfo == null) {
            ToastUtils.showToastText("")
            return
        }
        if (certificateType == "" || certificateType == "") {
            if (addressId == null || addressId!!.isEmpty()) {
                ToastUtils.showToastText("")
                return
            }
        }
        // Both the file id and type must be real values, not the "-1" default. Only then are they
        // copied into fields that openCertificationResult uses later.
        if (applyInfo.getFileId() != "-1" && applyInfo.getFileType() != "-1") {
            val discoverData = AppState.getInstance().getDiscoverData()
            val payChannel: String
            statusLayoutMode = false
            fileType = applyInfo.getFileType()
            fileId = applyInfo.getFileId()
            val params = HashMap<String, String>()
            params.put("channel", AppState.getInstance().getChannel(this))
            params.put("target", "")
            params.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
            params.put("member_id", uid)
            params.put("pay_type", selectedPayType)
            // The signer name and identity number are sent through StringEncoder.encodeStr, not as
            // plain text.
            val name = StringEncoder.encodeStr(applyInfo.getName())
            params.put("signer", name)
            val idCode = StringEncoder.encodeStr(applyInfo.getIdCode())
            params.put("identity", idCode)
            val qnKey = applyInfo.getQn_key()
            params.put("sign_key", qnKey)
            params.put("file_type", fileType)
            params.put("file_id", fileId)
            params.put("certificate_type", certificateType)
            params.put("timestamp", System.currentTimeMillis().toString())
            // address_id is only sent when one has been picked or loaded.
            if (addressId != null && !addressId!!.isEmpty()) {
                params.put("address_id", addressId!!)
            }
            if (discoverData != null) {
                payChannel = discoverData.getPay_channel()
                params.put("pay_channel", payChannel)
            } else {
                params.put("pay_channel", "1")
            }
            getPresenter().fetchBanners(params)
        } else {
            ToastUtils.showToastText("文件信息获取有误，请退出APP重试")
        }
    }

    /**
     * Major accounts never see the floating key-account entry. All other users see it until they
     * close it.
     */
    private fun updateKeyAccountLayout() {
        if (isMajorAccount()) {
            findViewById<FrameLayout>(R.id.mKeyAccountLayout).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.mKeyAccountLayout).visibility = View.VISIBLE
        }
    }

    /**
     * True only when a user is cached and its flag equals 1. A missing user counts as a normal
     * account.
     */
    private fun isMajorAccount(): Boolean {
        val user = AppState.getInstance().getUser()
        return user != null && user.getIs_major_account() == 1
    }

    /**
     * Needs a logged-in user. It sets statusLayoutMode so that the first load shows in the status
     * layout instead of a dialog.
     */
    private fun requestCerRule() {
        val uid = AppState.getInstance().getUserId()
        if (uid == "-1") {
            ToastUtils.showToastText("")
            return
        }
        statusLayoutMode = true
        val params = HashMap<String, String>()
        params.put("member_id", uid)
        params.put("target", "")
        params.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
        getPresenter().fetchRates(params)
    }

    /**
     * Unlike requestCerRule, this has no login check, so "-1" can be sent as member_id.
     */
    private fun requestCouponsInfo() {
        val uid = AppState.getInstance().getUserId()
        val params = HashMap<String, String>()
        params.put("member_id", uid)
        params.put("target", "")
        params.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
        getPresenter().fetchProfile(params)
    }

    /**
     * Replaces both lists with the new rule. When homeComeType is 1, only the options whose type
     * matches the filter are kept. The first option and the first pay way are preselected, so each
     * list needs at least one entry, because get(0) throws on an empty list.
     */
    private fun bindCerRule(cerRule: CerRule) {
        AppLog.info("" + cerRule)
        optionMenuList.clear()
        payWayList.clear()
        if (homeComeType == 1) {
            cerRule.getOptionMenu()?.let {
                for (opt in it) {
                    if (opt.getCertificate_type() == "") {
                        optionMenuList.add(opt)
                    }
                }
            }
        } else {
            optionMenuList.addAll(cerRule.getOptionMenu()!!)
        }
        payWayList.addAll(cerRule.getPayWay())
        // Only the first tip is kept, for showCouponDialog.
        if (cerRule.getTips().size > 0) {
            tips = cerRule.getTips().get(0) as CerTips;
        }
        optionMenuList.get(0).setClicked(true)
        payWayList.get(0).setClicked(true)
        certificateType = optionMenuList.get(0).getCertificate_type()
        selectedPayType = payWayList.get(0).getPay_type()
        findViewById<TextView>(R.id.cer_pay).text = String.format(getString(R.string.certification_type_pay), optionMenuList.get(0).getPrice().toInt().toString())
        if (optionMenuList.get(0).getReturn_currency().isEmpty()) {
            findViewById<TextView>(R.id.cer_reverse).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.cer_reverse).visibility = View.VISIBLE
            findViewById<TextView>(R.id.cer_reverse).text = String.format(getString(R.string.certification_type_fanhai), optionMenuList.get(0).getReturn_currency())
        }
        cerTypeAdapter.notifyDataSetChanged()
        payTypeAdapter.notifyDataSetChanged()

        // With no address id, the prompt is shown and addressId keeps its current value. With an
        // id, the decoded recipient, the masked phone and the site are shown.
        val address = cerRule.getAddress()
        if (address == null || address.getId() == null || address.getId()!!.isEmpty()) {
            findViewById<TextView>(R.id.mAdToast).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.mAdInfoLayout).visibility = View.GONE
            findViewById<TextView>(R.id.mAdToast).text = getString(R.string.certification_type_address)
        } else {
            addressId = address.getId()
            findViewById<TextView>(R.id.mAdToast).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mAdInfoLayout).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mAdName).text = StringEncoder.decodeStr(address.getRecipient())
            findViewById<TextView>(R.id.mAdPhone).text = maskPhone(StringEncoder.decodeStr(address.getPhone_num()))
            findViewById<TextView>(R.id.mAdInfo).text = StringEncoder.decodeStr(address.getSite())
        }

        // Kept for the top-right sample button. openSampleImage ignores it while it is empty.
        sampleUrl = cerRule.getSampleUrl()
    }

    /**
     * Returns the input unchanged when it is empty or has six characters or fewer. Otherwise it
     * replaces indexes 3 to 6 with '*'. For example, "13812345678" becomes "138****5678" and
     * "1234567" becomes "123****".
     */
    private fun maskPhone(phone: String): String {
        if (TextUtils.isEmpty(phone) || phone.length <= 6) return phone
        val builder = StringBuilder()
        for (i in phone.indices) {
            val c = phone[i]
            if (i in 3..6) {
                builder.append('*')
            } else {
                builder.append(c)
            }
        }
        return builder.toString()
    }

    private fun openSampleImage() {
        if (sampleUrl.isEmpty()) {
            return
        }
        LargeImageViewActivity.start(this, sampleUrl, "")
    }

    /**
     * One branch is taken when certificateType equals the same coupon value that onClick uses to
     * choose submitPayOrder. It refreshes coupons and posts event 88. The other branch posts 71,
     * shows a dialog, and after 2 s opens the certificate result. Major accounts also log an event
     * and reload the user.
     */
    private fun onPaymentSuccess() {
        if (certificateType == "") {
            ToastUtils.showToastText("兑换券购买成功")
            requestCouponsInfo()
            EventBus.getDefault().post(EventMessage(88))
        } else {
            EventBus.getDefault().post(EventMessage(71))
            ToastUtils.showToastText("")
            showCustomDialog("")
            handler.postDelayed({
                openCertificationResult("")
            }, 2000)
        }

        if (isMajorAccount()) {
            // 大客户页面-立即支付-支付成功
            Analytics.onEvent(this, "", "证书购买页面（大客户）_立即支付_支付成功")
            requestUserInfo()
        }
    }


    /**
     * On the "2" pay channel, the aggregated WeChat or Alipay routes are used. These store the
     * order number and reset retryCount, so onResume can poll the outcome. Other channels use the
     * direct SDK calls; direct Alipay reports back to the handler as what 1.
     */
    override fun showOrder(orderRootBean: OrderRootBean) {
        if (orderRootBean.isResult()) {
            val discoverData = AppState.getInstance().getDiscoverData()
            val payChannel = if (discoverData != null) discoverData.getPay_channel() else "1"
            when (selectedPayType) {
                payTypeWeChat -> {
                    // The pay code is set before either WeChat route.
                    PayTypeProvider.setPayCode(1002)
                    if ("2" == payChannel) {
                        if (orderRootBean.getData() != null)  {
                            PayTypeProvider.juHeWeChatPay(this, orderRootBean.getData())
                            orderId = orderRootBean.getData().getOrder_no()
                            retryCount = 0;
                        }
                    } else {
                        PayTypeProvider.weChatPay(this, orderRootBean.getData())
                    }
                }
                payTypeAlipay -> {
                    if ("2" == payChannel) {
                        if (orderRootBean.getData() != null)  {
                            PayTypeProvider.juHeAliPay(this, orderRootBean.getData().getAlipay())
                            orderId = orderRootBean.getData().getOrder_no()
                            retryCount = 0;
                        }
                    } else {
                        PayTypeProvider.aliPay(this, orderRootBean.getData().getAlipay(), handler)
                    }
                }
                payTypeOther -> {
                    PayTypeProvider.otherPay(this, orderRootBean.getData())
                }
            }
        } else {
            ToastUtils.showToastText("")
        }
    }

    /**
     * A successful response confirms the payment and clears orderId so later resumes stop polling.
     * Code 20002 schedules another query 3 s later while retryCount is at most 2: the first and
     * second 20002 retry, and the third stops. Any other failure clears the order and shows the
     * server message.
     */
    override fun onUserResponse(baseResponse: BaseResponse<*>?) {
        if (baseResponse != null) {
            if (baseResponse.isResult()) {
                ToastUtils.showToastText("")
                onPaymentSuccess()
                orderId = ""
            } else {
                if ("20002" == baseResponse.getCode()) {
                    retryCount++
                    if (retryCount <= 2) {
                        handler.postDelayed({ queryOrderStatus() }, 3000)
                    }
                } else {
                    orderId = ""
                    ToastUtils.showToastText(baseResponse.getMsg())
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // Repeated fast taps on the same view id are ignored before anything is dispatched.
        if (ClickUtils.isFastClick(view?.id)) return
        when (view?.id) {
            R.id.top_left_view -> finish()
            R.id.cer_address_layout -> {
                openAddressManager()
            }
            // Picks the coupon-purchase path or the certificate path, and sets useOrderQuery to
            // match, so that later polling calls the right presenter method.
            R.id.cer_pay_layout -> {
                if (certificateType == "") {
                    useOrderQuery = false
                    submitPayOrder()
                } else {
                    useOrderQuery = true
                    submitCertification()
                }
                if (isMajorAccount()) {
                    // 大客户页面-立即支付
                    Analytics.onEvent(this, "", "证书购买页面（大客户）_立即支付")
                }
            }
            R.id.mKeyAccountClose -> {
                findViewById<FrameLayout>(R.id.mKeyAccountLayout).visibility = View.GONE
            }
            R.id.mCouponPay -> {
                // Coupons can only be opened when the page was entered with homeComeType 0.
                // finishOnPaid is turned off so that event 88 closes this page.
                if (this.homeComeType == 0) {
                    actionPending = true
                    finishOnPaid = false
                    CouponsActivity.start(this, 1, coupons)
                }
            }
            R.id.top_right_record -> {
                openSampleImage()
            }
            R.id.mKeyAccountLayout -> {
                actionPending = true
                if (AppState.getInstance().isUserLoggedIn()) {
                    Analytics.onEvent(this, "", "证书购买页面_大客户悬浮框")
                    KeyAccountActivity.start(this)
                } else {
                    LoginActivity.launch(this, 1)
                }
            }
        }
    }

    /**
     * Removing every callback and message stops the checker, pending retries and a delayed result
     * screen from running after destroy. Auto-save, turned off in onResume, is turned back on
     * here.
     */
    override fun onDestroy() {
        unregisterEventBus(this)
        handler.removeCallbacksAndMessages(null)
        AppState.getInstance().setAutoSave(true)
        super.onDestroy()
    }

    /**
     * Receives events on the main thread while the activity is registered, between initDatas and
     * onDestroy. Events 38 and 40 both count as a successful payment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EventMessage) {
        when(msg.getEventType()) {
            38 -> {
                onPaymentSuccess()
            }
            88 -> {
                if (!finishOnPaid) {
                    finish()
                }
            }
            40 -> {
                onPaymentSuccess()
            }
            41 -> {
                ToastUtils.showToastText(msg.msg)
            }
        }
    }

    /**
     * Returning to the page undoes the background-check state and cancels a pending checker. It
     * then polls any unconfirmed order, which covers coming back from an external payment app.
     */
    override fun onResume() {
        super.onResume()
        AppState.getInstance().setAutoSave(false)
        findViewById<TextView>(R.id.mJackTips).visibility = View.GONE
        activityVisible = true
        finishOnPaid = true
        handler.removeCallbacks(foregroundChecker)
        queryOrderStatus()
    }

    /**
     * The check is delayed by 500 ms so that a quick pause and resume cancels it in onResume
     * before it runs.
     */
    override fun onPause() {
        super.onPause()
        handler.postDelayed(foregroundChecker, 500)
    }

    /**
     * A wx_pay_result of 0 counts as success. A missing extra reads as -1 and is ignored.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val wxResult = intent.getIntExtra("wx_pay_result", -1);
        AppLog.info("" + wxResult);
        if (wxResult == 0) {
            onPaymentSuccess()
        }
    }

    fun isActionPending(): Boolean {
        return actionPending
    }

    /**
     * Only a RESULT_OK result for the address request is handled. A non-empty address id shows the
     * decoded details with the phone masked. phone is only force-read in that branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == addressRequestCode) {
            addressId = data?.getStringExtra("address_id")
            val name = data?.getStringExtra("address_name")
            val phone = data?.getStringExtra("address_phone")
            val adInfo = data?.getStringExtra("address_adinfo")
            if (addressId != null && addressId!!.isNotEmpty()) {
                findViewById<TextView>(R.id.mAdToast).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.mAdInfoLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mAdName).text = StringEncoder.decodeStr(name)
                findViewById<TextView>(R.id.mAdPhone).text = maskPhone(StringEncoder.decodeStr(phone!!))
                findViewById<TextView>(R.id.mAdInfo).text = StringEncoder.decodeStr(adInfo)
            } else {
                findViewById<TextView>(R.id.mAdToast).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.mAdInfoLayout).visibility = View.GONE
                findViewById<TextView>(R.id.mAdToast).text = getString(R.string.certification_type_address)
            }
        }
    }

    companion object {
        /**
         * 启动入口
         *
         * @param homeComeType 进入来源
         */
        fun start(context: Context, homeComeType: Int) {
            val intent = Intent(context, CertificationTypeActivity::class.java)
            intent.putExtra("home_come_type", homeComeType)
            context.startActivity(intent)
        }
    }
}
