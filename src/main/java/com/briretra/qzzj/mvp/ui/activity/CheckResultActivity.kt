/*
 * Shows the outcome of a file check passed in the launching intent and lets the user apply for its
 * certificate or open it. initDatas runs initViews, bindDetail and then checkCertification. That
 * order matters: initViews loads checkResult, bindDetail derives detail from it, and
 * checkCertification reads detail to decide whether to ask the presenter for the chain hash. The
 * hash returns through showPath into chainHash, and updateChainButton turns the shared
 * mResultChinaHash view into either an apply button or a read-only hash label. Of the view
 * callbacks, only showName and showPath have any effect here.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.capture.AppState
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.certification.CerInfo
import com.briretra.qzzj.bean.file.CheckResult
import com.briretra.qzzj.bean.file.ResultDetail
import com.briretra.qzzj.widget.MyLottieView
import app.config.AppConstants
import app.contract.FileNameView
import app.contract.NamedRequestPresenter
import app.dialog.AskDialog
import com.trello.rxlifecycle3.LifecycleTransformer
import app.presenter.CertificatePresenter
import app.util.AppLog
import app.util.DateUtils
import app.util.FileManager
import app.util.StringUtils
import app.util.ToastUtils
import java.text.SimpleDateFormat

class CheckResultActivity  : MvpBaseActivity<FileNameView, NamedRequestPresenter>(),
    View.OnClickListener, FileNameView {
    /**
     * Set from checkResult in bindDetail. onClick asserts it is non-null, so a tap before
     * bindDetail or with no result would throw.
     */
    private var detail: ResultDetail? = null
    private var checkResult: CheckResult? = null
    var viewCache: MutableMap<Int, View?> = mutableMapOf()
    /**
     * Empty until showPath delivers a hash; updateChainButton chooses its state from whether this
     * is empty.
     */
    private var chainHash: String = ""
    /**
     * Shown in the failure dialog text and placed in the chat URI opened by its confirm button.
     */
    private var serviceQq = "1234567890"

    /**
     * Looks a view up once and caches it. Ids that are not found are not cached and are searched
     * again on each call.
     */
    fun findViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun initDatas() {
        initViews()
        bindDetail()
        checkCertification()
    }

    private fun bindDetail() {
        // If the intent carried no result, detail is null and every field below is set to null
        // text.
        detail = checkResult?.detail
        (findViewCached(R.id.mResultName) as TextView).text = detail?.name
        (findViewCached(R.id.mResultNum) as TextView).text = detail?.serial_no
        (findViewCached(R.id.mResultHash) as TextView).text = detail?.hash

        (findViewCached(R.id.mResultType) as TextView).text = detail?.type_cn
        (findViewCached(R.id.mResultSrc) as TextView).text = detail?.imei
        (findViewCached(R.id.mResultSize) as TextView).text =
            detail?.size?.toDouble()?.let { FileManager.formatFileSize(it, 2, true) }

        // No hash has arrived yet at this point, so this sets the apply state. checkCertification
        // may replace it straight away with the loading label.
        updateChainButton()

        var time: String? = detail?.time
        if (!StringUtils.isEmpty(time)) {
            // Times of 10 characters or fewer are read as seconds and padded to milliseconds. For
            // example, "1600000000" becomes "1600000000000" before toLong.
            if (time!!.length <= 10) time = "$time" + "000"
            val formatDate = DateUtils.formatDate(time.toLong(), SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss"))
            (findViewCached(R.id.mResultTime) as TextView).text = formatDate
            // Call recordings get a name built from the time. For example, a call at 14:25:30 on
            // 15 March is shown as "通话录音_0315_142530".
            if ("通话录音" == detail?.type_cn) {
                (findViewCached(R.id.mResultName) as TextView).text =
                    DateUtils.formatDate(time.toLong(), SimpleDateFormat("通话录音_MMdd_HHmmss"))
            }
        }
    }

    private fun initViews() {
        findViewCached(R.id.top_left_view)!!.visibility = View.VISIBLE
        (findViewCached(R.id.top_title_text) as TextView).text = getString(R.string.file_result_title)
        findViewCached(R.id.top_left_view)!!.setOnClickListener(this)

        findViewCached(R.id.mResultChinaHash)!!.setOnClickListener(this)
        // A missing extra leaves checkResult null. A state of 0 hides the success block and
        // switches the animation and texts to the failure look.
        checkResult = intent.getSerializableExtra("audio_bean") as CheckResult?
        if (checkResult?.state == 0) {
            (findViewCached(R.id.mResultSucLayout) as LinearLayout).visibility = View.GONE
            (findViewCached(R.id.mResultView) as MyLottieView).setAnimation(R.raw.anim_check_fail)
            (findViewCached(R.id.mResultText) as TextView).text = getString(R.string.file_result_fail)
            (findViewCached(R.id.mResultText) as TextView).textSize = 14f
            (findViewCached(R.id.mResultText) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_font_ed4444
                )
            )
            (findViewCached(R.id.mResultText2) as TextView).text = getString(R.string.file_result_fail2)
        }
    }

    private fun checkCertification() {
        // With an attestation number, the button is disabled and shows a loading label until
        // showPath re-enables or relabels it through updateChainButton.
        if (!StringUtils.isEmpty(detail?.ano)) {
            (findViewCached(R.id.mResultChinaHash) as TextView).text = "数据获取中..."
            (findViewCached(R.id.mResultChinaHash) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_font_007aff
                )
            )
            (findViewCached(R.id.mResultChinaHash) as TextView).isEnabled = false

            // 验证文件在区块链上是否有数据
            val url: String = AppState.getInstance().address + "getAction"
            val map: HashMap<String, String> = HashMap()
            map["attestation_no"] = detail!!.ano
            map["target"] = "a_qzzj"
            map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            presenter.requestNamed(url, map)
        } else if (detail?.is_certified == "1") {
            if (StringUtils.isEmpty(detail?.ano)) {
                // 弹出提醒对话
                showChainFailDialog()
            }
        }
    }

    private fun updateChainButton() {
        // An empty hash gives an enabled blue apply button. A hash gives a disabled grey label
        // showing the hash, so it can no longer be tapped.
        if (StringUtils.isEmpty(chainHash)) {
            (findViewCached(R.id.mResultChinaHash) as TextView).text = "申请证书"
            (findViewCached(R.id.mResultChinaHash) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_font_007aff
                )
            )
            (findViewCached(R.id.mResultChinaHash) as TextView).isEnabled = true
        } else {
            (findViewCached(R.id.mResultChinaHash) as TextView).text = chainHash
            (findViewCached(R.id.mResultChinaHash) as TextView).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_font_666
                )
            )
            (findViewCached(R.id.mResultChinaHash) as TextView).isEnabled = false
        }
    }

    private fun showChainFailDialog() {
        val dialog = AskDialog.AskDialogBuilder(this)
            .setTitle("区块链保全失败")
            .setMessage("网络原因导致保全区块链失败，\n请与客服（$serviceQq）联系！")
            .setCancelText("取消").setSureText("联系客服").build()
        // The dialog cannot be dismissed by tapping outside; the user must pick one of the two
        // buttons.
        dialog.setOutsideCancelable(false)
        dialog.show()
        // The cancel button only closes the dialog, and confirm tries to open a chat.
        dialog.setListener(object : AskDialog.AskDialogListener {
            override fun onCancel() {
            }

            override fun onConfirm() {
                // startActivity throws when no installed app handles the chat scheme. The catch
                // turns that into a two-second toast and a log line.
                try {
                    val url = "mqqwpa://im/chat?chat_type=wpa&uin=$serviceQq"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } catch (e: Exception) {
                    ToastUtils.showToastWithDuration("无法打开，请先安装手机QQ软件", 2000)
                    AppLog.info("错误：" + e.message)
                }
            }
        })
    }
    override fun onClick(v: View?) {
        if (ClickUtils.isFastDoubleClick(v?.id)) return
        when (v?.id) {
            R.id.top_left_view -> finish()
            R.id.mResultChinaHash -> {
                // A value of "0" means not yet certified, so the tap opens the application screen.
                // Any other value opens the existing certificate.
                if(detail?.is_certified == "0") {
                    var type = detail!!.type_en
                    // MP3 types in either case are sent as "fother". For example, "mp3" becomes
                    // "fother", while "wav" passes through unchanged.
                    if("MP3" == type || "mp3" == type) type = "fother"
                    val id = detail!!.id
                    CertificationActivity.start(this, type, id)
                } else {
                    // The isAvailable flag in AppState picks the PDF view or the detail screen for
                    // the same type and id.
                    if(AppState.getInstance().isAvailable) {
                        val type = detail!!.type_en
                        val id = detail!!.id
                        PdfActivity.start(this,
                            type,
                            id)
                    } else {
                        val type = detail!!.type_en
                        val id = detail!!.id
                        CertificationDetailActivity.start(this,
                            type,
                            id)
                    }
                }

            }
        }
    }

    override fun createPresenter(): NamedRequestPresenter {
        return CertificatePresenter(this)
    }

    override fun createView(): FileNameView {
        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_check_result
    }

    override fun showName(toast: String) {
        ToastUtils.showToastText(toast)
    }

    override fun showLoadingDialog(des: String?) {
    }

    override fun showToast(toast: String?) {
    }

    /**
     * Receives the chain hash requested in checkCertification. Storing it before updateChainButton
     * makes the button show it read-only.
     */
    override fun showPath(hash: String) {
        chainHash = hash
        updateChainButton()
    }

    override fun showList(infos: MutableList<CerInfo>) {
    }

    override fun hideLoadingDialog() {
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }

    /**
     * Puts the CheckResult under the same "audio_bean" key that initViews reads back as a
     * Serializable extra.
     */
    companion object CheckResultLauncher {
        fun start(context: Context, result: CheckResult) {
            val starter = Intent(context, CheckResultActivity::class.java)
            starter.putExtra("audio_bean", result)
            context.startActivity(starter)
        }
    }
}
