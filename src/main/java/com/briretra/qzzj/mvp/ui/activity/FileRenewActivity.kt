/*
 * Runs a storage-renewal purchase flow as a chain of dialogs driven by presenter callbacks. At
 * start it either shows an expiry prompt after 200 ms or asks for version info at once, depending
 * on an intent flag. The presenter answers through the StorageManageView methods: showUser leads
 * to a member-info request, showEmpty leads to a statement request, and showStorageInfo opens the
 * plan menu. The menu, rule and coin-shortage dialogs pass control among themselves and share
 * currentMenu and the purchasing flag. The success callbacks post an event, show a toast and close
 * the screen after a short delay.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.storage.StorageInfo
import com.briretra.qzzj.bean.storage.StorageMenu
import com.briretra.qzzj.bean.storage.StorageResult
import com.briretra.qzzj.bean.user.User
import app.config.AppConstants
import app.contract.FourStepPresenter
import app.contract.StorageManageView
import app.dialog.AskDialog
import app.dialog.RenewDialog
import app.dialog.RenewRuleDialog
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.EventBus
import app.presenter.AccountPresenter2
import app.capture.AppState
import app.util.ToastUtils

class FileRenewActivity : MvpBaseActivity<StorageManageView, FourStepPresenter>(), StorageManageView {

    private var statementDialog: RenewRuleDialog? = null
    private var coinDialog: AskDialog? = null
    private var menuDialog: RenewDialog? = null
    private var renewDialog: AskDialog? = null
    private var currentMenu: StorageMenu? = null
    /**
     * Read from the intent and passed to the menu dialog's bindMenus.
     */
    private var comeType = 0L  //首页进入类型
    /**
     * Set while a purchase or rule view is in progress, so that the menu's onDismiss does not
     * close the activity.
     */
    private var purchasing = false //false表示非购买状态
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Defaults to true when the extra is absent. Because start() never sets this extra, screens
     * opened through start() always show the expiry prompt first.
     */
    private var isEdit = true //true编辑界面进入
    companion object {
        /**
         * Only the come-type extra is set here.
         */
        fun start(context: Context, comeType: Long) {
            val activity = Intent(context, FileRenewActivity::class.java)
            activity.putExtra("home_come_type", comeType)
            context.startActivity(activity)
        }
    }

    /**
     * Closes the screen 200 ms later on the main looper rather than immediately.
     */
    private fun finishDelayed() {
        handler.postDelayed({
            finish()
        }, 200)
    }

    override fun getLayoutRes(): Int = R.layout.activity_file_renew
    override fun initDatas() {
        comeType = intent.getLongExtra("home_come_type", 0L)
        isEdit = intent.getBooleanExtra("audio_isedit",true)
        // On the edit path, the version request waits until the user confirms the expiry dialog.
        if (isEdit){
            handler.postDelayed({
                showExpireDialog()
            }, 200)
        }else{
            requestVersionInfo()
        }
    }

    private fun requestVersionInfo() {
        var paramsB = hashMapOf<String, String>().also {
            it["channel"] = AppState.getInstance().getChannel(this)
            it["target"] = "a_qzzj"
            it["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        }
        presenter.loadVersionInfo(paramsB)
    }

    private fun requestMemberInfo() {
        var userId = AppState.getInstance().getUserId()
        // An id of "-1" skips the request entirely, so no presenter callback follows from this
        // call.
        if (userId != "-1") {
            var paramsA = hashMapOf<String, String>().also {
                it["member_id"] = userId
                it["channel"] = AppState.getInstance().getChannel(this)
                it["target"] = "a_qzzj"
                it["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            }
            presenter.loadMemberInfo(paramsA)
        }
    }

    /**
     * The user id is sent as both user_id and member_id, and unlike the other requests no channel
     * is sent.
     */
    private fun requestStatement() {
        var userId = AppState.getInstance().getUserId()
        if (userId != "-1") {
            var paramsC = hashMapOf<String, String>().also {
                it["user_id"] = userId
                it["member_id"] = userId
                it["target"] = "a_qzzj"
                it["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            }
            presenter.loadStatement(paramsC)
        }
    }

    override fun showUser(data: User) {
        AppState.getInstance().setUser(data)
        requestMemberInfo()
    }

    override fun showEmpty() {
        requestStatement()
    }

    override fun showStorageInfo(data: StorageInfo) {
        showMenuDialog(data)
    }

    /**
     * 取证币余额不足
     */
    private fun showCoinShortageDialog() {
        // The dialog is built once, so its message keeps the cost of whichever menu was current at
        // first display.
        if (coinDialog == null) {
            coinDialog = AskDialog.AskDialogBuilder(this).setTitle("提示")
                    .setMessage("取证币余额不足 ${currentMenu?.cost}，请充值")
                    .setCancelText("取消")
                    .setSureText("确认")
                    .build()
        }
        coinDialog?.setOutsideCancelable(false)
        coinDialog?.show()
        // The listener is replaced on every display, so only the latest closures handle the
        // buttons.
        coinDialog?.setListener(object : AskDialog.AskDialogListener {
            override fun onConfirm() {
                gotoActivity(CallCoinActivity::class.java)
                finishDelayed()
            }

            override fun onCancel() {
                finishDelayed()
            }

        })
    }

    /**
     * 存证过期提示
     */
    private fun showExpireDialog() {
        if (renewDialog == null) {
            renewDialog = AskDialog.AskDialogBuilder(this).setTitle("温馨提示")
                    .setMessage("存证期限已过，续期后文件\n方可正常使用")
                    .setCancelText("残忍拒绝")
                    .setSureText("去续期")
                    .build()
        }
        renewDialog?.setOutsideCancelable(false)
        renewDialog?.show()
        renewDialog?.setListener(object : AskDialog.AskDialogListener {
            override fun onConfirm() {
                requestVersionInfo()
            }

            override fun onCancel() {
                finishDelayed()
            }

        })
    }

    /**
     * Resetting purchasing here re-arms the close-on-dismiss behaviour each time the menu is
     * reopened.
     */
    private fun showMenuDialog(data: StorageInfo) {
        purchasing = false
        val sourceList = data.menu
        // The last item whose itemDefault is "1" wins. If no item has it, currentMenu keeps its
        // earlier value, which is null on the first call.
        for (it in sourceList) {
            if (it.itemDefault == "1") currentMenu = it
        }
        // The menus are bound only when the dialog is first created. Later calls reuse that
        // binding, while the listener indexes into the new sourceList.
        if (menuDialog == null) {
            menuDialog = RenewDialog.Builder(this)
                    .create()
            menuDialog?.bindMenus(sourceList, comeType)
        }
        menuDialog?.show()
        menuDialog?.setListener(object : RenewDialog.RenewListener {
            override fun onChooseMenu(index: Int) {
                currentMenu = sourceList[index]
            }

            // Example: with a balance of 10 and a cost of 10 the plan is bought; with a cost of 12
            // the menu closes and the shortage dialog opens. When currentMenu is null nothing
            // happens, but purchasing stays true.
            override fun onPayClick() {
                purchasing = true
                currentMenu?.let {
                    val coin = AppState.getInstance().getVolume()
                    if (coin>=it.cost) {
                        buyPlan(it.key)
                    }else{
                        menuDialog?.dismiss()
                        showCoinShortageDialog()
                    }
                }
            }

            // Marking this as purchasing stops the menu's dismissal from finishing the activity
            // while the rules are shown.
            override fun onRuleClosed() {
                purchasing = true
                showStatementDialog(data)
            }

            // Only a dismissal with no purchase or rule view in progress ends the screen.
            override fun onDismiss() {
                if (!purchasing) {
                    menuDialog?.dismiss()
                    finishDelayed()
                }
            }

        })
    }

    /**
     * The contents are set only on first creation. Pressing the acknowledge button reopens the
     * menu, which resets purchasing.
     */
    private fun showStatementDialog(data: StorageInfo) {
        if (statementDialog == null) {
            statementDialog = RenewRuleDialog.Builder(this).create()
            statementDialog?.setContents(data.statement)
        }
        // The dialog height is given in pixels, taken from the dp_270 dimension.
        statementDialog?.show(resources.getDimensionPixelSize(R.dimen.dp_270))
        statementDialog?.setListener(object : RenewRuleDialog.RenewRuleListener {
            override fun onKnow() {
                showMenuDialog(data)
            }

        })
    }

    /**
     * The member id is read from AppState without the "-1" check the other requests make.
     */
    private fun buyPlan(planKey: String) {
        var paramsD = hashMapOf<String, String>().also {
            it["member_id"] = AppState.getInstance().getUserId()
            it["plan_key"] = planKey
            it["channel"] = AppState.getInstance().getChannel(this@FileRenewActivity)
            it["target"] = "a_qzzj"
            it["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        }
        presenter.purchasePlan(paramsD)
    }

    /**
     * Stores the purchase result, notifies subscribers with event 87, then closes the menu and the
     * screen.
     */
    override fun showStorage(data: StorageResult) {
        AppState.getInstance().setStorageResultValue(data)
        EventBus.getDefault().post(EventMessage(87))
        ToastUtils.showToastText("购买套餐成功")
        menuDialog?.dismiss()
        finishDelayed()
    }

    override fun showLoadingDialog(content: String?) {

    }

    override fun hideLoadingDialog() {

    }

    /**
     * Same ending as showStorage, except that the stored storage result is cleared to null.
     */
    override fun hideLoading() {
        AppState.getInstance().setStorageResultValue(null)
        EventBus.getDefault().post(EventMessage(87))
        ToastUtils.showToastText("购买套餐成功")
        menuDialog?.dismiss()
        finishDelayed()
    }

    override fun showToast(content: String?) {

    }

    override fun createPresenter(): FourStepPresenter {
        return AccountPresenter2(this)
    }

    override fun createView(): StorageManageView {
        return this
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return this.bindToLifecycle()
    }

    /**
     * Only shows a toast. The dialogs and the activity stay open, so the user can try again.
     */
    override fun showRetry() {
        ToastUtils.showToastText("购买套餐失败")
    }

    /**
     * Posts the same event but leaves the stored storage result unchanged.
     */
    override fun showDone() {
        EventBus.getDefault().post(EventMessage(87))
        ToastUtils.showToastText("购买套餐成功")
        menuDialog?.dismiss()
        finishDelayed()
    }

    /**
     * Only shows a toast; whatever dialog is showing stays open.
     */
    override fun showLoadFailed() {
        ToastUtils.showToastText("获取数据失败，请检查网络")
    }
}
