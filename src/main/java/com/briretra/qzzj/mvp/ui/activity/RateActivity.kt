/*
 * Shows the traffic-exchange screen: it loads purchase options and privileges for the signed-in
 * user, lets the user pick one option, and sends the chosen product and cost as an exchange
 * request through the presenter. initDatas wires the views and adapter, then starts the option
 * load. The RateView callbacks bind the result, refresh the user's balances and handle the result
 * of an exchange. The shared fields productId, costValue and isStatusLoading connect these steps.
 * When the balance is too low, the code opens a top-up screen and retries the exchange when that
 * screen returns RESULT_OK.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import app.dialog.AskDialog

import com.gyf.immersionbar.ImmersionBar
import com.briretra.qzzj.R
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.keyaccount.PrivilegeInfo
import com.briretra.qzzj.bean.pay.RateMenu
import com.briretra.qzzj.bean.pay.RateRule
import com.briretra.qzzj.bean.user.User
import com.briretra.qzzj.mvp.ui.adapter.RatePayAdapter

import com.trello.rxlifecycle3.LifecycleTransformer

import app.contract.OrderRequestPresenter
import app.contract.RateView

import impl.OrderRequestPresenterImpl

import org.greenrobot.eventbus.EventBus

import kotlinx.android.synthetic.main.activity_rate.*

import app.util.AnimationHelper
import app.util.AppLog
import app.util.FileManager
import app.util.ImageLoader
import app.util.PreciseMath
import app.util.ToastUtils

import ads.Analytics

import app.capture.AppState

import app.config.AppConstants

import clicks.ClickUtils

class RateActivity : MvpBaseActivity<RateView, OrderRequestPresenter>(), View.OnClickListener,RateView {

    private var qqNumber: String = "123456789"
    private var kfServiceUrl: String = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/4"
    /**
     * adoptFlag picks the support channel in onClick: "1" opens the chat URI built from qqNumber,
     * and any other value opens kfServiceUrl in WebViewActivity. These defaults stay in place when
     * AppState has no discoverData.
     */
    private var adoptFlag: String = "1"//是否采用QQ还是53客服，1=qq，否则53客服 , 默认1
    /**
     * costValue and productId stay "0" until updatePayInfo runs for an option, and exchangeTraffic
     * sends whatever they hold.
     */
    private var costValue: String = "0"
    private var productId: String = "0"

    /**
     * While this is true, loading state is shown inside mLoadStatusLayout instead of a dialog.
     * hideLoadingDialog clears it, so later loads use the dialog unless loadRateInfo sets it
     * again.
     */
    private var isStatusLoading: Boolean = true
    private var menuList: MutableList<RateMenu> = mutableListOf()
    private lateinit var rateAdapter: RatePayAdapter
    private lateinit var askRateDialog: AskDialog
    override fun getLayoutRes(): Int {
        return R.layout.activity_rate
    }

    override fun createPresenter(): OrderRequestPresenter {
        return OrderRequestPresenterImpl(this)
    }

    override fun createView(): RateView {
        return this
    }

    /**
     * Only results carrying this code trigger the retry in onActivityResult. The onActivityResult
     * parameter has the same name, so that method qualifies this field with this@RateActivity.
     */
    private val requestCode = 1008
    /**
     * initRecyclerView must run before loadRateInfo, because bindRateRule uses the lateinit
     * rateAdapter when the options arrive.
     */
    override fun initDatas() {
        initViews()
        initRecyclerView()
        loadRateInfo()
    }

    private fun initViews() {
        isOpenBar = false

        top_left_view.setOnClickListener(this)
        top_right_view.setOnClickListener(this)
        pay_bot_layout.setOnClickListener(this)
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init()
        AppState.getInstance().discoverData?.let {
            qqNumber = it.qq.qq_online_service
            kfServiceUrl = it.qq.service_53kf
            adoptFlag = it.qq.adopt
        }
        // The stored volume is divided by 10 and truncated to an Int for display, so a volume of
        // 120 shows 12.
        var dou5= PreciseMath.divideScale0(
                AppState.getInstance().volume, 10.0)
        mPayYue.text = String.format(getString(R.string.rate_yue), dou5.toInt())
        mLoadStatusLayout.setNoDataToast("流量充值信息获取失败")
    }

    private fun initRecyclerView() {
        //流量充值
        val layoutManager = GridLayoutManager(this, 3)
        mCoinSunList.layoutManager = layoutManager
        mCoinSunList.isNestedScrollingEnabled = false
        rateAdapter = RatePayAdapter(menuList)
        rateAdapter.openLoadAnimation(AnimationHelper.getInstance().type)
        mCoinSunList.adapter = rateAdapter
        // Keeps a single selection: every flag is cleared, the tapped item is marked, and the
        // whole grid is redrawn before the price text and the stored product and cost are updated.
        rateAdapter.setOnItemClickListener { adapter, view, position ->
            for (item in menuList) {
                item.isClicked = false
            }
            val rateMenu = menuList[position]
            rateMenu.isClicked = true
            rateAdapter.notifyDataSetChanged()
            updatePayInfo(rateMenu)
        }
    }

    /**
     * Shows the discounted price and, when it is positive, the saving. For example, original 30
     * and discount 25 give a saving of 5. A saving of 0 or less clears the text. It also stores
     * the product id and cost as strings for exchangeTraffic.
     */
    private fun updatePayInfo(rateMenu: RateMenu) {

        val original_cost = rateMenu.original_cost
        val discount_cost = rateMenu.discount_cost

        val jie = (original_cost - discount_cost)

        mCoinPayInfo.text = String.format(getString(R.string.rate_pay_total), "" + (discount_cost))
        if (jie > 0) {
            mCoinDiscount.text = String.format(getString(R.string.rate_pay_jie), "" + (jie))
        } else {
            mCoinDiscount.text = ""
        }

        productId = "" + rateMenu.productId
        costValue = "" + (discount_cost)
    }

    /**
     * 兑换流量
     */
    private fun exchangeTraffic() {
        val userId = AppState.getInstance().userId
        // A userId of "-1" is treated as not logged in here and in the other request methods.
        if (userId == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        // After the first load has been hidden, isStatusLoading is false, so this shows a dialog
        // rather than the status layout.
        showLoadingDialog("流量兑换中...")

        val param = HashMap<String, String>()
        param["member_id"] = userId
        param["purchase"] = productId
        param["cost"] = costValue
        param["target"] = "a_qzzj"
        param["current_version"] = AppConstants.REQUEST_VSERSION_NAME

        presenter?.loadPending(param)
    }

    override fun showLoadingDialog(msg: String) {
        if (isStatusLoading) {
            if (mLoadStatusLayout != null)
                mLoadStatusLayout.setLayoutStatus(3)//加载中
        } else {
            showCustomDialog(msg)
        }
    }
    /**
     * The mode switches to dialog after any hide, including the first one.
     */
    override fun hideLoadingDialog() {
        if (isStatusLoading)
            mLoadStatusLayout.visibility = View.GONE
        else
            dismissDialog()
        isStatusLoading = false
    }

    override fun onClick(v: View?) {
        // Repeated fast taps on the same view id are ignored.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.top_left_view -> {
                finishWithResult()
            }
            R.id.pay_bot_layout -> {//充值->流量
                exchangeTraffic()
            }
            R.id.top_right_view -> {
                //客服
                Analytics.onEvent("setting_report")
                if (adoptFlag == "1") {
                    openQqChat()
                } else {
                    WebViewActivity.startWithType(this, kfServiceUrl, "客服", false)
                }
            }
        }
    }

    /**
     * The back key posts the event and sets the result before the default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //back finish
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult()
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun finishWithResult() {
        // Posts an EventMessage with code 31 to EventBus subscribers before returning RESULT_OK
        // with an empty Intent.
        EventBus.getDefault().post(EventMessage(31))
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 充值
     */
    private fun loadRateInfo() {

        val userId = AppState.getInstance().userId
        if (userId == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        // This is set again so this load is shown in the status layout even if an earlier load
        // already switched to dialog mode.
        isStatusLoading = true
        showLoadingDialog("信息加载中...")
        val param = HashMap<String, String>()
        param["member_id"] = userId
        param["target"] = "a_qzzj"
        param["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.loadDone(param)
    }

    /**
     * After the options are bound, the user is requested again so that the balances shown by
     * bindRateRule are replaced with fresh values in onResponse.
     */
    override fun showRateRule(result: RateRule) {
        bindRateRule(result)
        refreshUserInfo()
    }

    private fun bindRateRule(data: RateRule) {

        val privilegeInfo = data.privilegeInfo
        showPrivileges(privilegeInfo)

        val listData = data.optionMenu
        // The first option is preselected and applied, so an exchange can be sent without a tap.
        if (listData != null && listData.isNotEmpty()) {
            listData[0].isClicked = true
            updatePayInfo(listData[0])
        }
        rateAdapter.addData(listData)//设置数据

        val mVolume = AppState.getInstance().user.traffic

        // The traffic value is formatted as a file size with 0 decimals for the balance text.
        val usefulStr = FileManager.formatFileSize(mVolume.toDouble(), 0, false)
        mMineCoinText.text = String.format(getString(R.string.rate_balance), usefulStr)
        // The balance shows the stored volume until the user request started by refreshUserInfo
        // returns in onResponse.
        mPayYue.text = String.format(getString(R.string.rate_yue),
                PreciseMath.divideScale0(AppState.getInstance().volume, 10.0).toInt())
    }

    /**
     * One inflated item view is appended to mFlowLayout for each privilege. Nothing here removes
     * earlier views, so each call adds to what is already shown.
     */
    private fun showPrivileges(privilegeInfo: List<PrivilegeInfo>?) {

        if (privilegeInfo != null && privilegeInfo.isNotEmpty()) {
            for (index in privilegeInfo.indices) {
                val data = privilegeInfo[index]
                val view = LayoutInflater.from(this).inflate(R.layout.item_privilege, mFlowLayout, false)
                val icon = view.findViewById<ImageView>(R.id.item_icon)
                val tvContent = view.findViewById<TextView>(R.id.item_content)
                ImageLoader.loadImage(data.icon, icon)
                tvContent.text = data.name
                mFlowLayout.addView(view)
            }
        }
    }

    private fun openQqChat() {
        try {
            // If no app handles this URI, startActivity throws, and the catch shows an install
            // prompt.
            val qq = "mqqwpa://im/chat?chat_type=wpa&uin=$qqNumber"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(qq))
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showToastWithDuration("无法打开，请先安装手机QQ软件", 2000)
            AppLog.info("错误：" + e.message)
        }
    }

    override fun showRateChange(msg: String, status: String) {
        ToastUtils.showToastText(msg)
        // Status "20007" means the balance is too low, and it adds the top-up dialog after the
        // toast.
        if ("20007" == status) {//余额不足
            showNoBalanceDialog()
        }
    }

    private fun showNoBalanceDialog() {
        // A new dialog is built and stored on each call. Confirm opens CallCoinActivity for a
        // result, and cancel does nothing.
        askRateDialog = AskDialog.AskDialogBuilder(this)
                .setTitle("温馨提示")
                .setMessage("您的取证币余额不足，请及时充值以正常通话录音，以及兑换存证流量！")
                .setSureText("确定")
                .build()
        askRateDialog.show()
        askRateDialog.setListener(object : AskDialog.AskDialogListener {
            override fun onConfirm() {
                startActivityForResult(Intent(this@RateActivity, CallCoinActivity::class.java), requestCode)
            }
            override fun onCancel() { }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this@RateActivity.requestCode && resultCode == Activity.RESULT_OK) {
            // After a successful top-up, the exchange is retried after 500 ms with the same
            // productId and costValue.
            pay_bot_layout.postDelayed({
                exchangeTraffic()
            }, 500)
        }
    }

    override fun showRateError(msg: String) {
        // A failed exchange sets isScreenOn, shows the message and reloads the user, so the
        // balances reflect any change.
        AppState.getInstance().isScreenOn = true
        ToastUtils.showToastText(msg)
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        val userId = AppState.getInstance().userId
        if (userId != "-1") {
            var param = HashMap<String, String>()
            param["user_id"] = userId
            param["member_id"] = userId
            param["target"] = "a_qzzj"
            param["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            getPresenter().loadAll(param)
        } else {
            ToastUtils.showToastText("请先登录！")
        }
    }

    override fun showRateMessage(msg: String) {
        ToastUtils.showToastText(msg)
        // Status 1 switches the status layout to its failure state.
        mLoadStatusLayout.setLayoutStatus(1)//加载失败
    }

    override fun onResponse(data: BaseResponse<*>) {
        // When the payload is null, the views keep their current text. Otherwise the user is
        // stored in AppState, and traffic and currency are shown, with currency divided by 10 and
        // truncated as in initViews.
        var user = data.getData() as User?
        if (user != null) {
            AppState.getInstance().user = user
            val traffic = user.traffic
            val usefulStr = FileManager.formatFileSize(traffic.toDouble(), 0, false)
            mMineCoinText.text = String.format(getString(R.string.rate_balance), "" + usefulStr)
            val volume = user.currency
            var dou5= PreciseMath.divideScale0(volume.toDouble(), 10.0)
            mPayYue.text = String.format(getString(R.string.rate_yue), dou5.toInt())
        }
    }

    /**
     * Returns the rxlifecycle transformer, which ends subscriptions that use it when the
     * activity's lifecycle ends.
     */
    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return this.bindToLifecycle()
    }

    override fun showToast(msg: String) {
        ToastUtils.showToastText(msg)
    }

    companion object {
        /**
         * Starts the screen with no extras; it reads its state from AppState.
         */
        fun start(context: Context) {
            val intent = Intent(context, RateActivity::class.java)
            context.startActivity(intent)
        }
    }

}
