/*
 * Shows a paged list of the signed-in user's files of one category, picked by an integer passed in
 * the intent, and opens an item's detail screen on tap. loadFiles handles the initial load,
 * pull-to-refresh and load-more alike, and records the mode in a field. The presenter callbacks
 * (showItems, showCount, showLoadingDialog, hideLoadingDialog) read that field to decide how to
 * update the adapter and the refresh widgets. showEmpty always follows up with a page request.
 * EventBus events either reload the list or patch the last opened row in place.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.file.FileItem
import com.briretra.qzzj.mvp.ui.adapter.FileAdapter
import com.briretra.qzzj.widget.LoadStatusLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.LifecycleTransformer
import app.refresh.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.capture.AppState
import app.contract.PageablePresenter
import app.contract.SortableListView
import app.presenter.CallRecordFilePresenter
import app.util.AnimationHelper
import app.util.AppLog
import app.config.AppConstants
import clicks.ClickUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.util.StringUtils
import org.greenrobot.eventbus.ThreadMode
import app.sign.SignUtil

/**
 * The activity is its own view and also listens for refresh, load-more and title bar clicks.
 */
class LocalFileActivity : MvpBaseActivity<SortableListView, PageablePresenter>(), SortableListView, OnRefreshLoadMoreListener, View.OnClickListener {

    override fun createPresenter(): PageablePresenter {
        // The presenter gets this activity, so its results come back through the view callbacks
        // below.
        return CallRecordFilePresenter(this)
    }

    override fun createView(): SortableListView {
        return this
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }

    override fun getLayoutRes(): Int = R.layout.activity_local_file

    /**
     * Defaults to 11 when the intent carries no extra; it selects the title, the request path and
     * the fileType stamped on each item.
     */
    private var actType: Int = 11
    private var fileList: MutableList<FileItem> = mutableListOf()
    private lateinit var fileAdapter: FileAdapter
    /**
     * -1 means no row has been opened yet; it is set on item click and read when event 58 arrives.
     */
    private var selectedPosition: Int = -1
    /**
     * Mode of the latest loadFiles call that passed the login check: 1 initial, 2 refresh, 3 load
     * more.
     */
    private var loadMode = 1
    private val requestParams = HashMap<String, Any>()
    /**
     * One-based page counter; only sent in requests, never capped here.
     */
    private var page = 1
    /**
     * Only sent as "limit" by requestPageList.
     */
    private val pageSize = 15

    companion object {
        /**
         * The category travels in the "act_type" extra that initDatas reads back.
         */
        fun start(context: Context, actType: Int) {
            val intent = Intent(context, LocalFileActivity::class.java)
            intent.putExtra("act_type", actType)
            context.startActivity(intent)
        }
    }

    override fun initDatas() {
        // Must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        // Read before initTitleBar, whose title and empty text depend on it.
        actType = intent.getIntExtra("act_type", 11)
        initTitleBar()
        initRecyclerView()
        loadFiles(loadMode = 1)
    }

    // loadMode: 1 = initial load, 2 = pull to refresh, 3 = load more
    private fun loadFiles(loadMode: Int) {
        val uid = AppState.getInstance().getUserId()
        // A user id of "-1" shows the login layout. No request is made, so hideLoadingDialog will
        // not run, and any running refresh or load-more spinner is closed here instead. page and
        // the loadMode field stay unchanged.
        if (uid == "-1") {//未登录
            findViewById<LinearLayout>(R.id.mFileLoginLayout).visibility = View.VISIBLE
            if (loadMode == 2) findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
            if (loadMode == 3) findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore()
            return
        } else {
            findViewById<LinearLayout>(R.id.mFileLoginLayout).visibility = View.GONE
        }
        // Stored before the request so the callbacks can tell which indicator and list update to
        // use.
        this.loadMode = loadMode
        when (loadMode) {
            1, 2 -> {
                page = 1
            }

            3 -> {
                // For example, an initial load sets page 1, then two load-mores give page 3.
                page++
            }
        }
        // The signed call-record request sends no page value; its answer ends in showEmpty, whose
        // page request carries the page.
        if (actType == 12) {
            //调用通话记录接口
            requestSignedList()
        } else {
            // The shared map is cleared so keys from an earlier call are not sent again.
            requestParams.clear()
            requestParams["member_id"] = uid
            requestParams["page"] = page.toString()
            requestParams["target"] = "a_qzzj"
            requestParams["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            presenter.deletePage(requestParams, actType)
        }
    }

    /**
     * 获取通话记录列表
     */
    private fun requestSignedList() {
        val ts1 = System.currentTimeMillis().toString()
        AppLog.info("时间1==$ts1")
        // Dropping the last three digits turns the millisecond string into seconds, e.g.
        // "12345678" becomes "12345".
        val timestamp = ts1.substring(0, ts1.length - 3)
        val userInfo = AppState.getInstance().getUser()
        // With no user object nothing is requested, so no presenter callback follows.
        if (userInfo != null) {
            val bindPhone = AppState.getInstance().getSettingPhone(userInfo.id)
            val params = HashMap<String, Any>()
            params["member_id"] = userInfo.id
            // A phone stored in settings for this user wins over the account mobile number.
            if (StringUtils.isEmpty(bindPhone)) {
                params["mobileNo"] = userInfo.mobile
            } else {
                params["mobileNo"] = bindPhone
            }
            params["target"] = "a_qzzj"
            params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            // The signature is computed before "sign" and "timestamp" are put in, so those two
            // keys are not in the signed map.
            val sign = SignUtil.sign(params, timestamp)
            params["sign"] = sign
            params["timestamp"] = timestamp
            presenter.clearPages(params)
        }
    }

    /**
     * Called only from showEmpty; unlike the call-record request it carries page and limit.
     */
    private fun requestPageList() {
        val userInfo = AppState.getInstance().getUser()
        val params = HashMap<String, Any>()
        if (userInfo != null) {
            params["member_id"] = userInfo.id
            params["page"] = page.toString()
            params["limit"] = pageSize.toString()
            params["target"] = "a_qzzj"
            params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            presenter.refreshPage(params)
        }
    }

    private fun initRecyclerView() {
        (findViewById<RecyclerView>(R.id.mFileList).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mFileList).layoutManager = layoutManager
        fileAdapter = FileAdapter(fileList)
        fileAdapter.openLoadAnimation(AnimationHelper.getInstance().type)
        findViewById<RecyclerView>(R.id.mFileList).adapter = fileAdapter
        fileAdapter.setEditMode(true)
        // Remembers the tapped position so a later edit event can patch that row.
        fileAdapter.setOnItemClickListener { adapter, view, position ->
            selectedPosition = position
            val item = fileList[position]
            FileDetailActivity.start(this@LocalFileActivity, actType, item, false, 0)
            AppLog.info("文件信息：$item")
        }
    }

    /**
     * Mode 1 replaces the rows and shows status 1 when the page is empty. Mode 2 replaces the rows
     * without touching the status layout. Mode 3 appends, and an empty page turns off further
     * load-more.
     */
    private fun applyFileList(list: MutableList<FileItem>) {
        when (loadMode) {
            1 -> {
                fileAdapter.data.clear()
                fileAdapter.addData(list)
                if (list.isEmpty()) {
                    findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setLayoutStatus(1)
                }
            }

            2 -> {
                fileAdapter.data.clear()
                fileAdapter.addData(list)
            }

            3 -> {
                fileAdapter.addData(list)
                if (list.isEmpty()) {
                    findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setNoMoreData(true)
                }
            }
        }
    }

    /**
     * Delivered on the main thread because both branches touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        when (event.eventType) {
            13 -> {
                // Event 13 reloads as an initial load, so page goes back to 1.
                loadFiles(1)
            }

            58 -> {
                //编辑文件记录
                if (selectedPosition != -1) {
                    // Event 58 copies only the editable fields into the existing row object and
                    // redraws that single position.
                    val itemInfo = event.fileItem
                    if (itemInfo != null) {
                        val item = fileAdapter.data[selectedPosition]
                        item.name = itemInfo.name
                        item.remarks = itemInfo.remarks
                        item.is_certified = itemInfo.is_certified
                        item.ano = itemInfo.ano
                        item.chain_hash = itemInfo.chain_hash
                        fileAdapter.notifyItemChanged(selectedPosition)
                    }
                }
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadFiles(2)
    }

    override fun showItems(list: MutableList<FileItem>) {
        // Every item is marked with state "1" and the current category before display.
        for (item in list) {
            item.state = "1"
            item.fileType = actType
        }
        applyFileList(list)
    }

    override fun showError(msg: String?) {
    }

    /**
     * Whatever the category, an empty answer triggers the page request with the current page.
     */
    override fun showEmpty() {
        //请求网络数据
        requestPageList()
    }

    override fun showCount(count: Int) {
        // On the initial load only codes 1001 and 1003 change the status layout, to states 1 and
        // 4; other codes do nothing. During load-more any count ends paging. Refresh ignores it.
        when (loadMode) {
            1 -> {
                when (count) {
                    1001 -> {
                        findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setLayoutStatus(1)
                    }

                    1003 -> {
                        findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setLayoutStatus(4)
                    }
                }
            }

            3 -> {
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setNoMoreData(true)
            }
        }
    }

    //region 标题栏操作
    private fun initTitleBar() {
        // Also wires the refresh layout. A category not listed below leaves the title and
        // empty-state text unset.
        findViewById<ImageView>(R.id.top_left_view).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findViewById<ImageView>(R.id.top_left_view).setImageResource(R.drawable.icon_back)

        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setOnRefreshLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setEnableLoadMore(true)
        when (actType) {
            12 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.file_list_title_call)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_call_no))
            }

            11 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.file_list_title_live)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_live_no))
            }

            13 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.file_list_title_screen)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_screen_no))
            }

            14 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.file_list_title_video)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_video_no))
            }

            27 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.fragment_file_photo)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_photo_no))
            }

            28 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.fragment_file_short_video)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_short_video_no))
            }

            29 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.fragment_file_commerce)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_commerce_no))
            }

            20 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.file_list_title_scan)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_scan_no))
            }

            25 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.fragment_file_other)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_other_no))
            }

            15 -> {
                findViewById<TextView>(R.id.top_title_text).text = getString(R.string.file_list_title_picture)
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setNoDataToast(getString(R.string.file_list_picture_no))
            }
        }
    }

    override fun onClick(v: View?) {
        // Repeated taps on the same view id within the click-guard window are dropped.
        if (ClickUtils.isFastDoubleClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.top_left_view -> {
                finish()
            }
        }
    }
    //endregion

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadFiles(loadMode = 3)
    }

    override fun showToast(msg: String?) {
    }

    override fun showMessage(msg: String?) {
    }

    override fun showLoadingDialog(s: String?) {
        // Only the initial load uses the status layout; refresh and load-more rely on the refresh
        // layout's own spinners.
        if (loadMode == 1) {
            findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).setLayoutStatus(3)
        }
    }

    override fun hideLoadingDialog() {
        // Closes the indicator that matches the mode. Refresh also clears the no-more-data flag
        // that an exhausted load-more may have set, so paging works again from page 1.
        when (loadMode) {
            1 -> {
                findViewById<LoadStatusLayout>(R.id.mLoadStatusLayout).visibility = View.GONE
            }

            2 -> {
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).setNoMoreData(false)
            }

            3 -> {
                findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout).finishLoadMore()
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
