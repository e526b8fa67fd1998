/*
 * Shows a bottom popup that asks the user to confirm an existing password, either typed as text or
 * drawn on a pattern grid, and reports the outcome through Listener. Builder sets pwdType and then
 * calls initPopWindow, and getContentViewCus reads pwdType to choose which input is visible before
 * it wires up the clicks and the text watcher. Both input paths hand the entry to the shared
 * LockPwdHelper and read its isSuccess and resultMsg right after each check. On success the popup
 * calls onVerified and dismisses; on failure it shows resultMsg in red with a shake. Cancel calls
 * onCancel before dismissing, and the forgot-password link opens ForgetFilePwdActivity with the
 * same pwdType.
 */
package app.ui

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ads.LockPwdHelper
import androidx.core.content.ContextCompat
import com.github.ihsg.patternlocker.OnPatternChangeListener
import com.github.ihsg.patternlocker.PatternLockerView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.popuwindow.BasePopWindow
import com.briretra.qzzj.mvp.ui.activity.ForgetFilePwdActivity
import app.util.StringUtils

class PasswordInputPopup : BasePopWindow(), View.OnClickListener {
    private var sureText: TextView? = null
    private var cancelText: TextView? = null
    private var forgetPwdText : TextView? = null

    private var pwdInput: TextView? = null
    private var clearButton: ImageView? = null

    private var patternLocker: PatternLockerView? = null
    private var resultText: TextView? = null

    /**
     * 1001 selects the typed-password layout, and any other value shows the pattern grid instead.
     * The value is read only when the content view is built.
     */
    private var pwdType = 1001
    private var listener: Listener? = null
    /**
     * One checker serves both input modes. Each check updates the isSuccess and resultMsg values
     * that the callers and showError read afterwards.
     */
    private val pwdVerifier = LockPwdHelper()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun verifyInput() {
        val input = StringUtils.trim(pwdInput?.text.toString()).toString()
        pwdVerifier.checkOldNumber(input, false)
        // isSuccess reflects the check just made, so it must be read after checkOldNumber, never
        // before it.
        if (pwdVerifier.isSuccess) {
            this.listener?.onVerified()
            dismiss()
        } else {
            showError()
        }
    }

    private fun bindListeners() {
        cancelText?.setOnClickListener(this)
        sureText?.setOnClickListener(this)
        clearButton?.setOnClickListener(this)
        forgetPwdText?.setOnClickListener(this)

        pwdInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val input = StringUtils.trim(s.toString()).toString()
                // The clear button is visible only while the text left after StringUtils.trim is
                // non-empty.
                if (input.isNotEmpty()) {
                    clearButton?.visibility = View.VISIBLE
                } else {
                    clearButton?.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        patternLocker?.setOnPatternChangedListener(object : OnPatternChangeListener {
            override fun onComplete(
                lockerView: PatternLockerView,
                hitIndexList: MutableList<Int>
            ) {
                // This runs once a pattern is finished, and the indices of the hit cells go
                // straight to the checker.
                pwdVerifier.checkOldPattern(hitIndexList, false)
                if (pwdVerifier.isSuccess) { //验证通过
                    listener?.onVerified()
                    dismiss()
                } else {
                    // This branch runs only after a failed check, so updateStatus always receives
                    // true here.
                    lockerView.updateStatus(!pwdVerifier.isSuccess)
                    showError()
                }
            }

            override fun onStart(lockerView: PatternLockerView) {}
            override fun onClear(lockerView: PatternLockerView) {}
            override fun onChange(
                lockerView: PatternLockerView,
                hitIndexList: MutableList<Int>
            ) {
            }
        })
    }

    /**
     * The text comes from resultMsg of the most recent check, so it is meaningful only after
     * checkOldNumber or checkOldPattern has run.
     */
    private fun showError() {
        resultText?.text = pwdVerifier.resultMsg
        resultText?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_ff4842))
        val shakeAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_shake)
        resultText?.startAnimation(shakeAnim)
    }

    override fun getAnimStyleCus(): Int {
        return R.style.anim_menu_bottombar
    }

    override fun getContentViewCus(mContext: Activity): View {
        val view = mContext.layoutInflater.inflate(R.layout.popu_input_pwd_layout, null)
        cancelText = view.findViewById(R.id.popu_item_cancel)
        sureText = view.findViewById(R.id.popu_item_sure)
        patternLocker = view.findViewById(R.id.popu_picture)
        val pwdLayout = view.findViewById<LinearLayout>(R.id.popu_input_layout)
        pwdInput = view.findViewById(R.id.popu_pwd_input)
        clearButton = view.findViewById(R.id.popu_pwd_clear)
        forgetPwdText = view.findViewById(R.id.popu_forget_pwd)
        val titleTxt = view.findViewById<TextView>(R.id.popu_item_title)
        resultText = view.findViewById(R.id.popu_result)
        // Typed mode hides the grid and shows the text row. Pattern mode hides the text row and
        // the confirm button, because a finished pattern is verified through onComplete without a
        // confirm tap.
        if (pwdType == 1001) {
            patternLocker?.visibility = View.GONE
            pwdLayout.visibility = View.VISIBLE
            titleTxt.text = mContext.getString(R.string.lock_setting_input_num)
        } else {
            patternLocker?.visibility = View.VISIBLE
            pwdLayout.visibility = View.GONE
            sureText?.visibility = View.GONE
            titleTxt.text = mContext.getString(R.string.lock_setting_input_pic)
        }
        // Listeners are bound only after all views have been looked up, so the fields are already
        // assigned when they are used here.
        bindListeners()
        return view
    }

    override fun getShowAlphaCus(): Float {
        return 0f
    }

    override fun onClick(v: View?) {
        // Clicks that ClickUtils.isFastClick reports for this view id are dropped before any
        // action is taken.
        if (clicks.ClickUtils.isFastClick(v?.id)) return
        when (v?.id) {
            R.id.popu_item_cancel -> {
                listener?.onCancel()
                dismiss()
            }
            R.id.popu_item_sure -> {
                verifyInput()
            }
            R.id.popu_pwd_clear -> {
                // Setting the text fires the TextWatcher, which then hides the clear button again.
                pwdInput?.text = ""
            }

            R.id.popu_forget_pwd -> {
                // The popup stays open while the recovery screen starts.
                ForgetFilePwdActivity.start(mContext,pwdType)
            }
        }
    }

    interface Listener {
        fun onVerified()
        fun onCancel()
    }

    class Builder(private val context: Activity) {
        private val popup = PasswordInputPopup()
        /**
         * Call this before build(), because getContentViewCus reads pwdType to pick the layout.
         */
        fun setPwdType(type: Int): Builder {
            popup.pwdType = type
            return this
        }

        fun build(): PasswordInputPopup {
            popup.initPopWindow(context)
            return popup
        }
    }
}
