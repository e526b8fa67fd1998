/*
 * Shows the daily sign-in screen: a horizontal row of days, a list of rules and a submit button,
 * all filled from presenter callbacks. initDatas sets up the views and adapters first, then asks
 * the presenter for sign-in info and rules. The presenter answers through the SigninView methods
 * such as showSigninBean and showHistory, which refill the dayList and ruleList that the adapters
 * share. showSigninInfo triggers a reload of the sign-in info and the user info. The dialogLoading
 * flag decides whether loading feedback is a modal dialog or the in-page status layout.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.signin.DayInfo
import com.briretra.qzzj.bean.signin.SigninBean
import com.briretra.qzzj.bean.signin.SigninInfo
import com.briretra.qzzj.bean.user.User
import com.briretra.qzzj.mvp.ui.adapter.SigninAdapter
import com.briretra.qzzj.mvp.ui.adapter.SigninRuleAdapter

import kotlinx.android.synthetic.main.activity_signin.*

import com.trello.rxlifecycle3.LifecycleTransformer

import app.contract.BaseSigninPresenter as ISigninPresenter
import app.contract.SigninView

import org.greenrobot.eventbus.EventBus

import app.presenter.SigninPresenter

import app.util.ToastUtils
import app.util.AnimationHelper

import app.capture.AppState
import app.config.AppConstants
import clicks.ClickUtils

class SigninActivity : MvpBaseActivity<SigninView, ISigninPresenter>(),
    SigninView, View.OnClickListener {

    /**
     * Launches the screen with a plain intent that carries no extras.
     */
    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, SigninActivity::class.java))
        }
    }

    /**
     * When true, the loading callbacks use the modal dialog instead of mLoadStatusLayout; only
     * submitSignin sets it true, and initDatas resets it to false.
     */
    private var dialogLoading = false
    /**
     * Added to AppState's volume when showSigninSuccess runs.
     */
    private var rewardCount = 0

    private lateinit var ruleAdapter: SigninRuleAdapter
    private lateinit var signinAdapter: SigninAdapter

    /**
     * Handed by reference to SigninAdapter and changed in place, so the adapter sees each refill
     * once it is notified.
     */
    private val dayList: MutableList<DayInfo> = mutableListOf()
    /**
     * The same instance reaches SigninRuleAdapter as a List<String>, and showHistory appends to
     * it.
     */
    private val ruleList: MutableList<Any> = mutableListOf()

    @SuppressLint("ResourceType")
    private fun showSigninData(bean: SigninBean) {
        // Clearing before the refill makes a repeated load replace the days rather than append to
        // them.
        dayList.clear()

        // check_in is compared as the string "1"; any other value leaves the submit button as it
        // is.
        if ("1" == bean.check_in) {
            //已签到
            showSubmitComplete()
        }
        showSignedDays(bean.total_days.toInt())
        dayList.addAll(bean.sign_stack)
        // The adapter holds this same list, so the notify is needed for the new days to be drawn.
        signinAdapter.notifyDataSetChanged()
    }

    @SuppressLint("ResourceType")
    private fun showSignedDays(days: Int) {
        // With zero days the banner is neither updated nor animated, so it stays as it was.
        if (days == 0) {
            return
        }
        // The prefix before the number is five characters, so the span from index 5 to the end
        // colours the count and unit; for 12 days the string has 8 characters and indices 5 to 7
        // are coloured.
        val ss = SpannableString("已累计签到${days}天")
        ss.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_font_F9AE01)),
            5, ss.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mSigninToast.text = ss
        // The scale-in plays only when the banner goes from gone to visible; later calls just
        // replace the text.
        if (mSigninToast.isGone) {
            mSigninToast.visibility = View.VISIBLE
            AnimationHelper.getInstance().scaleIn(mSigninToast, null)
        }
    }

    /**
     * Puts the button into a grey, disabled completed state; nothing in this class enables it
     * again.
     */
    private fun showSubmitComplete(){
        mSigninSubmit.setText(R.string.signin_submit_complete)
        mSigninSubmit.setTextColor(ContextCompat.getColor(this,R.color.color_font_b4b4b4))
        mSigninSubmit.setBackgroundResource(R.drawable.bg_shape_signin_btn_enable)
        mSigninSubmit.isEnabled = false
    }


    private fun initDayList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        mSigninDayList.layoutManager = layoutManager
        signinAdapter = SigninAdapter(dayList)
        mSigninDayList.adapter = signinAdapter

        // Only a day whose status is "0" triggers a sign-in; taps on other days do nothing.
        signinAdapter.setOnItemClickListener { _, _, position ->
            if (dayList[position].status == "0") {
                submitSignin()
            }
        }
    }

    private fun initRuleList() {
        val layoutManager = LinearLayoutManager(this)

        mSigninRuleList.layoutManager = layoutManager
        ruleAdapter = SigninRuleAdapter(ruleList as List<String>)
        mSigninRuleList.adapter = ruleAdapter

        ruleAdapter.setOnItemClickListener { _, _, _ ->
        }
    }


    @SuppressLint("ResourceType")
    private fun initTopBar() {
        isOpenBar = false
        ImmersionBar.with(this)
            .transparentStatusBar()
            .init()
        mTopBack.visibility = View.VISIBLE
        mTopTitle.text = getString(R.string.signin_title)
        mTopBack.setOnClickListener(this)
        mSigninSubmit.setOnClickListener(this)

        // Both lists stop taking part in nested scrolling with their parent.
        mSigninRuleList.isNestedScrollingEnabled = false
        mSigninDayList.isNestedScrollingEnabled = false
    }


    private fun requestSigninInfo() {
        val userID = AppState.getInstance().userId
        // A userId of "-1" means no logged-in user, so the request is skipped after a toast.
        if (userID == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        val params = HashMap<String, String>()
        params["member_id"] = userID
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.loadSigninInfo(params)
    }

    private fun requestSigninRules() {
        val userID = AppState.getInstance().userId
        if (userID == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        val params = HashMap<String, String>()
        params["member_id"] = userID
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.loadSigninRules(params)
    }

    private fun requestUserInfo() {
        val userID = AppState.getInstance().userId
        // Same guard as the other requests, but it returns without a toast.
        if (userID == "-1") {
            return
        }
        val params = HashMap<String, String>()
        params["user_id"] = userID
        params["member_id"] = userID
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.loadUserInfo(params)
    }

    private fun submitSignin() {
        // This switches loading feedback to the dialog for this request and any later one, until
        // initDatas runs again.
        dialogLoading = true
        val userID = AppState.getInstance().userId
        if (userID == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        val params = HashMap<String, String>()
        params["member_id"] = userID
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.submitSignin(params)
    }


    override fun showHint(toast: String) {
        ToastUtils.showToastText(toast)
    }

    /**
     * The dialog is used for a submit; otherwise the status layout is used, as on the first load.
     */
    override fun showLoadingDialog(tips: String?) {
        if (dialogLoading) {
            showCustomDialog(tips)
        } else {
            //显示加载中
            mLoadStatusLayout?.setLayoutStatus(3)
        }
    }

    /**
     * Hides whichever loading UI the current dialogLoading value selects, matching
     * showLoadingDialog.
     */
    override fun hideLoadingDialog() {
        if (dialogLoading) {
            dismissDialog()
        } else {
            mLoadStatusLayout?.visibility = View.GONE
        }
    }

    override fun showMessage(toast: String) {
        ToastUtils.showToastText(toast)
    }

    override fun showSigninSuccess() {
        // The sum is written back to AppState as a string, and EventMessage(36) then tells other
        // subscribers to refresh.
        AppState.getInstance().setVolume((AppState.getInstance().volume + rewardCount).toString())
        EventBus.getDefault().post(EventMessage(36))
        ToastUtils.showToastText("奖励领取成功！")
    }

    override fun showUser(userInfo: User) {
        AppState.getInstance().user = userInfo
        EventBus.getDefault().post(EventMessage(36))
        ToastUtils.showToastText("奖励领取成功！")
    }

    override fun showError(toast: String) {
        // Errors appear inside the status layout with the given text, not as a toast.
        mLoadStatusLayout?.setLayoutStatus(1)
        mLoadStatusLayout?.setNoDataToast(toast)
    }

    override fun showSigninBean(bean: SigninBean) {
        showSigninData(bean)
    }

    override fun showSigninInfo(signinInfo: SigninInfo) {
        // Sets the screen flag in AppState, then reloads both the sign-in days and the user info.
        AppState.getInstance().isScreenOn = true
        requestSigninInfo()
        requestUserInfo()
    }

    override fun showHistory(rules: List<Any>) {
        // Appends without clearing, so each call adds to the rules already shown.
        ruleList.addAll(rules)
        ruleAdapter.notifyDataSetChanged()
    }

    /**
     * Views and adapters must exist before the requests go out, because the callbacks write into
     * the lateinit signinAdapter and ruleAdapter.
     */
    override fun initDatas() {
        dialogLoading = false
        initTopBar()
        initDayList()
        initRuleList()

        //先获取签到信息
        requestSigninInfo()
        requestSigninRules()
    }

    override fun showToast(toast: String?) {

    }

    /**
     * Gives the presenter an RxLifecycle transformer bound to this activity, so its streams end
     * with the screen.
     */
    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle<Any>()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_signin
    }

    override fun createPresenter(): ISigninPresenter {
        return SigninPresenter(this)
    }

    override fun createView(): SigninView {
        return this
    }

    @SuppressLint("ResourceType")
    override fun onClick(v: View?) {
        val viewID: Int? = v?.id
        // Taps that ClickUtils.isFastClick flags are dropped before the view id is dispatched.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        viewID?.let {
            when (it) {
                R.id.mSigninSubmit -> {
                    submitSignin()
                }
                R.id.mTopBack -> {
                    finish()
                }
                else -> {
                }
            }
        }
    }

}
