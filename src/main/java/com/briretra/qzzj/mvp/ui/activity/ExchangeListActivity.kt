/*
 * Shows the logged-in user's exchange records as a paged, pull-to-refresh list. requestPage stores
 * the load type, sets pageIndex and builds a signed parameter map for presenter.loadOrders. The
 * view callbacks showLoadingDialog, showItems, showCount and hideLoadingDialog each branch on that
 * shared loadType, so it must be set before the request goes out. initDatas makes the initial load
 * (type 1) after it builds the adapter; the refresh layout's callbacks make refreshes (type 2) and
 * load-more requests (type 3).
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import app.contract.CountListView
import app.contract.OrderPresenter
import app.presenter.ExchangePresenter
import app.refresh.RefreshLayout
import app.capture.AppState
import app.util.AnimationHelper
import app.util.ToastUtils
import app.config.AppConstants
import clicks.ClickUtils
import com.trello.rxlifecycle3.LifecycleTransformer
import androidx.recyclerview.widget.LinearLayoutManager
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.mvp.ui.adapter.ExchangeListAdapter
import com.briretra.qzzj.bean.exchange.ExchangeInfo
import kotlinx.android.synthetic.main.activity_exchange_list.*
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.sign.SignUtil

class ExchangeListActivity : MvpBaseActivity<CountListView, OrderPresenter>(), CountListView, View.OnClickListener, OnRefreshLoadMoreListener {
    
    override fun getLayoutRes(): Int = R.layout.activity_exchange_list
    private lateinit var mExchangeListAdapter: ExchangeListAdapter
    /**
     * Handed to the adapter once; after that the list is changed only through
     * mExchangeListAdapter.data.
     */
    private val dataList: MutableList<ExchangeInfo> = arrayListOf()

    /**
     * One-based page number sent as "page".
     */
    private var pageIndex = 1
    // 1: initial load, 2: pull to refresh, 3: load more
    private var loadType: Int = 1

    /**
     * 数据加载
     */
    private fun updateList(value: MutableList<ExchangeInfo>) {
        // Initial load and refresh replace the adapter data; load-more appends to it. An empty
        // first page shows status 1, and an empty load-more page calls mRefreshLayout.setNoMoreData(true).
        when (loadType) {
            1 -> {
                mExchangeListAdapter.data.clear()
                mExchangeListAdapter.addData(value)
                if (value.isEmpty()) {
                    mLoadStatusLayout.setLayoutStatus(1)
                }
            }
            2 -> {
                mExchangeListAdapter.data.clear()
                mExchangeListAdapter.addData(value)
            }
            3 -> {
                mExchangeListAdapter.addData(value)
                if (value.isEmpty()) {
                    mRefreshLayout.setNoMoreData(true)
                }
            }
        }
    }
    /**
     * Load-more always goes through requestPage, which advances pageIndex.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        requestPage(3)
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle<Any>()
    }
    override fun createPresenter(): OrderPresenter {
        return ExchangePresenter(this)
    }

    override fun createView(): CountListView {
        return this
    }

    /**
     * Ends whichever indicator matches the current load. A refresh also clears the no-more-data
     * flag so load-more works again.
     */
    override fun hideLoadingDialog() {
        when (loadType) {
            2 -> {
                mRefreshLayout.finishRefresh()
                mRefreshLayout.setNoMoreData(false)
            }
            1 -> {
                mLoadStatusLayout.visibility = View.GONE
            }
            3 -> {
                mRefreshLayout.finishLoadMore()
            }
            else -> {

            }
        }
    }

    override fun initDatas() {
        top_left_view.visibility = View.VISIBLE
        top_title_text.text = getString(R.string.exchange_list_title)
        mLoadStatusLayout.setNoDataToast(getString(R.string.exchange_list_nodata))
        top_left_view.setOnClickListener(this)
        mRefreshLayout.setOnRefreshLoadMoreListener(this)
        mRefreshLayout.setEnableRefresh(true)
        mRefreshLayout.setEnableLoadMore(true)
        // The adapter must exist before requestPage(1), because updateList uses the lateinit
        // mExchangeListAdapter.
        initAdapter()
        requestPage(1)
    }

    override fun showItems(infoList: MutableList<Any>) {
        // The cast is unchecked, so the items are used as ExchangeInfo without being checked.
        updateList(infoList as MutableList<ExchangeInfo>)
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestPage(2)
    }


    override fun onClick(v: View?) {
        // Repeated fast taps on the same view are ignored.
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

    private fun requestPage(type: Int) {
        var date: String
        var value: String
        val userId = AppState.getInstance().userId
        // For a logged-out user ("-1") it returns before loadType or pageIndex change, so the
        // paging state stays as it was.
        if (userId == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        loadType = type
        when (loadType) {
            3 -> {
                // For example, after the initial load of page 1, the first load-more asks for page
                // 2.
                pageIndex++
            }
            2, 1 -> {
                pageIndex = 1
            }
            else -> {

            }
        }
        System.currentTimeMillis().toString().also { value = it }
        // Drops the last three digits of the millisecond string to get seconds; for example
        // "12345678" becomes "12345".
        value.substring(0, value.length - 3).also { date = it }
        val hashMap = HashMap<String, Any>()
        hashMap["member_id"] = userId
        hashMap["target"] = "a_qzzj"
        AppConstants.REQUEST_VSERSION_NAME.also { value = it }
        hashMap["current_version"] = value
        // The signature is computed before limit, page, timestamp and sign are put into the map.
        val sign = SignUtil.sign(hashMap, date)
        hashMap["limit"] = "15"
        hashMap["page"] = "" + pageIndex
        hashMap["timestamp"] = date
        hashMap["sign"] = sign
        presenter.loadOrders(hashMap)
    }

    /**
     * Codes 1001 and 1003 change the status layout only on initial load. On load-more, any code
     * ends loading through setNoMoreData(true). On refresh, the code is ignored.
     */
    override fun showCount(errorCode: Int) {
        if (loadType == 1) {
            when (errorCode) {
                1001 -> {
                    mLoadStatusLayout.setLayoutStatus(1)
                }
                1003 -> {
                    mLoadStatusLayout.setLayoutStatus(4)
                }
                else -> {

                }
            }
        } else if (loadType == 3) {
            mRefreshLayout.setNoMoreData(true)
        }
    }

    /**
     * Only the initial load switches the status layout to status 3; refresh and load-more show
     * nothing here.
     */
    override fun showLoadingDialog(msg: String?) {
        if (this.loadType == 1) {
            mLoadStatusLayout.setLayoutStatus(3)
        }
    }

    override fun showToast(msg: String?) {
        ToastUtils.showToastText(msg)
    }

    private fun initAdapter() {
        // Vertical list whose item load animation type comes from AnimationHelper.
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mExchangeList.layoutManager = linearLayoutManager
        mExchangeListAdapter = ExchangeListAdapter(dataList)
        mExchangeListAdapter.openLoadAnimation(AnimationHelper.getInstance().type)
        mExchangeList.adapter = mExchangeListAdapter
    }

    companion object {
        /**
         * Opens the screen with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, ExchangeListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
