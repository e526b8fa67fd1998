/*
 * Lists the signed-in user's certificates and lets the user open or verify each one. initDatas
 * reads the entry type from the intent, builds the RecyclerView adapter over the shared cerInfos
 * list, and then asks the presenter for the list. Results come back through the FileNameView
 * callbacks. The loadingWithDialog flag records which request is running, so the shared loading
 * callbacks show a blocking dialog for a verification lookup and the status layout for the list
 * load. Verification starts in startVerify, which falls back to requestVerification when the item
 * has no code; showPath then stores the returned code and calls startVerify again.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.capture.AppState
import clicks.ClickUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.certification.CerInfo
import com.briretra.qzzj.mvp.ui.adapter.CerListAdapter
import com.briretra.qzzj.widget.LoadStatusLayout
import app.config.AppConstants
import app.contract.FileNameView
import app.contract.NamedRequestPresenter
import app.dialog.CheckCodeDialog
import com.trello.rxlifecycle3.LifecycleTransformer
import app.presenter.CertificatePresenter
import app.util.AnimationHelper
import app.util.AppLog
import app.util.StringUtils
import app.util.ToastUtils

class CertificationListActivity : MvpBaseActivity<FileNameView, NamedRequestPresenter>(),
    View.OnClickListener, FileNameView {
    /**
     * Item whose check-code button was tapped last. showPath writes the fetched code into it, so
     * it must stay set until that reply arrives.
     */
    private var curCerInfo: CerInfo? = null
    /**
     * Built on first use and reused; later taps only swap its code through setCode.
     */
    private var certDialog: CheckCodeDialog? = null
    /**
     * Entry type from the launching intent, or 21 when the extra is absent; it is handed to the
     * adapter.
     */
    private var homeComeType: Int = 0
    private lateinit var cerListAdapter: CerListAdapter
    /**
     * Backing list owned by this activity and passed to the adapter. openCertificate and
     * onCheckCodeClick index it by adapter position, so it must stay in step with the adapter's
     * data.
     */
    private val cerInfos: MutableList<CerInfo> = ArrayList()
    /**
     * True while a verification lookup is pending and false for the list load; it decides which
     * loading UI the shared callbacks drive.
     */
    private var loadingWithDialog: Boolean = false

    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Finds a view once and keeps it in viewCache. A missing id is not cached, so it is searched
     * again on every call.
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
        findViewCached(R.id.top_left_view)!!.visibility = View.VISIBLE
        (findViewCached(R.id.top_title_text) as TextView).text =
            getString(R.string.fragment_mine_cer)
        findViewCached(R.id.top_left_view)!!.setOnClickListener(this)
        (findViewCached(R.id.mLoadStatusLayout) as LoadStatusLayout).setNoDataToast("还没有公证证书")

        homeComeType = intent.getIntExtra("home_come_type", 21)

        // initList must run before loadCertList, because showList adds results to the lateinit
        // cerListAdapter.
        initList()
        loadCertList()
    }

    private fun initList() {
        val layoutManager = LinearLayoutManager(this)
        (this.findViewCached(R.id.mCerList) as RecyclerView).setLayoutManager(layoutManager)
        cerListAdapter = CerListAdapter(cerInfos, homeComeType)
        cerListAdapter.openLoadAnimation(AnimationHelper.getInstance().type)
        (findViewCached(R.id.mCerList) as RecyclerView).setAdapter(cerListAdapter)
        // Tapping a row opens the certificate; child clicks, such as the check-code button, go to
        // onCheckCodeClick instead.
        cerListAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            openCertificate(
                this,
                adapter as BaseQuickAdapter<*, *>,
                view,
                position
            )
        })

        cerListAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            onCheckCodeClick(
                this,
                adapter as BaseQuickAdapter<*, *>,
                view,
                position
            )
        })
    }

    override fun createPresenter(): NamedRequestPresenter {
        return CertificatePresenter(this)
    }

    override fun createView(): FileNameView {
        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_certification_list
    }

    override fun onClick(v: View?) {
        // Drops repeated taps on the same view id that come in quick succession.
        if (ClickUtils.isFastDoubleClick(v?.id)) return
        when (v?.id) {
            R.id.top_left_view -> {
                finish()
            }
        }
    }

    private fun onCheckCodeClick(
        activity: CertificationListActivity,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        if (view.id == R.id.file_check_code) {
            AppLog.info("点击验证")
            curCerInfo = cerInfos[position]
            startVerify()
        }
    }

    private fun requestVerification() {
        if (curCerInfo == null) return
        // With no attestation number there is nothing to look up, so the user is told and no
        // request is sent.
        if (StringUtils.isEmpty(curCerInfo?.ano)) {
            ToastUtils.showToastText("获取失败该文件还没有上区块链")
            return
        }
        // Set before the request so that showLoadingDialog shows the blocking dialog rather than
        // the list status layout.
        loadingWithDialog = true
        val url = AppState.getInstance().address + "getAction"
        val map: HashMap<String, String> = HashMap()
        map["attestation_no"] = curCerInfo!!.ano
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        // A returned code comes back through showPath, which stores it on curCerInfo and re-enters
        // startVerify.
        presenter.requestNamed(url, map)
    }

    private fun loadCertList() {
        loadingWithDialog = false
        val id = AppState.getInstance().userId
        // A userId of "-1" is treated as not signed in, so the list request is skipped.
        if (id == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        val map = HashMap<String, String>()
        map["member_id"] = id
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.requestDefault(map)
    }

    private fun startVerify() {
        val code = curCerInfo?.code
        // With no code yet, it is fetched first. With a code, version 2 or higher opens the web
        // verification page with the file hash and code. A lower version, for example 1, shows the
        // code in the dialog.
        if (StringUtils.isEmpty(code)) {
            requestVerification()
        } else {
            // curCerInfo is set by onCheckCodeClick before any call that reaches this point.
            if (curCerInfo!!.version >= 2) {
                WebViewActivity.startWithCertInfo(
                    this, "https://verify.antdigital.com/home/submitverification",
                    "",curCerInfo?.file_hash,code)
            } else {
                if (certDialog == null) {
                    certDialog = CheckCodeDialog.Builder(this)
                        .code(code)
                        .build()
                }
                certDialog?.setCode(code)
                certDialog?.show()
            }
        }
    }

    override fun showName(toast: String) {
        ToastUtils.showToastText(toast)
    }

    override fun showLoadingDialog(des: String?) {
        // The des argument is ignored; the dialog text is fixed.
        if (loadingWithDialog) showCustomDialog("获取信息中...")
        else (findViewCached(R.id.mLoadStatusLayout) as LoadStatusLayout)
            .setLayoutStatus(3)
    }

    override fun showToast(toast: String?) {
        ToastUtils.showToastText(toast)
        (findViewCached(R.id.mLoadStatusLayout) as LoadStatusLayout)
            .setLayoutStatus(1)
    }

    override fun showPath(hash: String) {
        curCerInfo?.code = hash
        startVerify()
    }

    override fun showList(infos: MutableList<CerInfo>) {
        // An empty result only switches the status layout. A non-empty result is appended rather
        // than replacing the list, so repeated replies accumulate.
        if (infos.isEmpty()) {
            (findViewCached(R.id.mLoadStatusLayout) as LoadStatusLayout)
                .setLayoutStatus(1)
        } else
            cerListAdapter.addData(infos)
    }

    override fun hideLoadingDialog() {
        if(loadingWithDialog) dismissDialog()
        else (findViewCached(R.id.mLoadStatusLayout) as LoadStatusLayout)
            .visibility = View.GONE
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }

    companion object {
        fun start(context: Context, homeComeType: Int) {
            val starter = Intent(context, CertificationListActivity::class.java)
            starter.putExtra("home_come_type", homeComeType)
            context.startActivity(starter)
        }

        /**
         * Lives in the companion but reads the activity's private cerInfos through the passed
         * instance. Version 2 or higher opens the PDF screen, and lower versions open the detail
         * screen, both with the file type and id.
         */
        private fun openCertificate(
            activity: CertificationListActivity,
            adapter: BaseQuickAdapter<*, *>,
            view: View,
            position: Int
        ) {
            AppLog.info("点击信息：" + activity.cerInfos[position])
            val type = activity.cerInfos[position].file_type_en
            if (activity.cerInfos[position].version >= 2) {
                val id = activity.cerInfos[position].file_id
                PdfActivity.start(activity,type,id)
            } else {
                val id = activity.cerInfos[position].file_id
                CertificationDetailActivity.start(
                    activity,
                    type,
                    id
                )
            }
        }
    }
}
