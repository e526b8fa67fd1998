/*
 * Hosts a FilesSortFragment on a screen with a back button, and may put a password popup over it
 * once the screen is shown. initDatas first reads the from-home flag that start puts in the
 * intent, then builds the top bar and adds the fragment. It then posts checkCertification to the
 * back view, so the check runs after initDatas returns. The shared AppState isVip flag drives the
 * flow: the check reads it, a successful verification sets it, and the dismiss handler reads it to
 * decide whether the screen closes.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import ads.LockPwdHelper
import app.capture.AppState
import app.ui.PasswordInputPopup
import app.util.ActivityStack
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.mvp.ui.fragment.FilesSortFragment
import kotlinx.android.synthetic.main.activity_file_choose.*

class FileChooseActivity : BaseActivity(), View.OnClickListener {

    // Read from the "home_come_type" extra in initDatas (false if absent) and passed to the
    // fragment, so it must be set before addSortFragment runs.
    private var fromHome = false

    private fun addSortFragment() {
        val fragment = FilesSortFragment.newInstance(fromHome)
        val transaction = supportFragmentManager.beginTransaction()
        // Each call adds another fragment instance to mContainerLayout; only initDatas calls this,
        // once.
        transaction.add(R.id.mContainerLayout, fragment)
        transaction.show(fragment)
        transaction.commit()
    }

    private fun initTopBar() {
        top_left_view?.setVisibility(View.VISIBLE)
        top_left_view?.setImageResource(R.drawable.icon_back)
        top_title_text?.text = getString(R.string.file_choose_title)
        // Taps reach onClick, which finishes the activity.
        top_left_view.setOnClickListener(this)
    }

    private fun checkCertification() {
        val helper = LockPwdHelper()
        val pwdType = helper.getLockType()
        // The popup appears only for non-VIP users when a lock type is set. Type 0
        // leaves the screen open without it.
        if (!AppState.getInstance().isVip && pwdType != 0) {
            showCertificationDialog(pwdType)
        }
    }

    private fun showCertificationDialog(pwdType: Int) {
        val passwordInputPopup = PasswordInputPopup.Builder(this)
                .setPwdType(pwdType).build()
        // Anchored to mRootLayout; this runs from the posted check, not directly inside initDatas.
        passwordInputPopup.showBottom(mRootLayout)
        // The handler reads isVip at dismissal time, so the screen stays open only if isVip is
        // true by then, for example after onVerified.
        passwordInputPopup.setOnDismissListener { onCertificationDismissed(this) }
        passwordInputPopup.setListener(object : PasswordInputPopup.Listener {
            override fun onVerified() {
                // Sets the global flag, so a later checkCertification skips the popup; it also
                // finishes any CertificationIntroActivity on the stack.
                AppState.getInstance().isVip = true
                ActivityStack.getInstance().finishActivity(CertificationIntroActivity::class.java)
            }

            override fun onCancel() {
                finish()
            }

        })
    }

    // Closing the popup without certification also closes this screen
    private fun onCertificationDismissed(activity: FileChooseActivity) {
        if (!(AppState.getInstance().isVip)) {
            activity.finish()
        }
        // Runs on every dismissal, whether or not the activity finishes.
        activity.hideSoftInput()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_file_choose
    }

    override fun initDatas() {
        fromHome = intent.getBooleanExtra("home_come_type", false)
        initTopBar()
        addSortFragment()
        top_left_view.post {
            checkCertification()
        }
    }

    override fun onClick(v: View?) {
        // Repeated taps on the same view id within ClickUtils' window are ignored.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.top_left_view -> {
                finish()
            }
            else -> {
            }
        }
    }

    companion object ChooseLauncher {
        /**
         * The extra key here must match the one read in initDatas.
         */
        fun start(context: Context, fromHome: Boolean) {
            val intent = Intent(context, FileChooseActivity::class.java)
            intent.putExtra("home_come_type", fromHome)
            context.startActivity(intent)
        }
    }

}
