/*
 * Collects a signer's name, ID number and handwritten signature image, uploads them, then pays for
 * and opens a certificate for the file given to start. The file id and type arrive as intent
 * extras and are checked along with login before each request, while a name, ID and signature path
 * saved earlier in AppState are restored so the form can be resumed. Submitting calls the
 * presenter's requestKeyed, whose success callback showPair stores an ApplyInfo in AppState and
 * either opens type selection or, when an index is already selected, calls requestData with it as
 * coupon_id. After a successful coupon payment, the certificate opens two seconds later and this
 * screen finishes.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.capture.AppState
import app.config.AppConstants
import app.contract.CouponResultView
import app.contract.KeyedRequestPresenter
import app.dialog.UploadProgressDialog
import app.permission.PermissionUtils
import app.presenter.SignPresenter
import app.util.AppLog
import app.util.DensityUtils
import app.util.FloatStateManager
import app.util.IdCardUtils
import app.util.ImageLoader
import app.util.PreciseMath
import app.util.StringEncoder
import app.util.ToastUtils
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.certification.ApplyInfo
import com.briretra.qzzj.bean.pay.CouponPayResult
import com.briretra.qzzj.service.FloatService
import com.trello.rxlifecycle3.LifecycleTransformer
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own view for the presenter and as the click listener for every control wired in
 * initViews.
 */
class CertificationActivity: MvpBaseActivity<CouponResultView, KeyedRequestPresenter>(), CouponResultView, View.OnClickListener{
    override fun getLayoutRes(): Int = R.layout.activity_certification

    /**
     * Filled by findCachedView; nothing in this class removes entries, so a view stays cached for
     * the activity's lifetime.
     */
    var viewCache = mutableMapOf<Int,View>()


    /**
     * Set only in submitApply, then read by showPair to build the ApplyInfo, so they hold the
     * values as submitted rather than as currently typed.
     */
    private var name = ""
    private var idCode = ""
    /**
     * Also restored from AppState in initViews and set to an empty string when the image can't be
     * decoded, which isSignatureMissing treats as no signature.
     */
    private var signaturePath: String? = null // 手写签名图片的路径


    /**
     * Only a result carrying this code together with RESULT_OK updates signaturePath in
     * onActivityResult.
     */
    private val handWriteRequestCode = 1003 // 跳转手写的requestCode
    /**
     * "-1" is the sentinel that submitApply and submitCertificate reject with a toast.
     */
    private var fileId = "-1"  // 申请的文件id
    private var fileType = "-1" // 申请的文件类型

    companion object {
        /**
         * The extra keys must match the ones read back in initDatas.
         */
        fun start(context: Context, fileType: String, fileId: String) {
            AppLog.info("申请页面接收到的id=$fileId,文件类型=$fileType")
            val intent = Intent(context, CertificationActivity::class.java)
            intent.putExtra("cer_file_type", fileType)
            intent.putExtra("cer_file_id", fileId)
            context.startActivity(intent)
        }
    }

    override fun initDatas() {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events for the
        // whole life of the screen.
        EventBus.getDefault().register(this)
        // 接收id
        fileId = intent.getStringExtra("cer_file_id").toString()
        fileType = intent.getStringExtra("cer_file_type").toString()
        AppLog.info("initDatas接收到的id=$fileId,文件类型=$fileType")
        // initViews restores cached text before bindTextWatchers adds the watchers, so the
        // restoring setText calls don't run watcher logic; initViews sets the Next state itself.
        initViews()
        bindTextWatchers()
        // uploadDialog is lateinit and must be built here before any presenter callback shows,
        // updates or dismisses it.
        initUploadDialog()
    }
    private fun initViews() {
        (findCachedView(R.id.top_left_view) as? ImageView)?.setVisibility(View.VISIBLE)
        (findCachedView(R.id.top_left_view) as? ImageView)?.setImageResource(R.drawable.icon_back)
        (findCachedView(R.id.top_title_text) as? TextView)?.setText(getString(R.string.certification_title))
        (findCachedView(R.id.top_left_view) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.mWriteLayout) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.mOpenHandWrite) as TextView).setOnClickListener(this)
        (findCachedView(R.id.mNext) as Button).setOnClickListener(this)
        (findCachedView(R.id.mNameClear) as ImageView).setOnClickListener(this)
        (findCachedView(R.id.mIdCodeClear) as ImageView).setOnClickListener(this)
        // These values come from AppState.saveCerInfo, written after a successful upload in
        // showPair or with a cleared path by showSignaturePreview.
        var cacheName = AppState.getInstance().cerInfoName
        var cacheIdCode = AppState.getInstance().cerInfoCode
         signaturePath = AppState.getInstance().cerInfoQmPath
        if (!cacheName.isNullOrEmpty()) {
            (findCachedView(R.id.mName) as EditText).setText(cacheName)
            (findCachedView(R.id.mName) as EditText).setSelection(cacheName.length)
            (findCachedView(R.id.mNameClear) as ImageView).setVisibility(View.VISIBLE)
        }
        if (!cacheIdCode.isNullOrEmpty()) {
            (findCachedView(R.id.mIdCode) as EditText).setText(cacheIdCode)
            (findCachedView(R.id.mIdCode) as EditText).setSelection(cacheIdCode.length)
            (findCachedView(R.id.mIdCodeClear) as ImageView).setVisibility(View.VISIBLE)
        }
        // showSignaturePreview also recomputes the Next button state.
        if (!isSignatureMissing()) {
            showSignaturePreview()
        }
        (findCachedView(R.id.mNext) as Button).setEnabled((cacheName.length > 0) && (cacheIdCode.length > 0) && !isSignatureMissing())
    }

    // 缓存已查找过的控件
    fun findCachedView(viewId:Int):View?{
        // Returns the cached view if present; otherwise looks it up and caches only a non-null
        // result, so an id with no view is looked up again on every call.
        var vi:View? = viewCache.get(viewId)
        if(vi == null){
            vi = findViewById<View?>(viewId)
            vi?.let {
                viewCache.put(viewId,it)
                return it
            }
        }
        return vi
    }

    /**
     * Each watcher re-enables Next only when both fields are non-empty and the signature file
     * exists, and shows the edited field's clear button only while that field has text.
     */
    private fun bindTextWatchers() {
        (findCachedView(R.id.mName) as? EditText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val curName = (findCachedView(R.id.mIdCode) as? EditText)?.text.toString().trim()
                val curId = s.toString()
                var idLen = curName.length
                var nameLen = curId.length
                AppLog.info("名字：${nameLen > 0},id：${idLen > 0},签名路径：${isSignatureMissing()}")
                (findCachedView(R.id.mNext) as Button).setEnabled((nameLen > 0) && (idLen > 0) && !isSignatureMissing())
                var cd = curId.length>0
                (findCachedView(R.id.mNameClear) as ImageView).setVisibility(if (cd) View.VISIBLE else View.GONE)
            }
        })
        (findCachedView(R.id.mIdCode) as? EditText)?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val curName = (findCachedView(R.id.mName) as? EditText)?.text.toString().trim()
                val curId = s.toString()
                var nameLen = curName.length
                var idLen = curId.length
                AppLog.info("名字：${nameLen > 0},id：${idLen > 0},签名路径：${isSignatureMissing()}")
                (findCachedView(R.id.mNext) as Button).setEnabled((nameLen > 0) && (idLen > 0) && !isSignatureMissing())
                var cd = curId.length>0
                (findCachedView(R.id.mIdCodeClear) as ImageView).setVisibility(if(cd) View.VISIBLE else View.GONE)
            }
        })
    }

    override fun onClick(v: View?) {
        // Repeated taps are filtered per view id before any action runs.
        if (ClickUtils.isFastClick(v?.id))return
        when(v?.id){
            R.id.top_left_view -> {
                finish()
            }
            R.id.mNameClear -> {
                (findCachedView(R.id.mName) as EditText).setText("")
            }
            R.id.mIdCodeClear ->{
                (findCachedView(R.id.mIdCode) as EditText).setText("")
            }
            R.id.mNext ->{
                submitApply()
            }
            R.id.mWriteLayout,
            R.id.mOpenHandWrite->{
                // When checkPermissionsForRequest returns true, a permission dialog is shown with
                // code 1011 instead, and handwriting starts later when onMessageEvent receives
                // event 73 with perType 1011.
                if (PermissionUtils.checkPermissionsForRequest(this, 1011)) {
                    PermissionDialogActivity.launchInNewTask(
                        this,
                        "签名文件保存的权限",
                        "签名文件保存的核心权限（拒绝将会无法工作）",
                        1011
                    )
                } else {
                    startHandWriting()
                }
            }
        }
    }

    /**
     * Checks run in order (login, file info, ID number via IdCardUtils, signature), and the first
     * failure shows a toast and stops; the name is checked only through the Next button's enabled
     * state.
     */
    private fun submitApply() {

        name = (findCachedView(R.id.mName) as? EditText)?.text.toString().trim()
        idCode = (findCachedView(R.id.mIdCode) as? EditText)?.text.toString().trim()
        var userId = AppState.getInstance().getUserId()
        if(userId.equals("-1")){
            ToastUtils.showToastText("请先登录！")
            return
        }

        if (fileId.equals("-1") || fileType.equals("-1")) {
            ToastUtils.showToastText("文件信息获取有误，请退出APP重试")
            return
        }

        if (!IdCardUtils.isValidIdCard(idCode)) {
            ToastUtils.showToastText("请检查您的身份证号码是否正确。")
            return
        }
        if (isSignatureMissing()) {
            ToastUtils.showToastText("请先手动签名")
            return
        }
        // For a name such as "Li", sign_title becomes "Li的签名".
        var param = HashMap<String, String>()
        param.put("member_id",userId)
        param.put("target","a_qzzj")
        param.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
        param.put("sign_title","${name}的签名")
        // The isSignatureMissing check above returns early when the path is null, so signaturePath
        // is non-null when this line runs.
        presenter.requestKeyed(param, signaturePath!!)
    }

    override fun createView(): CouponResultView {
        return this
    }
    override fun createPresenter(): KeyedRequestPresenter {
        return SignPresenter(this)
    }

    override fun showLoadingDialog(message: String?) {
        showCustomDialog(message)
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    /**
     * Success callback of requestKeyed: it saves the current field text and signature path to
     * AppState so the form can be refilled next time, then records the returned qn_key with the
     * file info in an ApplyInfo.
     */
    override fun showPair(key: String?, qn_key: String) {
        val curName = (findCachedView(R.id.mName) as? EditText)?.text.toString().trim()
        val curIdCode = (findCachedView(R.id.mIdCode) as? EditText)?.text.toString().trim()
        AppState.getInstance().saveCerInfo(curName,curIdCode,signaturePath)
        ToastUtils.showToastText("申请资料上传成功")


        val applyInfo = ApplyInfo(name, idCode, signaturePath)
        applyInfo.qn_key = qn_key
        applyInfo.fileId = fileId
        applyInfo.fileType = fileType
        AppState.getInstance().applyInfo = applyInfo

        // An index of -1 means nothing is selected, so the user goes to CertificationTypeActivity;
        // any other index is sent as the coupon id.
        var index = AppState.getInstance().getSelectedIndex()
        if(index == -1){
            CertificationTypeActivity.start(this, 0)
        } else {
            submitCertificate(index)
        }
    }
    /**
     * Reads the ApplyInfo back from AppState rather than from this activity's fields and repeats
     * the login and file checks before requesting.
     */
    private fun submitCertificate(couponId:Int) {
        var userId = AppState.getInstance().getUserId()
        var applyInfo: ApplyInfo? = AppState.getInstance().applyInfo
        if(userId.equals("-1")){
            ToastUtils.showToastText(getString(R.string.coin_unlogin_toast))
            return
        }
        if(applyInfo == null){
            ToastUtils.showToastText("填写申请信息有误，请返回上页重试！")
            return
        }

        if (applyInfo.fileId.equals("-1") || applyInfo.fileType.equals("-1")) {
            ToastUtils.showToastText("文件信息获取有误，请退出APP重试")
            return
        }

        var param = HashMap<String, String>()
        param.put("member_id",userId)
        param.put("coupon_id",couponId.toString())
        param.put("file_type",applyInfo.fileType)
        param.put("target","a_qzzj")
        param.put("current_version", AppConstants.REQUEST_VSERSION_NAME)
        // Signer name and ID number are sent through StringEncoder, not as plain text.
        param.put("signer", StringEncoder.encodeStr(applyInfo.name))
        param.put("identity", StringEncoder.encodeStr(applyInfo.idCode))
        param.put("sign_key", applyInfo.qn_key)
        param.put("file_id", applyInfo.fileId)
        param.put("certificate_type", "C")
        // Current time in milliseconds since the epoch.
        param.put("timestamp", System.currentTimeMillis().toString())
        presenter.requestData(param)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == handWriteRequestCode) {
            // showSignaturePreview then recomputes Next, and it clears the path if the image can't
            // be loaded.
            signaturePath = data?.getStringExtra("qm_path")
            showSignaturePreview()
            Toast.makeText(this, "签名保存成功", Toast.LENGTH_SHORT).show()
        }
    }

    private fun startHandWriting() {
        // The float service is stopped while handwriting is open, and onResume starts it again
        // when the switch is on and no float is showing.
        if(AppState.getInstance().isActivitySwitch()){
            FloatService.stop(this)
        }
        startActivityForResult(Intent(this, HandWritingActivity::class.java), handWriteRequestCode)
    }

    private lateinit var uploadDialog: UploadProgressDialog // 上传弹窗

    private fun initUploadDialog() {
        // The dialog can't be dismissed by touching outside it, and its listener does nothing.
        uploadDialog = UploadProgressDialog.Builder(this)
            .setTitle("上传中...")
            .build()
        uploadDialog.setOutsideCancelable(false)
        uploadDialog.setListener {
        }
    }


    override fun showLoading() {
        ToastUtils.showToastText("支付失败，请退出重试")
    }

    override fun hideLoading() {
        // The presenter drives the upload dialog: showEmpty opens it, showProgress sets its
        // percent and hideLoading closes it.
        uploadDialog.dismiss()
    }

    override fun showProgress(percent: Int) {
        uploadDialog.setProgress(percent)
    }

    override fun showError(msg: String?) {
        ToastUtils.showToastText(msg)
    }

    override fun showToast(msg: String?) {
        ToastUtils.showToastText(msg)
    }

    override fun showEmpty() {
        uploadDialog.show()
    }

    /**
     * Posts event 71, then uses mWriteLayout's postDelayed to run openCertificate on the main
     * thread 2000 ms later with the file type and id from the payment result.
     */
    override fun showCouponPayResult(result: CouponPayResult) {
        // 支付成功 直接跳转 关闭当前页面
        EventBus.getDefault().post(EventMessage(71))
        ToastUtils.showToastText("支付成功")
        showCustomDialog("证书打开中...")
        var activity:CertificationActivity = this@CertificationActivity
        (findCachedView(R.id.mWriteLayout) as LinearLayout).postDelayed(Runnable {
            activity.openCertificate(result.file_type, result.file_id)
        }, 2000)
    }


    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return this.bindToLifecycle()
    }

    /**
     * Shows the signature row and hides the open-handwriting prompt, then sizes the preview to a
     * fixed 29dp height with width derived from the bitmap's aspect ratio and capped at 80dp.
     */
    private fun showSignaturePreview() {
        (findCachedView(R.id.mWriteLayout) as LinearLayout).setVisibility(View.VISIBLE)
        (findCachedView(R.id.mOpenHandWrite) as TextView).setVisibility(View.GONE)
        var name = (findCachedView(R.id.mName) as? EditText)?.text.toString().trim()
        var idCode = (findCachedView(R.id.mIdCode) as? EditText)?.text.toString().trim()
        (findCachedView(R.id.mNext) as Button).setEnabled((name.length > 0) && (idCode.length > 0) && !isSignatureMissing())
        try {
            val bitmap = BitmapFactory.decodeFile(signaturePath)
            // For a bitmap 600 wide and 300 high, the ratio is 0.5, so the 29dp height gives a
            // 58dp width, below the 80dp cap.
            val scale: Double = PreciseMath.divide(bitmap.height, bitmap.width)
            var ph = DensityUtils.dp2px(this, 29f)
            var pw = PreciseMath.divideScale2(ph.toDouble(),scale).toInt()
            var maxWidth = DensityUtils.dp2px(this, 80f)
            if(pw >= maxWidth)pw = maxWidth
            var params = (findCachedView(R.id.mWriteView) as ImageView).getLayoutParams()
            params.width = pw
            params.height = ph
            (findCachedView(R.id.mWriteView) as ImageView).setLayoutParams(params)

            ImageLoader.loadBitmap(bitmap, (findCachedView(R.id.mWriteView) as ImageView))
        } catch (e: java.lang.Exception) {
            signaturePath = ""
            AppState.getInstance().saveCerInfo(name,idCode,signaturePath)
        }
    }

    /**
     * Resets the selected index to -1 so the next application in showPair starts again at type
     * selection, posts event 88, opens PdfActivity or the detail edit screen depending on
     * isAvailable, and finishes this screen.
     */
    private fun openCertificate(fileType: String, fileId: String) {
        dismissDialog()
        // 重置选中的Index
        AppState.getInstance().setSelectedIndex(-1)
        EventBus.getDefault().post(EventMessage(88))
        if (AppState.getInstance().isAvailable()) {
            PdfActivity.start(this, fileType, fileId)
        }else{
            CertificationDetailActivity.startForEdit(this, fileType, fileId, true)
        }

        finish()
    }

    private fun isSignatureMissing(): Boolean {
        // True when the path is null or empty or the file no longer exists on disk, so a deleted
        // signature file keeps Next disabled.
        return signaturePath.isNullOrEmpty() || !File(signaturePath).exists()
    }


    override fun onResume() {
        super.onResume()
        AppLog.info("是否显示：${FloatStateManager.getInstance().isShowing()}")
        // 悬浮窗未显示时重新开启
        if(AppState.getInstance().isActivitySwitch() && !FloatStateManager.getInstance().isShowing()){
            FloatService.start(this)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when(event.eventType){
            // Event 67 closes this screen; event 73 resumes the handwriting launch only for the
            // 1011 permission request made in onClick.
            67 -> {
                finish()
            }
            73 -> {
                if(event.perType  == 1011){
                    startHandWriting()
                }
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no event reaches this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
