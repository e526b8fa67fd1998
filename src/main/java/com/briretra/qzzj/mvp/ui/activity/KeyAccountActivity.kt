/*
 * Shows the key-account screen, where account info fills a condition list and a privilege list, a
 * condition row picks a product, a bottom popup picks a pay method, and the server order is handed
 * to one of several pay routes. A successful payment is reported in one of three ways: an intent
 * extra in onNewIntent, a message on the main-thread handler, or order-status polling started from
 * onResume for the channel-2 routes. Each of these ends in onPaySuccess, which reloads the account
 * and user data. Separately, a runnable posted on pause rechecks every 500 ms whether another
 * window covers this screen. It warns unless sessionActive marks the move away as expected.
 * Pending order state lives in orderId, orderProductType and retryCount; handleOrder sets them and
 * queryOrderStatus clears them.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.base.app.BaseApp
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.keyaccount.MajorAccountCondition
import com.briretra.qzzj.bean.keyaccount.MajorAccountInfo
import com.briretra.qzzj.bean.keyaccount.PayRechargeWay
import com.briretra.qzzj.bean.keyaccount.PrivilegeInfo
import com.briretra.qzzj.bean.order.OrderData
import com.briretra.qzzj.bean.pay.AuthResult
import com.briretra.qzzj.bean.pay.PayResult
import com.briretra.qzzj.mvp.ui.adapter.MaConditionAdapter
import com.briretra.qzzj.mvp.ui.adapter.MaPrivilegeAdapter
import com.briretra.qzzj.mvvm.viewmodel.KeyAccountViewModel

import ads.Analytics
import clicks.ClickUtils
import app.config.AppConstants
import org.greenrobot.eventbus.EventBus
import app.ui.PayTypePopup
import app.capture.AppState
import app.util.StringUtils
import app.util.ActivityStack
import app.util.AppLog
import app.util.ImageLoader
import app.util.PayTypeProvider
import app.util.ToastUtils

/**大客户页面*/
class KeyAccountActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created on first use and scoped to this activity, so all fetch calls below share one view
     * model instance.
     */
    private val viewModel: KeyAccountViewModel by lazy {
        ViewModelProvider(this).get(KeyAccountViewModel::class.java)
    }

    override fun getLayoutRes(): Int = R.layout.activity_key_account

    /**
     * Sets up the top bar and starts the account request, then reads the service settings from the
     * cached discover data.
     */
    override fun initDatas() {
        setupTopBar()
        loadMajorAccount()
        loadServiceInfo()
    }

    private fun setupTopBar() {
        findCachedView<ImageView?>(R.id.top_left_view)?.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.icon_back)
        }
        findCachedView<TextView?>(R.id.top_title_text)?.text = getString(R.string.key_account_title)
        findCachedView<ImageView>(R.id.top_right_view).run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.icon_key_account_server)
        }
        findCachedView<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findCachedView<ImageView>(R.id.top_right_view).setOnClickListener(this)
        ImageLoader.loadDrawable(R.drawable.icon_key_account_bg, findCachedView<ImageView>(R.id.mTopBg), 10)

        // With no stored user, the screen is treated the same as a user whose is_major_account is
        // not 1: the opened panel is hidden and the "not opened" event is logged.
        val user = AppState.getInstance().getUser()
        if (user != null) {
            if (user.is_major_account == 1) {
                findCachedView<LinearLayout>(R.id.mKeyAccountMeet).visibility = View.VISIBLE
                Analytics.onEvent(this, "dkhym_ykt", "大客户页面（已开通）")
            } else {
                findCachedView<LinearLayout>(R.id.mKeyAccountMeet).visibility = View.GONE
                Analytics.onEvent(this, "dkhym_wkt", "大客户页面（未开通）")
            }
        } else {
            Analytics.onEvent(this, "dkhym_wkt", "大客户页面（未开通）")
            findCachedView<LinearLayout>(R.id.mKeyAccountMeet).visibility = View.GONE
        }
    }

    /**
     * Also called again after each successful payment, so that the panel and lists show the
     * updated account state.
     */
    private fun loadMajorAccount() {
        val map = HashMap<String, String>()
        val uid = AppState.getInstance().getUserId()
        map["member_id"] = uid
        map["channel"] = AppState.getInstance().getChannel(this)
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        // The first lambda toasts the error text. A null success payload is ignored, which leaves
        // the current lists in place.
        viewModel.fetchMajorAccountInfo(map, { ToastUtils.show(it) }) { data ->
            data?.let { applyAccountInfo(it) }
        }
    }

    /**
     * Without discover data, the three service fields keep their initial values, and serviceMode
     * "1" then selects the chat-app route in openService.
     */
    private fun loadServiceInfo() {
        val discoverData = AppState.getInstance().getDiscoverData()
        if (discoverData != null) {
            qqService = discoverData.qq.qq_online_service
            kfUrl = discoverData.qq.service_53kf
            serviceMode = discoverData.qq.adopt
        }
    }

    /**
     * Receives the direct pay result when this activity is brought back with a new intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing extra reads as -1; only 0 counts as paid, and any other value is ignored
        // without a toast.
        val result = intent.getIntExtra("wx_pay_result", -1)
        AppLog.log("微信支付结果==$result")
        if (result == 0) onPaySuccess()
    }

    /**
     * Coming back to the screen stops any pending cover check and hides the warning text. It then
     * asks the server about a pending channel-2 order, if one exists.
     */
    override fun onResume() {
        super.onResume()
        // Switched off while this screen exists and restored in onDestroy.
        AppState.getInstance().setAutoSave(false)
        findCachedView<TextView>(R.id.mJackTips).visibility = View.GONE
        foreground = true
        handler.removeCallbacks(pollRunnable)
        queryOrderStatus()
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        handler.removeCallbacks(pollRunnable)
        AppState.getInstance().setAutoSave(true)
        super.onDestroy()
    }

    /**
     * The check is delayed 500 ms so that a short switch that ends in onResume removes it before
     * it runs.
     */
    override fun onPause() {
        super.onPause()
        handler.postDelayed(pollRunnable, 500)
    }

    override fun onClick(v: View?) {
        // Repeated taps on the same view within the fast-click window are dropped.
        if (ClickUtils.isFastClick(v?.id)) return
        when (v?.id) {
            R.id.top_left_view -> finish()
            R.id.top_right_view -> openService()
        }
    }

    /**
     * Marks the exit as intended, so that a cover check that is already queued shows no warning
     * while the screen closes.
     */
    override fun finish() {
        sessionActive = true
        super.finish()
    }

    // ---- popup setup ----
    private var popup: PayTypePopup? = null

    /**
     * Set by pollRunnable: it is true when the app is not in the foreground or this activity is
     * not the top one. onResume resets it.
     */
    var foreground = true
    /**
     * True while the user has left on purpose (paying, contacting service, finishing). A failed
     * direct payment sets it back to false.
     */
    var sessionActive = false

    // Warns when the pay screen has been covered by another window after pausing
    private val pollRunnable = object : Runnable {
        // Only the entry for this app's own process updates the flag; if none matches, the value
        // from before is kept.
        override fun run() {
            val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (info in am.runningAppProcesses) {
                if (info.processName == packageName) {
                    foreground = !(BaseApp.isApplicationInForeground() &&
                            this@KeyAccountActivity.javaClass.name == ActivityStack.getTopActivityName(this@KeyAccountActivity))
                }
            }
            // Example: another app opens over the screen while sessionActive is false, so the
            // warning text and toast appear once and polling stops. If this screen is still on
            // top, it checks again in 500 ms.
            if (foreground) {
                if (!sessionActive) {
                    findCachedView<TextView?>(R.id.mJackTips)?.run {
                        visibility = View.VISIBLE
                    }
                    Toast.makeText(this@KeyAccountActivity, "充值界面被覆盖，请观察运行环境是否安全！", Toast.LENGTH_LONG).show()
                }
            } else {
                handler.postDelayed(this, 500)
            }
        }
    }

    // ---- payment ----
    private var payWays: MutableList<PayRechargeWay> = mutableListOf()
    /**
     * "1" selects the coin-purchase analytics events; any other value selects the voucher events.
     */
    private var productType = "0"
    private var payType = ""
    private var orderId = ""
    private var orderProductType = ""
    private var qqService = "123456789"
    private var kfUrl = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/4"
    private var serviceMode = "1"

    /**
     * Serves as the message handler for the direct pay route and also as the timer for polling and
     * retries. The callback returns false, so messages are not marked as consumed.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        when (msg.what) {
            1 -> {
                val result = PayResult(msg.obj as Map<String, String>)
                AppLog.log("resultInfo===" + result.result)
                // Only a status of 9000 counts as paid. Any other status clears sessionActive, so
                // a later cover check can warn again.
                if (TextUtils.equals(result.resultStatus, "9000")) {
                    AppState.getInstance().setScreenOn(true)
                    onPaySuccess()
                } else {
                    sessionActive = false
                    ToastUtils.show("支付失败")
                }
            }
            2 -> {
                // Both the status and the result code must match for the authorization to be
                // reported as successful.
                val result = AuthResult(msg.obj as Map<String, String>, true)
                if (TextUtils.equals(result.resultStatus, "9000") && TextUtils.equals(result.resultCode, "200")) {
                    val authCode = String.format("authCode:%s", result.authCode)
                    ToastUtils.show("授权成功$authCode")
                } else {
                    val authCode = String.format("authCode:%s", result.authCode)
                    ToastUtils.show("授权失败$authCode")
                }
            }
        }
        false
    }

    /**
     * Reached from onNewIntent, from handler message 1, or from a successful status query. It
     * refreshes the account info and the stored user, and logs the event that matches productType.
     */
    private fun onPaySuccess() {
        AppLog.log("账单查询3：$orderId")
        ToastUtils.show("支付成功")
        loadMajorAccount()
        loadUserState()
        if (productType == "1") {
            Analytics.onEvent(this, "dkhym_gmqzb_zfcg", "大客户页面_取证币购买_去充值_支付成功")
        } else {
            Analytics.onEvent(this, "dkhym_gmdhq_zfcg", "大客户页面_兑换券购买_去充值_支付成功")
        }
    }

    private var retryCount = 0

    /**
     * Runs only when a channel-2 order was placed. On a failure it retries after 3 s; from
     * retryCount 0, the first two failures retry and the third clears the order and toasts, so
     * there are three attempts in total.
     */
    private fun queryOrderStatus() {
        AppLog.log("账单查询1：$orderId")
        // With no pending order, nothing is sent. This is the normal case for direct routes and
        // first visits.
        if (TextUtils.isEmpty(orderId)) return
        val params = HashMap<String, String>()
        params["order_id"] = orderId
        params["product_type"] = orderProductType
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        viewModel.submitJuHePayment(
            params,
            { result ->
                retryCount++
                if (retryCount <= 2) {
                    handler.postDelayed({ queryOrderStatus() }, 3000)
                } else {
                    orderId = ""
                    orderProductType = ""
                    ToastUtils.show(result)
                }
            },
            { _ ->
                AppLog.log("账单查询2：$orderId")
                // Clearing the order after success stops the next onResume from querying it again.
                onPaySuccess()
                orderId = ""
                orderProductType = ""
            },
        )
    }

    /**
     * Errors are ignored. On success, the user is stored and an event is posted so that other
     * screens can refresh.
     */
    private fun loadUserState() {
        val map = HashMap<String, String>()
        val uid = AppState.getInstance().getUserId()
        map["user_id"] = uid
        map["member_id"] = uid
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        viewModel.fetchKeyAccountUser(map, { _ -> }) { user ->
            user?.let { AppState.getInstance().setUser(it); EventBus.getDefault().post(EventMessage(91)) }
        }
    }

    /**
     * Both checks stop before any dialog is shown. A user id of "-1" gets the not-logged-in toast,
     * and an empty pay type gets the no-pay-way toast.
     */
    private fun submitPayment() {
        val uid = AppState.getInstance().getUserId()
        val discoverData = AppState.getInstance().getDiscoverData()
        if (uid == "-1") {
            ToastUtils.show(getString(R.string.coin_unlogin_toast))
            return
        }
        if (StringUtils.isEmpty(payType)) {
            ToastUtils.show(getString(R.string.coin_pay_way_null))
            return
        }
        val params = HashMap<String, String>()
        params["member_id"] = uid
        // Without discover data, channel "1" is used. handleOrder applies the same fallback, so
        // both sides choose the same route.
        params["pay_channel"] = if (discoverData != null) discoverData.pay_channel else "1"
        params["product_type"] = productType
        params["pay_type"] = payType
        params["channel"] = AppState.getInstance().getChannel(this)
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        // The dialog is closed in both callbacks, on error and on success.
        showCustomDialog("支付中...")
        viewModel.fetchOrderData(
            params,
            { error -> ToastUtils.show(error); dismissDialog() },
            { order -> dismissDialog(); order?.let { handleOrder(it) } },
        )
    }

    private fun showPayWayPopup() {
        // The popup is built only once, from payWays as it is at the first tap.
        if (popup == null) {
            popup = PayTypePopup.Builder(this).addPayTypes(payWays).build()
        }
        popup?.showBottom(findCachedView<ConstraintLayout>(R.id.mKeyAccountRootLayout))
        popup?.setListener(payTypeListener)
    }

    private val payTypeListener = object : PayTypePopup.Listener {
        override fun onPayTypeSelected(type: Int) {
            payType = type.toString()
            // Set before the pay flow opens other windows, so those windows do not trigger the
            // cover warning.
            sessionActive = true
            submitPayment()
            popup?.dismiss()
        }
    }

    /**
     * Replaces the panel visibility and both lists, and refills payWays in place, keeping the same
     * list object.
     */
    private fun applyAccountInfo(data: MajorAccountInfo) {
        AppLog.log("账单查询4：$orderId")
        findCachedView<LinearLayout>(R.id.mKeyAccountMeet).visibility =
            if (data.is_major_account == 1) View.VISIBLE else View.GONE
        setupConditionList(data.MajorAccountCondition)
        setupPrivilegeList(data.privilegeInfo)
        payWays.clear()
        payWays.addAll(data.payRechargeWay)
    }

    private fun setupConditionList(list: List<MajorAccountCondition>) {
        val lm = LinearLayoutManager(this)
        lm.orientation = LinearLayoutManager.VERTICAL
        findCachedView<RecyclerView>(R.id.mKeyAccountConditionList).layoutManager = lm
        val adapter = MaConditionAdapter(list)
        findCachedView<RecyclerView>(R.id.mKeyAccountConditionList).adapter = adapter
        adapter.setConditionClickListener(conditionClickListener)
    }

    /**
     * Type 1 starts a purchase of the product named by value, or "0" if value is null. Type 2
     * opens customer service; other types are ignored.
     */
    private val conditionClickListener = object : MaConditionAdapter.ConditionClickListener {
        override fun onConditionClick(type: Int, value: String?) {
            when (type) {
                1 -> {
                    productType = value ?: "0"
                    if (productType == "1") {
                        Analytics.onEvent(this@KeyAccountActivity, "dkhym_gmqzb", "大客户页面_取证币购买_去充值")
                    } else {
                        Analytics.onEvent(this@KeyAccountActivity, "dkhym_gmdhq", "大客户页面_兑换券购买_去充值")
                    }
                    showPayWayPopup()
                }
                2 -> onContactServiceClick()
            }
        }
    }

    private fun setupPrivilegeList(list: List<PrivilegeInfo>) {
        val lm = LinearLayoutManager(this)
        lm.orientation = LinearLayoutManager.VERTICAL
        findCachedView<RecyclerView>(R.id.mKeyAccountPrivilegeList).layoutManager = lm
        findCachedView<RecyclerView>(R.id.mKeyAccountPrivilegeList).adapter = MaPrivilegeAdapter(list)
    }

    private fun onContactServiceClick() {
        sessionActive = true
        Analytics.onEvent(this, "dkhym_ljxf", "大客户页面_联系客服开通")
        openService()
    }

    /**
     * Any serviceMode other than "1" opens the web page at kfUrl inside the app.
     */
    private fun openService() {
        sessionActive = true
        if (serviceMode == "1") openQqChat() else WebViewActivity.startWithType(this, kfUrl, "客服", false)
    }

    /**
     * If no app handles the chat link, startActivity throws, and the catch shows an install hint
     * instead of crashing.
     */
    private fun openQqChat() {
        try {
            val url = "mqqwpa://im/chat?chat_type=wpa&uin=$qqService"
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            ToastUtils.showWithDuration("无法打开，请先安装手机QQ软件", 2000)
            AppLog.log("错误：${e.message}")
        }
    }

    /**
     * Channel "2" uses the aggregated routes and stores order_no, with retryCount reset, for
     * queryOrderStatus. Other channels use direct routes whose result comes back through
     * onNewIntent or the handler.
     */
    private fun handleOrder(data: OrderData) {
        // Saved for every route, but it is sent only by queryOrderStatus.
        orderProductType = data.product_type
        val discoverData = AppState.getInstance().getDiscoverData()
        val payChannel = if (discoverData != null) discoverData.pay_channel else "1"
        when (payType) {
            "1" -> {
                PayTypeProvider.setPayCode(1001)
                if ("2" == payChannel) {
                    PayTypeProvider.juHeWeChatPay(this, data); orderId = data.order_no; retryCount = 0
                } else {
                    PayTypeProvider.weChatPay(this, data)
                }
            }
            "2" -> {
                if ("2" == payChannel) {
                    PayTypeProvider.juHeAliPay(this, data.alipay); orderId = data.order_no; retryCount = 0
                } else {
                    // Receives the handler, whose what-1 branch turns a result map into a success
                    // or failure.
                    PayTypeProvider.aliPay(this, data.alipay, handler)
                }
            }
            "3" -> PayTypeProvider.otherPay(this, data)
        }
    }

    /**
     * Starts this screen from any context.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, KeyAccountActivity::class.java))
        }
    }

    /**
     * Maps view ids to views that were found, so that repeated lookups skip findViewById.
     */
    private var viewCache = mutableMapOf<Int, View>()
    fun <T : View?> findCachedView(viewId: Int): T {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            // Only views that are found are cached, so a missing id is searched again on every
            // call.
            if (view != null) viewCache[viewId] = view
        }
        return view as T
    }
}
