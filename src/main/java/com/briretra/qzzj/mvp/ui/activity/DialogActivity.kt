/*
 * Runs as a dialog-style screen that asks the presenter for the cost of saving one file as
 * evidence, then shows an EvidenceSaveDialog with that result. initDatas reads an action type and
 * a FileItem from the intent and sends the request; the first non-null answer in showCurrencyCheck
 * builds the dialog, and later answers only update it. Event bus messages of type 13 or 86 resend
 * the same request, which is how an open dialog gets fresh values. Every exit goes through
 * finishDelayed, which posts finish() on the shared handler 300 ms later.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.os.Handler
import android.view.KeyEvent
import app.contract.CouponListPresenter
import app.contract.UploadCurrencyView
import app.dialog.CertificateDialog2
import app.dialog.EvidenceSaveDialog
import app.presenter.CurrencyCheckPresenter
import app.capture.AppState
import app.util.ToastUtils
import app.config.AppConstants
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FileItem
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DialogActivity : MvpBaseActivity<UploadCurrencyView, CouponListPresenter>(), UploadCurrencyView {

    override fun getLayoutRes(): Int = R.layout.activity_dialog

    /**
     * Null until the first non-null response arrives; showCurrencyCheck uses this to choose
     * between building the dialog and updating it.
     */
    private var dialog: EvidenceSaveDialog? = null
    /**
     * Set in initDatas from the "file_bean" extra; the cast throws if that extra is absent or not
     * a FileItem.
     */
    private lateinit var mFileItem: FileItem
    /**
     * Assigned in showCurrencyCheck before showPreviewDialog reads it, so the dialog is never
     * built before a response.
     */
    private lateinit var mCurrencyInfo: CheckUploadOrExportCurrency
    /**
     * Chooses the button labels and the short toast in showPreviewDialog; 0xb is also the fallback
     * when the intent has no "act_type".
     */
    private var actType: Int = 0xb
    /**
     * Created on the main thread, so both the delayed finish and the delayed ad dialog run on it.
     */
    private val handler = Handler()
    private var isReady: Boolean = true

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle<Any>()
    }

    override fun finish() {
        // The transition is set after super.finish(), so every close, including the delayed ones,
        // uses the center animations.
        super.finish()
        overridePendingTransition(R.anim.center_in, R.anim.center_out)
    }
    
    override fun createPresenter(): CouponListPresenter {
        return CurrencyCheckPresenter(this)
    }

    override fun createView(): UploadCurrencyView {
        return this
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun initDatas() {
        // Registered before the first request so refresh events are received while the dialog is
        // open; unregistered in onDestroy.
        registerEventBus(this)
        actType = intent.getIntExtra("act_type", 0xb)
        mFileItem = intent.getSerializableExtra("file_bean") as FileItem
        submitUploadRequest()
    }

    /**
     * Maps fileType to a label, with unknown types falling back to "audio"; for example fileType
     * 0xe sends "video" as file_type.
     */
    private fun submitUploadRequest() {
        var value: String
        var value2: String
        val userId = AppState.getInstance().userId
        val channel = AppState.getInstance().getChannel(this)
        val item = mFileItem
        when (item.fileType) {
            0xb -> value2 = "audio"
            0xd -> value2 = "screencap"
            0xe -> value2 = "video"
            0xf -> value2 = "screenshot"
            0x14 -> value2 = "scan_doc"
            0x19 -> value2 = "fother"
            0x1a -> value2 = "web"
            0x1b -> value2 = "photograph"
            0x1c -> value2 = "short_video"
            0x1d -> value2 = "ecommerce"
            else -> value2 = "audio"
        }
        val hashMap = HashMap<String, Any>()
        hashMap["member_id"] = userId
        hashMap["file_type"] = value2
        // The length is derived from both the label and the item's raw time_length.
        hashMap["time_length"] = AppState.getInstance().calculateSegment(value2, item.time_length)
        hashMap["operate_type"] = "1"
        hashMap["channel"] = channel
        hashMap["target"] = "a_qzzj"
        AppConstants.REQUEST_VSERSION_NAME.also { value = it }
        hashMap["current_version"] = value
        // The presenter was created with this activity as its view, so answers return through the
        // overrides below.
        presenter.loadCouponList(hashMap)
    }

    /**
     * Each call posts its own finish, so repeated calls can queue more than one.
     */
    private fun finishDelayed() {
        handler.postDelayed({
            finish()
        }, 300)
    }

    private fun showAdDialog() {
        // A failure to show the ad dialog is only logged, so the evidence dialog stays usable.
        try {
            CertificateDialog2.Builder(this).create().show()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * A null answer shows a toast and closes the screen after 300 ms. A non-null answer either
     * builds the dialog or pushes the new value into the one already shown.
     */
    override fun showCurrencyCheck(value: CheckUploadOrExportCurrency?) {
        value?.let {
            mCurrencyInfo = value
            if (dialog == null) {
                showPreviewDialog()
            } else {
                dialog?.setCurrency(value)
            }
        } ?: run {
            ToastUtils.showCharSequenceToast("数据请求失败，请到“我的文件-未存证文件”重试上传")
            finishDelayed()

        }
    }

    private fun showPreviewDialog() {
        dialog = EvidenceSaveDialog.Builder(this).setCurrency(this.mCurrencyInfo).build()
        dialog?.setOutsideCancelable(false)
        dialog?.showNullBackground()
        // Sets the preview button text. Types not listed here, such as 0xb, keep the dialog's own
        // defaults; for example, actType 0x1c with fix "jpg" gets the preview wording, and any
        // other fix gets the play wording.
        when (actType) {
            0xf, 0x14, 0x1b -> {
                dialog?.setPreviewText("预览")
                dialog?.setContentText("可点击预览，预览取证文件")
            }

            0x1a, 0x1c, 0x1d -> {
                if (mFileItem.fix == "jpg") {
                    dialog?.setPreviewText("预览")
                    dialog?.setContentText("可点击预览，预览取证文件")
                } else {
                    dialog?.setPreviewText("播放")
                    dialog?.setContentText("可点击播放，预览取证文件")
                }
            }

            0x19 -> {
                dialog?.setPreviewText("打开")
                dialog?.setContentText("可点击打开，预览取证文件")
            }
        }
        // Types 0xb to 0xe also get the short toast.
        when (actType) {
            0xb, 0xc, 0xd, 0xe -> {
                dialog?.showMinToast()
            }
        }
        // Preview passes mode 1 and confirm passes mode 2 to FileDetailActivity; all three buttons
        // close this screen after 300 ms.
        dialog?.setListener(object : EvidenceSaveDialog.EvidenceListener {
            override fun onPreview() {
                FileDetailActivity.start(this@DialogActivity, actType, mFileItem, true, 1)
                finishDelayed()
            }

            override fun onConfirm() {
                FileDetailActivity.start(this@DialogActivity, actType, mFileItem, true, 2)
                finishDelayed()
            }

            override fun onClose() {
                finishDelayed()
            }
        })
        // Delayed by 300 ms so the ad dialog opens after the evidence dialog.
        handler.postDelayed({ showAdDialog() }, 300)
    }

    override fun showLoadingDialog(msg: String?) {
        showCustomDialog(msg)
    }

    override fun showToast(msg: String?) {
        ToastUtils.showToastText(msg)
    }
    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    /**
     * Back dismisses the dialog and schedules a finish, then still passes the key to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                dialog?.dismiss()
                finishDelayed()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the main thread; because the dialog already exists, a resent request only refreshes
     * its currency.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.eventType) {
            13, 86 -> {
                //更新币
                submitUploadRequest()
            }
        }
    }
}
