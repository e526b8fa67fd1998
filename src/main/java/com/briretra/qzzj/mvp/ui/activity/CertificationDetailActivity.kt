/*
 * Shows one electronic certificate: it reads the file type, file id and edit flag from the
 * launching Intent, asks the presenter for the details, and fills the certificate card, statement
 * list and review status from the returned CerInfo. If the CerInfo has no chain hash, it requests
 * once more after a delay, then shows a failure text and a dialog. The save and share buttons take
 * a bitmap of the certificate layout on the main thread and write it to a PNG in an AsyncTask. If
 * permission is missing, a permission screen is opened and the chosen action is remembered until
 * an EventBus message re-runs it. All view access goes through a per-activity lookup cache.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.bootstrap.FileUtils
import app.contract.CerInfoView
import app.contract.ToggleRequestPresenter
import app.dialog.AskDialog
import app.permission.PermissionUtils
import app.presenter.CertificationPresenter
import app.util.AppLog
import app.util.DensityUtils
import app.util.ImageLoader
import app.util.PreciseMath
import app.util.ToastUtils

import app.config.AppConstants

import clicks.ClickUtils

import com.bumptech.glide.request.target.SimpleTarget
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.certification.CerInfo
import com.briretra.qzzj.mvp.ui.adapter.StatementAdapter
import com.briretra.qzzj.widget.LoadStatusLayout
import com.briretra.qzzj.widget.ReboundScrollView

import com.trello.rxlifecycle3.LifecycleTransformer

import com.bumptech.glide.request.transition.Transition

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import org.greenrobot.eventbus.ThreadMode

import java.util.HashMap

/**
 * 描述：电子证书详情
 */
class CertificationDetailActivity : MvpBaseActivity<CerInfoView, ToggleRequestPresenter>(), CerInfoView,
    View.OnClickListener {
    /**
     * Holds the results of findViewById by id for getCachedView. A null result is not kept,
     * because getOrPut treats a stored null as absent and looks the view up again next time.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * The companion helpers take the activity as a parameter so they can reach its private state
     * from lambdas and anonymous objects.
     */
    companion object  {
        private fun getCerInfo(instance:CertificationDetailActivity): CerInfo? {
           return instance.cerInfo
        }

        private fun getServiceQq(instance:CertificationDetailActivity): String {
            return instance.serviceQq
        }

        // Clearing canRetry before the new request means a second response without a chain hash
        // goes to the failure branch of renderCerInfo, so at most one automatic retry happens.
        private fun retryRequest(instance:CertificationDetailActivity) {
            instance.canRetry = false
            instance.requestDetail()
        }

        // Shrinks the certificate card to 470dp when the scroll view is at most 540dp tall. It
        // must run after layout, otherwise the height read here would still be 0.
        private fun adjustCerLayoutHeight(instance:CertificationDetailActivity) {
            val scrollView = instance.getCachedView<ReboundScrollView>(R.id.mScrollView)!!
            val viewHeight = scrollView.height
            AppLog.info("View高度：$viewHeight,540f：${DensityUtils.dp2px(instance, 540f)}")
            if (viewHeight <= DensityUtils.dp2px(instance, 540f)) {
                val layout = instance.getCachedView<RelativeLayout>(R.id.mCerLayout)!!
                DensityUtils.setViewHeight(layout, DensityUtils.dp2px(instance, 470f))
            }
        }

        // Starts the screen without the edit flag, so isEdit stays false and the chain-failure
        // dialog uses the contact text.
        fun start(context:Context, fileType: String, fileId: String) {
            val intent = Intent(context, CertificationDetailActivity::class.java)
            intent.putExtra("act_type", fileType)
            intent.putExtra("file_islocal", fileId)
            context.startActivity(intent)
        }

        // Same extras as start plus the edit flag, which only changes the wording of the
        // chain-failure dialog.
        fun startForEdit(context:Context, fileType: String, fileId: String, isEdit: Boolean) {
            val intent = Intent(context, CertificationDetailActivity::class.java)
            intent.putExtra("act_type", fileType)
            intent.putExtra("file_islocal", fileId)
            intent.putExtra("audio_isedit", isEdit)
            context.startActivity(intent)
        }
    }
    /**
     * Defaults of "-1" are replaced in initDatas. A missing extra becomes the text "null", because
     * toString is applied to the nullable result.
     */
    private var fileId = "-1"
    private var fileType = "-1"
    private var isEdit = false

    /**
     * Set only once a response has been rendered. Save, share and the order button depend on it.
     */
    private var cerInfo: CerInfo? = null
    /**
     * The adapter receives this same list instance, so renderCerInfo must clear and refill it in
     * place rather than replace it.
     */
    private var statements = mutableListOf<String>()
    private lateinit var statementAdapter: StatementAdapter

    /**
     * True means save and false means share. It records which action to repeat after the
     * permission event arrives; it starts as save.
     */
    private var pendingSaveAction = true // 记录待处理的操作

    /**
     * Runs the delayed retry on the main thread; onDestroy clears its queue.
     */
    private val handler = Handler()

    /**
     * True until the first retry fires. It is also passed to the presenter with each request.
     */
    private var canRetry = true
    private var serviceQq = "1234567890"

    /**
     * The statement adapter must exist before requestDetail, because a response calls
     * notifyDataSetChanged on it.
     */
    override fun initDatas() {
        fileId = intent.getStringExtra("file_islocal").toString()
        fileType = intent.getStringExtra("act_type").toString()
        isEdit = intent.getBooleanExtra("audio_isedit", false)

        initTopBar()
        initStatementList()
        requestDetail()
    }

    override fun createPresenter(): ToggleRequestPresenter {
        return CertificationPresenter(this)
    }

    override fun createView(): CerInfoView {
        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_certification_detail2
    }

    /**
     * 初始化顶部栏
     */
    private fun initTopBar() {
        // Registration happens here and is undone in onDestroy; onMessageEvent depends on it.
        registerEventBus(this)
        getCachedView<View>(R.id.top_left_view)!!.visibility = View.VISIBLE
        getCachedView<View>(R.id.top_right_text_one)!!.visibility = View.VISIBLE
        getCachedView<View>(R.id.top_right_text_two)!!.visibility = View.VISIBLE
        getCachedView<TextView>(R.id.top_title_text)!!.text = getString(R.string.certification_detail_title)
        getCachedView<TextView>(R.id.top_right_text_one)!!.text = getString(R.string.certification_detail_save)
        getCachedView<TextView>(R.id.top_right_text_two)!!.text = getString(R.string.certification_detail_share)
        getCachedView<TextView>(R.id.top_right_text_one)!!.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))

        getCachedView<View>(R.id.top_left_view)!!.setOnClickListener(this)
        getCachedView<View>(R.id.top_right_text_one)!!.setOnClickListener(this)
        getCachedView<View>(R.id.top_right_text_two)!!.setOnClickListener(this)
        getCachedView<View>(R.id.mMyOrder)!!.setOnClickListener(this)
    }

    /**
     * 请求详情数据
     */
    private fun requestDetail() {
        // Request parameters: a fixed target, the app request version, and the type and id taken
        // from the Intent.
        val params = HashMap<String, String>().apply {
            put("target", "a_qzzj")
            put("current_version", AppConstants.REQUEST_VSERSION_NAME)
            put("file_type", fileType)
            put("file_id", fileId)
        }
        presenter?.setEnabled(params, canRetry)
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }

    /**
     * Error path: puts the server message into the load-status layout's no-data text and switches
     * that layout to status 1.
     */
    override fun showMessage(toast: String) {
        getCachedView<LoadStatusLayout>(R.id.mLoadStatusLayout)!!.setNoDataToast("获取信息失败：$toast")
        getCachedView<LoadStatusLayout>(R.id.mLoadStatusLayout)!!.setLayoutStatus(1)
    }

    override fun showCerInfo(data: CerInfo) {
        renderCerInfo(data)
    }

    /**
     * 渲染证书信息
     */
    private fun renderCerInfo(data: CerInfo?) {
        // A null response does nothing. If the code or name view is missing, the method returns
        // before cerInfo is stored, so save and share stay inactive.
        data?.let {
            getCachedView<TextView>(R.id.mCerCode) ?: return
            getCachedView<TextView>(R.id.mCerName) ?: return
            cerInfo = it

            // 加载签名图片
            loadSignImage(it.getSignUrl())

            // 设置印章和背景
            val signUrl = it.getOfficial_seal()
            val mainUrl = it.getCert_body()
           loadSealAndBackground(signUrl, mainUrl)

            getCachedView<TextView>(R.id.mCerCode)!!.text = String.format(getString(R.string.certification_detail_code), it.serial)
            getCachedView<TextView>(R.id.mCerName)!!.text = it.signer
            getCachedView<TextView>(R.id.mCerIdCode)!!.text = it.identity
            getCachedView<TextView>(R.id.mFileHash)!!.text = it.file_hash
            getCachedView<TextView>(R.id.mCerType)!!.text = it.file_type
            getCachedView<TextView>(R.id.mSaveTime)!!.text = it.ghf_time


            // A non-empty chain hash fills the hash field, shows or hides the number row depending
            // on whether the number is empty, and broadcasts event 70 with the hash. An empty or
            // null hash starts the retry-or-fail path.
            val chainHash = it.chain_hash
            if (chainHash?.isNotEmpty() == true) {
                getCachedView<TextView>(R.id.mCerHash)!!.text = it.chain_hash
                if (it.getGhf_number().isEmpty()) {
                    getCachedView<LinearLayout>(R.id.mGhgNumLayout)!!.visibility = View.GONE
                } else {
                    val ghgNumLayout = getCachedView<LinearLayout>(R.id.mGhgNumLayout)
                    ghgNumLayout!!.visibility = View.VISIBLE
                    getCachedView<TextView>(R.id.mGhgNum)!!.text = it.ghf_number
                }
                EventBus.getDefault().post(
                    EventMessage(70).apply {
                        setChain_hash(it.chain_hash)
                    }
                )
            } else {
                // First miss: a retry is scheduled 3000 ms later, while canRetry is still true.
                // Second miss: canRetry is already false, so the failure text and dialog appear.
                if (canRetry) {
                    handler.postDelayed({ retryRequest(this) }, 3000)
                } else {
                    getCachedView<TextView>(R.id.mCerHash)!!.text = "数据获取失败"
                    showChainFailDialog()
                }
            }

            // 处理类型显示
            val cerType = it.getType()
            // Types "E" and "C" hide the result block, title block and order button. They keep
            // their space because INVISIBLE is used, not GONE. Every other type shows them.
            if (cerType == "E" || cerType == "C")  {
                getCachedView<LinearLayout>(R.id.mResultLayout)!!.visibility = View.INVISIBLE
                getCachedView<LinearLayout>(R.id.mTitleLayout)!!.visibility = View.INVISIBLE
                getCachedView<TextView>(R.id.mMyOrder)!!.visibility = View.INVISIBLE
            } else {
                getCachedView<LinearLayout>(R.id.mResultLayout)!!.visibility = View.VISIBLE
                getCachedView<LinearLayout>(R.id.mTitleLayout)!!.visibility = View.VISIBLE
                getCachedView<TextView>(R.id.mMyOrder)!!.visibility = View.VISIBLE
            }

            // Refills the shared list so the adapter reflects the new statements.
            statements.clear()
            statements.addAll(it.statement)
            statementAdapter.notifyDataSetChanged()

            if (it.getGhf_time().isNotEmpty() && it.getGhf_number().isNotEmpty()) {

            }

            // 处理审核状态
            when (it.getAudit()) {
                "1" -> getCachedView<TextView>(R.id.mCerStatus)!!.apply {
                    // Audit codes: "1" is under review, "2" is approved and shipped, "3" is
                    // rejected, "4" is done. The first, second and fourth show the state row and
                    // hide the failure row. The third does the reverse, shows the reason, and
                    // hides the order button. Other codes leave the rows as they are.
                    setTextColor(ContextCompat.getColor(this@CertificationDetailActivity, R.color.color_font_007aff))
                    text = "审核中"
                }.also {
                    (getCachedView<LinearLayout>(R.id.mStateLayout))!!.visibility = View.VISIBLE
                    (getCachedView<LinearLayout>(R.id.mFailLayout))!!.visibility = View.GONE
                }
                "2" -> getCachedView<TextView>(R.id.mCerStatus)!!.apply {
                    setTextColor(ContextCompat.getColor(this@CertificationDetailActivity, R.color.color_font_2eae00))
                    text = "审核通过，已寄送"
                }.also {
                    (getCachedView<LinearLayout>(R.id.mStateLayout))!!.visibility = View.VISIBLE
                    (getCachedView<LinearLayout>(R.id.mFailLayout))!!.visibility = View.GONE
                }
                "3" -> getCachedView<TextView>(R.id.mCerStatus)!!.apply {
                    // The rejection branch only changes the status colour; the status text is left
                    // as it was.
                    setTextColor(ContextCompat.getColor(this@CertificationDetailActivity, R.color.color_font_f94441))
                }.also { _ ->
                    (getCachedView<LinearLayout>(R.id.mFailLayout))!!.visibility = View.VISIBLE
                    (getCachedView<LinearLayout>(R.id.mStateLayout))!!.visibility = View.GONE
                    (getCachedView<TextView>(R.id.mFailReason))!!.text = "审核未通过，原因：${it.getReason()}"
                    (getCachedView<TextView>(R.id.mMyOrder))!!.visibility = View.GONE
                }
                "4" -> getCachedView<TextView>(R.id.mCerStatus)!!.apply {
                    setTextColor(ContextCompat.getColor(this@CertificationDetailActivity, R.color.color_font_2eae00))
                    text = "已完成"
                }.also {
                    (getCachedView<LinearLayout>(R.id.mStateLayout))!!.visibility = View.VISIBLE
                    (getCachedView<LinearLayout>(R.id.mFailLayout))!!.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    /**
     * 加载签名图片
     */
    private fun loadSignImage(signUrl: String) {
        // The signature view is sized from the bitmap's own aspect ratio once the image arrives,
        // so its size is unknown until then.
        ImageLoader.loadBitmap(signUrl, object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?,
            ) {
                val height = resource.height
                val width = resource.width

                // 保持宽高比计算
                val scale = PreciseMath.divideScale2(height.toDouble(), width.toDouble())
                val newHeight = DensityUtils.dp2px(this@CertificationDetailActivity, 20f)
                // Worked example where 1dp is 3px: a 300×100 image gives a ratio of about 0.33.
                // The height is 60px, so the width is about 180px, which is under the 80dp cap of
                // 240px and is kept. A 600×100 image would give about 360px and be capped at
                // 240px.
                val newWidth = PreciseMath.divideScale2(newHeight.toDouble(), scale).toInt()

                AppLog.info("图片高：${height}，图片宽：${width}，控件高：${newHeight}，控件宽：${newWidth},比例：$scale")

                // 设置最大宽度限制
                val finalWidth = if (newWidth < DensityUtils.dp2px(this@CertificationDetailActivity, 80f)) {
                    newWidth
                } else {
                    DensityUtils.dp2px(this@CertificationDetailActivity, 80f)
                }

                // The height is always fixed at 20dp; only the width varies, up to 80dp.
                val stateParams = (getCachedView<ImageView>(R.id.mCerQm))!!.layoutParams
                stateParams.width = finalWidth
                stateParams.height = newHeight
                getCachedView<ImageView>(R.id.mCerQm)!!.layoutParams = stateParams
                ImageLoader.showBitmap(resource, getCachedView<ImageView>(R.id.mCerQm)!!)
            }
        })

        // 调整布局高度
        getCachedView<TextView>(R.id.mCerCode)!!.post {
            // Posting to a view defers the height check until after the next layout pass.
            adjustCerLayoutHeight(this)
        }
    }

    /**
     * 加载印章和背景
     */
    private fun loadSealAndBackground(signUrl: String, mainUrl: String) {
        // The seal goes into an image view, and the certificate body is loaded as that view's
        // background.
        ImageLoader.loadImage(signUrl, getCachedView<ImageView>(R.id.mCerGz)!!)
        ImageLoader.loadBackgroundImage(mainUrl, getCachedView<ImageView>(R.id.mCerBg)!!)
    }

    /**
     * 初始化声明列表
     */
    private fun initStatementList() {
        val layoutManager = LinearLayoutManager(this)
        (getCachedView<RecyclerView>(R.id.mStatementList))!!.layoutManager = layoutManager

        // The adapter is bound to the statements list, which renderCerInfo fills later.
        statementAdapter = StatementAdapter(statements)
        (getCachedView<RecyclerView>(R.id.mStatementList))!!.adapter = statementAdapter
    }

    /**
     * 保存证书图片
     */
    private fun saveCertificationImage() {
        // When the check reports missing permission under code 1011, a permission screen opens,
        // the action is recorded, and nothing is saved now. The later event 73 with perType 1011
        // calls this method again.
        if (PermissionUtils.checkPermissionsForRequest(this, 1011)) {
            PermissionDialogActivity.launchInNewTask(
                this,
                "证书保存的权限",
                "证书文件保存的核心权限（拒绝将会无法工作）",
                1011,
            )
            pendingSaveAction = true
            return
        }

        cerInfo?.let {
            showCustomDialog("图片生成中...")
            // The certificate is drawn here on the main thread; only the file is written behind.
            getCachedView<RelativeLayout>(R.id.mCerLayout)!!.isDrawingCacheEnabled = true
            // The drawing cache is built synchronously on the main thread; only the PNG write runs
            // in the background.
            getCachedView<RelativeLayout>(R.id.mCerLayout)!!.buildDrawingCache()
            val drawingCache = getCachedView<RelativeLayout>(R.id.mCerLayout)!!.getDrawingCache()
            object : AsyncTask<Void, Void, String>() {
                override fun doInBackground(vararg voids: Void?): String? {
                    // The file name uses the certificate id. The toast shows the path part of the
                    // returned Uri.
                    return FileUtils.saveBitmapAsPng(this@CertificationDetailActivity,
                        drawingCache,
                        "证书文件_${getCerInfo(this@CertificationDetailActivity)?.getId()}"
                    ).path
                }

                override fun onPostExecute(path: String?) {
                    super.onPostExecute(path)
                    dismissDialog()
                    ToastUtils.showToastText("电子证书文件成功保存到：${path}")
                }
            }.execute()
        }
    }

    /**
     * 分享证书图片
     */
    private fun shareCertificationImage() {
        // Same permission gate as save, but it records share so the event handler repeats this
        // method.
        if (PermissionUtils.checkPermissionsForRequest(this, 1011)) {
            PermissionDialogActivity.launchInNewTask(
                this,
                "证书保存的权限",
                "证书文件保存的核心权限（拒绝将会无法工作）",
                1011,
            )
            pendingSaveAction = false
            return
        }

        cerInfo?.let {
            showCustomDialog("图片生成中...")
            // The certificate is drawn here on the main thread; only the file is written behind.
            getCachedView<RelativeLayout>(R.id.mCerLayout)!!.isDrawingCacheEnabled = true
            getCachedView<RelativeLayout>(R.id.mCerLayout)!!.buildDrawingCache()
            val drawingCache = getCachedView<RelativeLayout>(R.id.mCerLayout)!!.getDrawingCache()
            // Here the Uri itself, not its path, is handed to onPostExecute for the share intent.
            object : AsyncTask<Void, Void, Uri>() {
                override fun doInBackground(vararg voids: Void?): Uri {
                    return FileUtils.saveBitmapAsPng(this@CertificationDetailActivity,
                        drawingCache,
                        "证书文件_${getCerInfo(this@CertificationDetailActivity)?.getId()}"
                    )
                }

                override fun onPostExecute(path: Uri) {
                    super.onPostExecute(path)
                    dismissDialog()

                    // A generic send intent with an image stream, so the system chooser decides
                    // which app receives the picture.
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.type = "image/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path)
                    startActivity(shareIntent)
                }
            }.execute()
        }
    }

    /**
     * 显示链失败对话框
     */
    private fun showChainFailDialog() {
        // The contact text includes the service number. In edit mode the message instead tells the
        // user to leave and retry from the certificate entry.
        var message = "网络原因导致保全区块链失败，\n请与客服（${getServiceQq(this)}）联系！"
        if (isEdit) {
            message = "网络原因导致仍未上传区块链，\n请退出当前页面点击“存证证书”重试！"
        }

        val dialog = AskDialog.AskDialogBuilder(this)
            .setTitle("区块链保全失败")
            .setMessage(message)
            .setCancelText("取消")
            .setSureText("联系客服")
            .build()
        // An outside tap cannot close it; only the two buttons can.
        dialog.setOutsideCancelable(false)
        dialog.show()
        dialog.setListener(object : AskDialog.AskDialogListener {
            override fun onConfirm() {
                try {
                    // Builds a chat URI from the service number and opens it with ACTION_VIEW. If
                    // no app can handle it, startActivity throws and the catch shows a toast for
                    // 2000 ms instead.
                    val url = "mqqwpa://im/chat?chat_type=wpa&uin=" + getServiceQq(this@CertificationDetailActivity)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    ToastUtils.showToastWithDuration("无法打开，请先安装手机QQ软件", 2000)
                    AppLog.info("错误：${e.message}")
                }
            }

            override fun onCancel() {}
        })
    }

    /**
     * 带缓存的视图查找方法
     */
    private fun <T : View> getCachedView(viewId: Int): T? {
        // The cast is unchecked. Asking for the same id with an incompatible type fails only where
        // the result is used as that type.
        return viewCache.getOrPut(viewId) {
            findViewById<T>(viewId)
        } as T?
    }

    /**
     * The loading indicator is the load-status layout set to status 3, not a dialog.
     */
    override fun showLoadingDialog(message: String?) {
        getCachedView<LoadStatusLayout>(R.id.mLoadStatusLayout)!!.setLayoutStatus(3)
    }

    override fun hideLoadingDialog() {
        // Hiding removes the whole status layout, revealing the content beneath it.
        getCachedView<LoadStatusLayout>(R.id.mLoadStatusLayout)!!.visibility = View.GONE
    }

    override fun showToast(message: String?) {
        ToastUtils.showToastText(message)
    }

    override fun onClick(v: View?) {
        // 防重复点击
        if (ClickUtils.isFastClick(v?.id)) return

        // Clicks on the same id in quick succession are dropped by the check above. The order
        // button expects cerInfo to be set by then, since it dereferences it with !!.
        when (v?.id) {
            R.id.top_left_view -> finish()
            R.id.top_right_text_one -> saveCertificationImage() // 保存图片
            R.id.top_right_text_two -> shareCertificationImage() // 分享图片
            R.id.mMyOrder -> {
                // Passes the certificate's id, type, audit code and serial to the logistics
                // screen.
                LogisticsInfoActivity.start(
                    this,
                    cerInfo!!.id,
                    cerInfo!!.type,
                    cerInfo!!.audit,
                    cerInfo!!.serial,
                )
            }
        }
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        // Unregisters first, so this activity does not receive its own event 25. Clearing the
        // handler stops a pending retry from firing after destruction.
        EventBus.getDefault().post(EventMessage(25))
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(msg: EventMessage) {
        // Only a message with type 73 and permission code 1011 matches. Any other message is
        // ignored.
        if (msg.eventType == 73 &&
            msg.perType == 1011
        ) {
            // 根据之前保存的操作类型执行相应方法
            if (pendingSaveAction) {
                saveCertificationImage()
            } else {
                shareCertificationImage()
            }
        }
    }
}
