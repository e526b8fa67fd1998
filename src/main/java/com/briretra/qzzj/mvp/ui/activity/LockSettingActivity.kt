/*
 * Lets the user enter a new numeric or pattern lock password, or change an existing one after
 * first entering the old one. The intent extras choose the input mode and whether this is a
 * change. Both the text field (submitted with mPwdSure) and the pattern view send their input to
 * LockPwdHelper, whose isSuccess and getResultMsg then set the result text. Nothing is sent to the
 * server until an EventMessage of type 72 arrives. When the presenter reports success through
 * showPwdState, the returned key is saved locally; once the helper reports setting done, event 69
 * is posted and the screen closes.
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

import com.github.ihsg.patternlocker.OnPatternChangeListener

import clicks.ClickUtils

import com.github.ihsg.patternlocker.PatternLockerView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FilePwdState

import app.config.AppConstants

import app.contract.FilePwdView
import app.contract.PasswordPresenter

import com.trello.rxlifecycle3.LifecycleTransformer

import kotlinx.android.synthetic.main.activity_lock_setting.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.presenter.FilePwdPresenter

import app.util.ToastUtils

class LockSettingActivity : MvpBaseActivity<FilePwdView, PasswordPresenter>(), FilePwdView, View.OnClickListener {

    /**
     * Created in initDatas; every later !! access depends on initDatas having run first.
     */
    private var mLockHelper: LockPwdHelper? = null
    /**
     * Only 1001 makes initViews switch to the numeric layout; any other value keeps the layout's
     * own visibility.
     */
    private var mFileType: Int = 1001 // 1001:数字，1002:图案
    private var mFromHome: Boolean = false // true 时为修改密码，需先校验旧密码
    /**
     * In change mode this stays false until the old password is verified. After that, the next
     * input is treated as the new password. Nothing sets it back to false.
     */
    private var mAlreadyHasPwd = false

    companion object {
        /**
         * The extra keys must match the ones read in initDatas, which fall back to 1001 and false
         * when an extra is missing.
         */
        fun start(context: Context, fileType: Int, fromHome: Boolean) {
            context.startActivity(Intent(context, LockSettingActivity::class.java).apply {
                putExtra("cer_file_type", fileType)
                putExtra("home_come_type", fromHome)
            })
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_lock_setting
    }

    /**
     * The EventBus registration must come before any type 72 event can be delivered; onDestroy
     * removes it.
     */
    override fun initDatas() {
        registerEventBus(this)
        mLockHelper = LockPwdHelper()
        mFileType = intent.getIntExtra("cer_file_type", 1001)
        mFromHome = intent.getBooleanExtra("home_come_type", false)

        initViews()
        setupListeners()
    }

    private fun initViews() {
        top_left_view?.visibility = View.VISIBLE
        top_left_view?.setImageResource(R.drawable.icon_back)
        top_title_text?.visibility = View.INVISIBLE
        top_line?.visibility = View.INVISIBLE

        top_left_view.setOnClickListener(this)
        mPwdReset.setOnClickListener(this)
        mPwdSure.setOnClickListener(this)
        mPwdClear.setOnClickListener(this)

        if (mFromHome) {
            // For the numeric type this text is overwritten below, so it only stays for the
            // pattern type.
            mResultTv.text = getString(R.string.lock_setting_modify_pic)
        }

        if (mFileType == 1001) {
            mPatternLockerView.visibility = View.GONE
            mPwdInputLayout.visibility = View.VISIBLE
            mBotLayout.visibility = View.VISIBLE
            mPwdTitle.text = getString(R.string.lock_setting_number_title)
            mResultTv.text = getString(R.string.lock_setting_number_toast)
            if (mFromHome) {
                mResultTv.text = getString(R.string.lock_setting_modify_num)
            }
        }
    }

    private fun setupListeners() {
        mPatternLockerView.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onComplete(view: PatternLockerView, hitIndexList: List<Int>) {
                onPatternDrawn(view, hitIndexList)
            }

            override fun onStart(view: PatternLockerView) {}
            override fun onClear(view: PatternLockerView) {}
            override fun onChange(view: PatternLockerView, hitIndexList: List<Int>) {}
        })

        mPwdInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Input is trimmed, so whitespace alone keeps the clear button hidden.
                if (s.toString().trim().isNotEmpty()) {
                    mPwdClear.visibility = View.VISIBLE
                } else {
                    mPwdClear.visibility = View.GONE
                }
            }
        })
    }

    /**
     * The helper keeps the outcome of its last call, so isSuccess must be read right after
     * checkOldPattern and before any other helper call.
     */
    private fun verifyPattern(pattern: List<Int>): Boolean {
        mLockHelper!!.checkOldPattern(pattern, mFromHome)
        return mLockHelper!!.isSuccess()
    }

    private fun setNewPattern(pattern: List<Int>): Boolean {
        mLockHelper!!.setPattern(pattern, mFromHome)
        return mLockHelper!!.isSuccess()
    }

    /**
     * updateStatus gets the negated result, so true marks a failed draw. Example: in change mode,
     * a first draw that matches the old pattern sets mAlreadyHasPwd to true and calls
     * updateStatus(false). The next draw then goes to setNewPattern.
     */
    private fun onPatternDrawn(view: PatternLockerView, pattern: List<Int>) {
        // 修改密码时先校验旧图案
        if (mFromHome && !mAlreadyHasPwd) {
            mAlreadyHasPwd = verifyPattern(pattern)
            view.updateStatus(!mAlreadyHasPwd)
        } else {
            val success = setNewPattern(pattern)
            view.updateStatus(!success)
        }
        refreshResultText()
    }

    /**
     * Input is trimmed before it reaches the helper. The field is cleared after every attempt,
     * whether it passed or failed.
     */
    private fun onNumberSubmit() {
        val input = mPwdInput.text.toString().trim()
        // 修改密码时先校验旧密码
        if (mFromHome && !mAlreadyHasPwd) {
            mLockHelper!!.checkOldNumber(input, mFromHome)
            mAlreadyHasPwd = mLockHelper!!.isSuccess()
        } else {
            mLockHelper!!.setNumber(input, mFromHome)
        }
        refreshResultText()
        mPwdInput.setText("")
    }

    /**
     * Reflects the helper's most recent call: grey text on success, red text with a shake
     * animation on failure.
     */
    private fun refreshResultText() {
        mResultTv.text = mLockHelper!!.getResultMsg()
        if (mLockHelper!!.isSuccess()) {
            mResultTv.setTextColor(ContextCompat.getColor(this, R.color.color_font_666))
        } else {
            mResultTv.setTextColor(ContextCompat.getColor(this, R.color.color_font_ff4842))
            val shake = AnimationUtils.loadAnimation(this, R.anim.anim_shake)
            mResultTv.startAnimation(shake)
        }
    }

    /**
     * Also clears the input held by the helper, so a half-entered new password starts over. The
     * prompt returns to the numeric prompt.
     */
    private fun resetNumberInput() {
        mPwdInput.setText("")
        mLockHelper!!.setInputPwd("")
        mResultTv.text = getString(R.string.lock_setting_number_toast)
    }

    /**
     * A userId of "-1" counts as not logged in: a toast is shown and no request is sent. Example:
     * number "1234" gives numbercode_state=1, numbercode_key=1234 and picturecode_state=-1, with
     * no picture key.
     */
    private fun submitLockPassword(pwd: String, isNumberType: Boolean) {
        val memberId = AppState.getInstance().userId
        if (memberId == "-1") {
            ToastUtils.show("请先登录！")
            return
        }
        val params = HashMap<String, String>().apply {
            put("member_id", memberId)
            put("target", "a_qzzj")
            put("current_version", AppConstants.REQUEST_VSERSION_NAME)
            if (isNumberType) {
                put("numbercode_state", "1")
                put("numbercode_key", pwd)
                put("picturecode_state", "-1")
            } else {
                put("picturecode_state", "1")
                put("picturecode_key", pwd)
                put("numbercode_state", "-1")
            }
        }
        presenter.setPasswordState(params, isNumberType)
    }

    override fun showHint(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * Saves the key returned in FilePwdState, not the one that was sent. If the helper does not
     * yet report setting done, the screen stays open.
     */
    override fun showPwdState(fileHelpState: FilePwdState, isNumberType: Boolean) {
        if (isNumberType) {
            ToastUtils.show("设置数字密码成功！")
            mLockHelper!!.saveNumberPwd(fileHelpState.getNumbercode_key())
        } else {
            ToastUtils.show("设置图案密码成功！")
            mLockHelper!!.savePicturePwd(fileHelpState.getPicturecode_key())
        }
        if (mLockHelper!!.isSettingDone()) {
            // LockTypeActivity refreshes its status labels when it receives this event type.
            EventBus.getDefault().post(EventMessage(69))
            finish()
        }
    }

    override fun showCodeSent(toast: String) {
    }

    override fun showError(msg: String) {
    }

    override fun showWarning(toast: String) {
    }

    override fun clearInput() {
    }

    override fun showLoadingDialog(msg: String?) {
        showCustomDialog(msg)
    }

    override fun showToast(msg: String?) {
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }

    override fun createPresenter(): PasswordPresenter {
        return FilePwdPresenter(this)
    }

    override fun createView(): FilePwdView {
        return this
    }

    /**
     * The fast-click check is keyed by view id, so quick repeated taps on the same control are
     * ignored.
     */
    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v?.id)) return

        when (v?.id) {
            R.id.top_left_view -> finish()
            R.id.mPwdReset -> resetNumberInput()
            R.id.mPwdClear -> mPwdInput.setText("")
            R.id.mPwdSure -> onNumberSubmit()
        }
    }

    /**
     * Runs on the main thread because it reaches views and the presenter. Only type 72 is handled;
     * other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventMessage) {
        if (eventBean.getEventType() == 72) {
            submitLockPassword(eventBean.getFilePwd(), eventBean.isNumType())
        }
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }
}
