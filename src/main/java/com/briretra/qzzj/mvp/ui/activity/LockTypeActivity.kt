/*
 * Shows whether the numeric (1001) or pattern (1002) file lock is active and lets the user set,
 * change, turn off or turn on each one. refreshStatusLabels reads the active type from
 * LockPwdHelper at start-up, after each server reply in showPwdState, and on event 69 from
 * LockSettingActivity. Tapping an item routes on login state and on whether a password of that
 * type is stored. New passwords go to LockSettingActivity; other actions go through OptionPopup.
 * While any lock is active, a PasswordInputPopup must verify the current password before the
 * action saved in clickType runs. submitLockChange stores the type and direction in fields so that
 * showPwdState can apply the matching local change.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import ads.LockPwdHelper

import app.capture.AppState

import clicks.ClickUtils

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FilePwdState

import app.config.AppConstants

import app.contract.FilePwdView
import app.contract.PasswordPresenter

import com.trello.rxlifecycle3.LifecycleTransformer

import kotlinx.android.synthetic.main.activity_lock_type.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.presenter.FilePwdPresenter

import app.ui.OptionPopup
import app.ui.PasswordInputPopup

import app.util.StringUtils
import app.util.ToastUtils

/**
 * 加密文件设置页面
 */
class LockTypeActivity : MvpBaseActivity<FilePwdView, PasswordPresenter>(), FilePwdView, View.OnClickListener {

    /**
     * Built once and reused; only the second item is relabelled on each show.
     */
    private var mOptionsDialog: OptionPopup? = null
    private var mLockHelper: LockPwdHelper? = null
    private var currLockType = 0 // 0:没有设置密码，1001:数字，1002:图案
    /**
     * Set by submitLockChange and read in showPwdState, so it always describes the most recent
     * request.
     */
    private var isCancel = false
    private val clickTypeSet = 1
    private val clickTypeStop = 2
    private val clickTypeOpen = 3
    /**
     * Set just before showActionPopup and read only in its onVerified callback.
     */
    private var clickType = 1 // 1:第一次设置密码， 2：关闭，3:开启
    /**
     * Lets showPwdState know which type the last request changed, because its own arguments are
     * not used for that.
     */
    private var mChangeLockType = 1001 // 正在提交修改的密码类型

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LockTypeActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_lock_type
    }

    override fun initDatas() {
        registerEventBus(this)
        mLockHelper = LockPwdHelper()
        initViews()
        refreshStatusLabels()
    }

    private fun initViews() {
        top_left_view.visibility = View.VISIBLE
        top_left_view.setImageResource(R.drawable.icon_back)
        top_title_text.text = getString(R.string.lock_setting_pwd)

        top_left_view.setOnClickListener(this)
        mLockNumLayout.setOnClickListener(this)
        mLockPicLayout.setOnClickListener(this)
    }

    /**
     * Resets both labels to closed grey, then marks only the active type. With a lock type of 0,
     * or any value other than 1001 or 1002, both labels stay closed.
     */
    private fun refreshStatusLabels() {
        currLockType = mLockHelper!!.getLockType()
        mNumStatus.text = getString(R.string.lock_setting_close)
        mNumStatus.setTextColor(ContextCompat.getColor(this, R.color.color_font_999))
        mPicStatus.text = getString(R.string.lock_setting_close)
        mPicStatus.setTextColor(ContextCompat.getColor(this, R.color.color_font_999))

        when (currLockType) {
            1001 -> {
                mNumStatus.text = getString(R.string.lock_setting_open)
                mNumStatus.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
                if (!AppState.getInstance().isVip) {
                    AppState.getInstance().isVip = false
                }
            }
            1002 -> {
                mPicStatus.text = getString(R.string.lock_setting_open)
                mPicStatus.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
                if (!AppState.getInstance().isVip) {
                    AppState.getInstance().isVip = false
                }
            }
        }
    }

    /**
     * Example: no lock active and no numeric password stored opens LockSettingActivity directly.
     * If the pattern lock is active (1002) and no numeric password is stored, the user must verify
     * the current pattern first. If a password of the tapped type is stored, the options dialog
     * opens instead.
     */
    private fun onLockItemClicked(lockType: Int) {
        if (!AppState.getInstance().isUserLoggedIn) {
            ToastUtils.show("设置文件密码需要先登录")
            gotoActivity(LoginActivity::class.java)
        } else {
            val pwd = if (lockType == 1001) {
                mLockHelper!!.getNumberPwd()
            } else {
                mLockHelper!!.getPicturePwd()
            }

            if (StringUtils.isEmpty(pwd)) {
                if (currLockType == 0) {
                    LockSettingActivity.start(this@LockTypeActivity, lockType, false)
                } else {
                    clickType = clickTypeSet
                    showActionPopup(lockType)
                }
            } else {
                showOptionsDialog(lockType)
            }
        }
    }

    /**
     * The second item reads stop when the tapped type is the active one, and open otherwise.
     */
    private fun showOptionsDialog(lockType: Int) {
        if (mOptionsDialog == null) {
            mOptionsDialog = OptionPopup.Builder(this@LockTypeActivity)
                    .setFirstItem(getString(R.string.lock_setting_change))
                    .build()
        }
        if (lockType == 1001) {
            if (currLockType == 1001) {
                mOptionsDialog?.setSecondItem(getString(R.string.lock_setting_stop))
            } else {
                mOptionsDialog?.setSecondItem(getString(R.string.lock_setting_open2))
            }
        } else {
            if (currLockType == 1002) {
                mOptionsDialog?.setSecondItem(getString(R.string.lock_setting_stop))
            } else {
                mOptionsDialog?.setSecondItem(getString(R.string.lock_setting_open2))
            }
        }
        // The listener is replaced on each show so it uses the current lockType. It matches the
        // chosen text against string resources, so any choice other than change or stop is treated
        // as open.
        mOptionsDialog?.setListener { type ->
            if (type == getString(R.string.lock_setting_change)) {
                LockSettingActivity.start(this@LockTypeActivity, lockType, true)
            } else if (type == getString(R.string.lock_setting_stop)) {
                // With no lock active, stop and open are submitted without asking for a password.
                if (currLockType == 0) {
                    submitLockChange(lockType, true)
                } else {
                    clickType = clickTypeStop
                    showActionPopup(lockType)
                }
            } else {
                if (currLockType == 0) {
                    submitLockChange(lockType, false)
                } else {
                    clickType = clickTypeOpen
                    showActionPopup(lockType)
                }
            }
        }
        mOptionsDialog?.showBottom(mPwdSettingRootLayout)
    }

    private fun showActionPopup(lockType: Int) {
        // The popup is given currLockType, so it checks the password of the active lock, which may
        // differ from the tapped type.
        val popup = PasswordInputPopup.Builder(this@LockTypeActivity).setPwdType(currLockType).build()
        popup.showBottom(mPwdSettingRootLayout)
        popup.setOnDismissListener { hideSoftInput() }

        popup.setListener(object : PasswordInputPopup.Listener {
            // 校验当前密码通过后，再执行之前选择的操作
            override fun onVerified() {
                if (clickType == clickTypeSet) {
                    LockSettingActivity.start(this@LockTypeActivity, lockType, false)
                } else if (clickType == clickTypeStop) {
                    submitLockChange(lockType, true)
                } else if (clickType == clickTypeOpen) {
                    submitLockChange(lockType, false)
                }
            }

            // Cancelling does nothing; the leftover clickType matters only if onVerified runs
            // later.
            override fun onCancel() {
            }
        })
    }

    /**
     * The fields are set before the login check, so they hold this attempt even when no request is
     * sent. The other type is always sent as "-1". Example: opening the pattern lock sends
     * picturecode_state=1 with the stored key and numbercode_state=-1.
     */
    private fun submitLockChange(lockType: Int, isCancel: Boolean) {
        this.mChangeLockType = lockType
        this.isCancel = isCancel
        val memberId = AppState.getInstance().userId
        if (memberId == "-1") {
            ToastUtils.show("请先登录！")
            return
        }

        val isNumType = lockType == 1001
        val pwd = if (isNumType) {
            mLockHelper!!.getNumberPwd()
        } else {
            mLockHelper!!.getPicturePwd()
        }

        val params = HashMap<String, String>().apply {
            put("member_id", memberId)
            put("target", "a_qzzj")
            put("current_version", AppConstants.REQUEST_VSERSION_NAME)

            if (isNumType) {
                if (isCancel) {
                    put("numbercode_state", "-1")
                } else {
                    put("numbercode_state", "1")
                    // Opening is reached only from the options dialog, which appears only after
                    // StringUtils.isEmpty reported the stored password of this type as non-empty.
                    put("numbercode_key", pwd!!)
                }
                put("picturecode_state", "-1")
            } else {
                if (isCancel) {
                    put("picturecode_state", "-1")
                } else {
                    put("picturecode_state", "1")
                    put("picturecode_key", pwd!!)
                }
                put("numbercode_state", "-1")
            }
        }
        presenter.setPasswordState(params, isNumType)
    }

    override fun showHint(msg: String) {
        ToastUtils.show(msg)
    }

    /**
     * Uses the fields saved by submitLockChange, not the reply's FilePwdState or isNumberType.
     */
    override fun showPwdState(fileHelpState: FilePwdState, isNumberType: Boolean) {
        if (isCancel) {
            mLockHelper!!.closeLock(mChangeLockType)
        } else {
            mLockHelper!!.openLock(mChangeLockType)
        }
        refreshStatusLabels()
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

    override fun onClick(v: View?) {
        // Quick repeated taps on the same view id are ignored.
        if (ClickUtils.isFastClick(v?.id)) return

        when (v?.id) {
            R.id.top_left_view -> finish()
            R.id.mLockNumLayout -> onLockItemClicked(1001)
            R.id.mLockPicLayout -> onLockItemClicked(1002)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(eventBean: EventMessage) {
        // LockSettingActivity posts this event type after a new password has been saved and
        // setting is done.
        if (eventBean.getEventType() == 69) {
            refreshStatusLabels()
        }
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }
}
