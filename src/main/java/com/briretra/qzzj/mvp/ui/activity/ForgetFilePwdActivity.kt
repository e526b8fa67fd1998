/*
 * Runs a two-step flow for resetting a file password: the user first proves ownership of the
 * logged-in phone number with an SMS code, then sets a new number or pattern password. The label
 * on mNext records which step is active. onClick compares it with lock_forget_pwd_complete, and
 * initModeUi sets it to that text once the code is verified. Code requests go either through
 * SMSSDK or through the presenter, depending on isUseSmsSDk. Presenter results come back through
 * the FilePwdView callbacks below. Pattern passwords arrive as an EventBus message rather than
 * through mNext.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import ads.LockPwdHelper
import app.capture.AppState
import app.contract.FilePwdView
import app.contract.PasswordPresenter
import app.presenter.FilePwdPresenter
import app.util.AppLog
import app.util.ToastUtils
import app.util.StringUtils
import app.config.AppConstants
import com.github.ihsg.patternlocker.OnPatternChangeListener
import app.sms.SmsEventHandler
import app.sms.SmsEventListener
import clicks.ClickUtils
import cn.smssdk.SMSSDK
import com.github.ihsg.patternlocker.PatternLockerView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FilePwdState
import com.briretra.qzzj.widget.SmsCodeTimer
import kotlinx.android.synthetic.main.activity_forget_file_pwd.*
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.sign.SignUtil

/**
 * Serves as its own MVP view and as the click and SMS event listener. createView returns this
 * activity, so the presenter reports back to these overrides.
 */
class ForgetFilePwdActivity : MvpBaseActivity<FilePwdView, PasswordPresenter>() ,
    FilePwdView, View.OnClickListener, SmsEventListener {

    // 国家区号
    private val countryCode = "86"

    // 是否使用短信SDK
    private var isUseSmsSDk = true

    // 密码模式
    private var cer_file_type = 1001
    /**
     * Created only when a code is sent, in showCodeSent or onGetCodeSuccess. This is why onDestroy
     * checks isInitialized before cancelling it.
     */
    private lateinit var codeTimer: SmsCodeTimer
    /**
     * Built and registered with SMSSDK in initDatas, with this activity as its listener.
     */
    private lateinit var smsEventHandler: SmsEventHandler
    /**
     * Holds the pattern check result and the saved number and picture passwords. initDatas assigns
     * it before any listener can use it.
     */
    private lateinit var mLockPwdHelper: LockPwdHelper

    /**
     * Moves the screen from phone verification to entering the new password. A cer_file_type of
     * 1001 shows the number inputs, and any other value shows the pattern view. The new mNext text
     * is the marker onClick uses to send the next press to submitNewPassword.
     */
    private fun initModeUi() {
        if (cer_file_type == 1001) {
            mPatternLockerView.visibility = View.GONE
            mPwdInputLayout.visibility = View.VISIBLE
            mPwdTitle.text = resources.getString(R.string.lock_setting_number_title)
            mPwd.text = resources.getString(R.string.lock_setting_number_toast)
        } else {
            mPatternLockerView.visibility = View.VISIBLE
            mPwdInputLayout.visibility = View.GONE
            mPwdTitle.text = resources.getString(R.string.lock_setting_picture_title)
            mPwd.text = resources.getString(R.string.lock_setting_picture_toast)
        }
        mPhoneCheckLayout.visibility = View.GONE
        // Swaps the step indicator so the second dot is drawn as selected.
        mPointFirst.background =
            ContextCompat.getDrawable(this, R.drawable.bg_shape_pwd_point_nor)
        mPointSecond.background =
            ContextCompat.getDrawable(this, R.drawable.bg_shape_pwd_point_sel)
        mNext.text = resources.getString(R.string.lock_forget_pwd_complete)
        mNext.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
    }

    override fun createPresenter(): PasswordPresenter {
        return FilePwdPresenter(this)
    }

    override fun createView(): FilePwdView {
        return this
    }

    /**
     * Registers for EventBus first so onMessageEvent can receive pattern passwords. It then reads
     * the SMS route and the password mode.
     */
    override fun initDatas() {
        registerEventBus(this)

        val discoverData = AppState.getInstance().discoverData
        // When discoverData is null, isUseSmsSDk keeps its default of true.
        if (discoverData != null) {
            val sendWay = discoverData.send_way
            // For example, send_way 2 selects SMSSDK, while send_way 1 selects the presenter
            // route.
            isUseSmsSDk = sendWay == 2
        }

        setClickListeners()
        mLockPwdHelper = LockPwdHelper()
        AppLog.info("1111+：" + mLockPwdHelper.getLockType())
        // The extra is written by start. If it is missing, the default of 1001 selects number
        // mode.
        val intExtra = intent.getIntExtra("cer_file_type", 1001)
        cer_file_type = intExtra
        smsEventHandler = SmsEventHandler(this)
        SMSSDK.registerEventHandler(smsEventHandler)
    }


    private fun setClickListeners() {
        mBackView.setOnClickListener(this)
        mNext.setOnClickListener(this)
        mCodeGet.setOnClickListener(this)
        mPhoneClear.setOnClickListener(this)
        mPwdFirstClear.setOnClickListener(this)
        mPwdSecondClear.setOnClickListener(this)
        addTextWatchers()
    }


    private fun addTextWatchers() {

        mPhoneInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Enables the get-code button only at 11 or more characters. The full validation
            // happens in requestVerificationCode.
            override fun afterTextChanged(s: Editable) {
                val phone = s.toString()
                mPhoneClear.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
                if (phone.length >= 11) {
                    mCodeGet.isEnabled = true
                    mCodeGet.setBackgroundResource(R.drawable.selector_login_code_bg)
                } else {
                    mCodeGet.isEnabled = false
                    mCodeGet.setBackgroundResource(R.drawable.icon_code_enable)
                }
            }
        })

        mPwdFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Shows the clear button only while the field has text. The second password
                // field's watcher below does the same.
                val phone = s.toString()
                mPwdFirstClear.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        mPwdSecond.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString()
                mPwdSecondClear.visibility = if (phone.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        mPatternLockerView.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onClear(view: PatternLockerView) {}

            // Only a finished pattern is checked. Start, change and clear events are ignored.
            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
                this@ForgetFilePwdActivity.onPatternHit(view, hitIndexList)
            }

            override fun onStart(view: PatternLockerView) {}

            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {}
        })

    }

    /**
     * Passes the inverse of the check result to updateStatus, so a failed pattern is drawn in the
     * error state. The message text turns grey on success, or red with a shake on failure.
     */
    private fun onPatternHit(view: PatternLockerView, list: List<Int>) {
        // checkPattern stores the drawn pattern in mLockPwdHelper first, so the getResultMsg and
        // isSuccess calls below read the result for this pattern.
        view.updateStatus(!checkPattern(list))
        val s = mLockPwdHelper.getResultMsg()
        mPwd.text = s
        mPwd.setTextColor(
            if (mLockPwdHelper.isSuccess()) ContextCompat.getColor(
                this,
                R.color.color_font_666
            ) else ContextCompat.getColor(this, R.color.color_font_ff4842)
        )
        if (!mLockPwdHelper.isSuccess()) {
            val loadAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_shake)
            mPwd.startAnimation(loadAnimation)
        }
    }

    /**
     * Applies the drawn cell indices to mLockPwdHelper with a false flag, then returns its
     * isSuccess result.
     */
    private fun checkPattern(list: List<Int>): Boolean {
        mLockPwdHelper.setPattern(list, false)
        return mLockPwdHelper.isSuccess()
    }


    /**
     * 获取验证码操作
     */
    private fun requestVerificationCode() {
        // The input is trimmed before validation. Checks run in order (empty, format, match with
        // the logged-in phone), and the first failure shows a toast and returns before any dialog
        // opens.
        val phone = mPhoneInput.text.toString().trim()
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(resources.getString(R.string.login_need_mobile))
            return
        }
        if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastText(resources.getString(R.string.login_mobile_error))
            return
        }

        // Only the number stored as AppState loginPhone may receive a reset code.
        if (phone != AppState.getInstance().loginPhone) {
            ToastUtils.showToastText(resources.getString(R.string.lock_forget_pwd_phone_error))
            return
        }

        // The loading dialog stays open until a callback such as onGetCodeSuccess, showCodeSent or
        // onGetCodeFailure dismisses it.
        showLoadDialog()
        if (isUseSmsSDk) {
            SMSSDK.getVerificationCode(
                countryCode, phone, "13036403"
            ) { _, _ -> false }
        } else {
            // On the presenter route, the phone number is sent only in signed form, as the key
            // from SignUtil.getChuangLanKey.
            val params = HashMap<String, String>()
            params["key"] = SignUtil.getChuangLanKey(phone)
            params["target"] = "a_qzzj"
            params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            getPresenter().checkPassword(params)
        }
    }

    /**
     * 提交验证码操作
     */
    private fun submitVerificationCode() {
        // Checks the phone for emptiness and then format, then checks the code for emptiness. Each
        // failure shows a toast and returns.
        val phone = mPhoneInput.getText().toString().trim()
        val code = mCodeInput.getText().toString().trim()
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(resources.getString(R.string.login_need_mobile))
            return
        }
        if (!StringUtils.isMobileNumber(phone)) {
            ToastUtils.showToastText(resources.getString(R.string.login_mobile_error))
            return
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToastText(resources.getString(R.string.login_need_code))
            return
        }

        showLoadDialog()
        if (isUseSmsSDk) {
            // A successful verification reaches onVerifySuccess, which calls initModeUi and
            // switches the screen to the password step.
            SMSSDK.submitVerificationCode(countryCode, phone, code)
        } else {
            val params = HashMap<String, String>()
            params["key"] = SignUtil.getChuangLanKey(phone)
            params["code"] = code
            params["type"] = "getMsgCode"
            params["target"] = "a_qzzj"
            params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            // Sends the signed phone key together with the typed code and the type getMsgCode.
            getPresenter().resetPassword(params)
        }
    }

    /**
     * 数字密码 提交
     */
    private fun submitNewPassword() {
        // Handles number mode only. In pattern mode, pressing mNext sends nothing, and the
        // password instead arrives through onMessageEvent.
        if (cer_file_type == 1001) {
            val mPwdFirstStr = mPwdFirst.text.toString().trim()
            val mPwdSecondStr = mPwdSecond.text.toString().trim()
            val oldPicPwd = mLockPwdHelper.getPicturePwd()
            // For example, "123" fails the first branch, and "1234" with an empty second field
            // fails the second branch.
            when {
                mPwdFirstStr.length < 4 -> {
                    ToastUtils.showToastText("请输入4-8位的新密码")
                    return
                }

                mPwdSecondStr.isEmpty() || mPwdFirstStr.length < 4 -> {
                    ToastUtils.showToastText("请再次输入4-8位的新密码")
                    return
                }
            }
            // "1234" against "1235" is rejected here. Both entries must match exactly after
            // trimming.
            if (mPwdFirstStr != mPwdSecondStr) {
                ToastUtils.showToastText("两次输入密码不一样，请重试")
                return
            }

            // Also rejects a value equal to what mLockPwdHelper.getPicturePwd returns.
            if (oldPicPwd == mPwdSecondStr) {
                ToastUtils.showToastText("新设置密码不能与旧密码相同！")
                return
            }

            requestSetPassword(mPwdSecondStr, true)
        }
    }

    /**
     * 提交密码
     */
    private fun requestSetPassword(password: String, isNumberPattern: Boolean) {
        // 用户ID
        val user_id = AppState.getInstance().userId
        // A user id of "-1" stops the request with a toast, and nothing is sent.
        if (user_id == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        val params = HashMap<String, String>()
        params["member_id"] = user_id
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        // The chosen kind gets state "1" plus its key, and the other kind gets state "-1" with no
        // key. For example, number "1234" gives numbercode_state=1, numbercode_key=1234 and
        // picturecode_state=-1.
        if (isNumberPattern) {
            params["numbercode_state"] = "1"
            params["numbercode_key"] = password
            params["picturecode_state"] = "-1"
        } else {
            params["picturecode_state"] = "1"
            params["picturecode_key"] = password
            params["numbercode_state"] = "-1"
        }
        getPresenter().setPasswordState(params, isNumberPattern)
    }


    override fun showLoadingDialog(content: String?) {
        showCustomDialog(content)
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun showHint(toast: String) {
        ToastUtils.showToastText(toast)
    }

    /**
     * Does the same work as onGetCodeSuccess. It closes the dialog and starts a new 60000 ms timer
     * that ticks every 1000 ms on mCodeGet, which gives 60 ticks. It then moves focus to the code
     * field.
     */
    override fun showCodeSent(errorMsg: String) {
        dismissDialog()
        ToastUtils.showToastText(resources.getString(R.string.login_get_code_suc))

        // 倒计时提醒
        codeTimer = SmsCodeTimer(
            this,
            mCodeGet, 60000L, 1000
        )
        codeTimer.start()
        if (mCodeInput != null) {
            mCodeInput.requestFocus()
        }
    }

    /**
     * Like showError, it shows a fixed string, and the errorMsg argument is not displayed.
     */
    override fun onVerifyCodeError(errorMsg: String?) {
        dismissDialog()
        ToastUtils.showCharSequenceToast(resources.getString(R.string.login_get_code_error))
    }

    override fun showError(errorMsg: String) {
        dismissDialog()
        ToastUtils.showCharSequenceToast(resources.getString(R.string.login_get_code_error))
    }

    /**
     * Shows the same fixed failure text as onGetCodeFailure, whatever errMsg contains.
     */
    override fun showWarning(errMsg: String) {
        dismissDialog()
        ToastUtils.showToastText(resources.getString(R.string.login_get_code_fail))
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }

    /**
     * Has the same effect as onVerifySuccess: it closes the dialog and switches to the password
     * step.
     */
    override fun clearInput() {
        dismissDialog()
        initModeUi()
    }

    override fun onVerifySuccess() {
        dismissDialog()
        initModeUi()
    }

    override fun onGetCodeSuccess() {
        dismissDialog()
        ToastUtils.showToastText(resources.getString(R.string.login_get_code_suc))

        // 倒计时提醒
        codeTimer = SmsCodeTimer(
            this,
            mCodeGet, 60000L, 1000
        )
        codeTimer.start()
        if (mCodeInput != null) {
            mCodeInput.requestFocus()
        }
    }

    override fun onGetCodeFailure(errorMsg: String?) {
        dismissDialog()
        ToastUtils.showToastText(resources.getString(R.string.login_get_code_fail))
    }

    /**
     * Presses that ClickUtils.isFastClick reports for the same view id are dropped before any
     * action runs.
     */
    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.mCodeGet -> {
                requestVerificationCode()
            }

            R.id.mNext -> {
                // The label is the only step state. It equals lock_forget_pwd_complete only after
                // initModeUi has run.
                if (mNext.text.toString().trim() == resources.getString(R.string.lock_forget_pwd_complete)) {
                    submitNewPassword()
                } else {
                    submitVerificationCode()
                }
            }

            R.id.mBackView -> {
                finish()
            }

            R.id.mPhoneClear -> {
                mPhoneInput.setText("")
            }

            R.id.mPwdFirstClear -> {
                mPwdFirst.setText("")
            }

            R.id.mPwdSecondClear -> {
                mPwdSecond.setText("")
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_forget_file_pwd
    }

    override fun showToast(text: String?) {
    }

    override fun onDestroy() {
        // Undoes registerEventBus from initDatas. The timer is cancelled only if a code was ever
        // sent.
        unregisterEventBus(this)
        if (::codeTimer.isInitialized) {
            codeTimer.cancel()
        }
        super.onDestroy()
    }

    /**
     * Runs on the main thread because it updates the UI and calls the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.eventType) {
            // Event type 72 carries the new password and its kind, and goes straight to
            // requestSetPassword. Other types are ignored.
            72 -> {
                val pwd = event.getFilePwd()
                val isNumPwd = event.isNumType
                requestSetPassword(pwd, isNumPwd)
            }
        }
    }

    /**
     * 密码设置成功
     */
    override fun showPwdState(pwd: FilePwdState, isNumType: Boolean) {
        // A number password closes the screen at once. A pattern password closes it only when
        // mLockPwdHelper reports isSettingDone.
        if (isNumType) {
            ToastUtils.showToastText("设置数字密码成功！")
            // Stores the key returned in the response, not the local input.
            mLockPwdHelper.saveNumberPwd(pwd.numbercode_key)
            finish()
        } else {
            ToastUtils.showToastText("设置图案密码成功！")
            mLockPwdHelper.savePicturePwd(pwd.picturecode_key)

            // 已设置，则直接退出设置页面
            if (mLockPwdHelper.isSettingDone()) {
                finish()
            }
        }
    }

    companion object {

        /**
         * Starts the screen with the password mode that initDatas reads back as cer_file_type.
         */
        fun start(
            context: Context,
            cerFileType: Int
        ) {
            val intent = Intent(context, ForgetFilePwdActivity::class.java)
            intent.putExtra("cer_file_type", cerFileType)
            context.startActivity(intent)
        }
    }

}
