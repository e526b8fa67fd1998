/*
 * Shows the signed-in user's saved addresses, lets a row tap make that address the default, and
 * opens AddressAddActivity to add or edit one. loadAddresses and setDefaultAddress build parameter
 * maps and pass them to the presenter, and the results come back through the FileListView
 * callbacks below. Two fields steer those callbacks: requestMode says which kind of list load is
 * running, and isNotLoading marks a set-default request. Leaving by the back arrow or back key
 * returns the default address to the caller.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clicks.ClickUtils
import collections.ListUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.address.AddressInfo
import com.briretra.qzzj.mvp.ui.adapter.AddressAdapter
import com.briretra.qzzj.widget.LoadStatusLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.config.AppConstants
import app.contract.FileListView
import app.contract.PayRequestPresenter
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import app.presenter.AddressPresenter2
import app.refresh.RefreshLayout
import com.trello.rxlifecycle3.LifecycleTransformer
import app.capture.AppState
import app.util.AnimationHelper
import app.util.JsonUtils
import app.util.ToastUtils

class AddressManagerActivity : MvpBaseActivity<FileListView, PayRequestPresenter>(),FileListView , View.OnClickListener,OnRefreshLoadMoreListener{

    /**
     * A single request code is used for both the add and the edit screen, so a RESULT_OK from
     * either one reloads the list.
     */
    private val mAddAddressRequestCode: Int = 1004
    /**
     * Handed to AddressAdapter in initAddressList. showError and setDefaultStatus read this list
     * directly, while updateAddress changes adapter.data.
     */
    private val addressList: MutableList<AddressInfo> = mutableListOf<AddressInfo>()
    /**
     * Reset to 1 for load types 1 and 2 and raised by one for type 3, so after one load-more the
     * request asks for page 2.
     */
    private var pageIndex: Int = 1
    // 1: first load, 2: pull to refresh, 3: load more
    private var requestMode: Int = 1

    /**
     * Stays -1 until a row is tapped, and showError only marks a row as default when this is set.
     */
    private var currentPosition: Int = -1
    /**
     * While true, the loading callbacks show a dialog instead of the list's status views.
     */
    private var isNotLoading: Boolean = false
    private lateinit var addressAdapter: AddressAdapter

    /**
     * The caller sets currentPosition first, because showError later uses that index to mark the
     * row locally.
     */
    private fun setDefaultAddress(addressInfo: AddressInfo) {
        this.isNotLoading = true
        val member_id = AppState.getInstance().getUserId()
        // A user id of "-1" is treated as not logged in, so the request is dropped with a toast.
        if(member_id == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        val params = HashMap<String, String>()
        params["member_id"] = member_id
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        params["recipient"] = addressInfo.recipient
        params["phone"] = addressInfo.phone_num
        params["site"] = addressInfo.site
        params["is_default"] = "1"
        params["address_id"] = addressInfo.address_id
        getPresenter().requestPayment(params)
    }

    /**
     * loadType 1 is the first load, 2 is pull to refresh and 3 is load more. It is stored in
     * requestMode before the request so the callbacks can tell which one answered.
     */
    private fun loadAddresses(loadType: Int) {
        this.isNotLoading = false
        val member_id = AppState.getInstance().getUserId()
        if(member_id == "-1") {
            ToastUtils.showToastText("请先登录！")
            return
        }
        this.requestMode = loadType
        if (loadType == 1 || loadType == 2) {
            this.pageIndex = 1
        } else if (loadType == 3) {
            this.pageIndex = this.pageIndex + 1
        }
        val nowday = System.currentTimeMillis().toString()
        // Cuts the last three digits off the millisecond string, turning milliseconds into whole
        // seconds. For example, "12345678" becomes "12345".
        val timestamp = nowday.substring(0, nowday.length - 3)
        val params = HashMap<String, String>()
        params["member_id"] = member_id
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME

        // Asks for up to 100 addresses per page.
        params["limit"] = "100"
        params["page"] = pageIndex.toString()
        params["timestamp"] = timestamp
        getPresenter().confirmPayment(params)
    }

    /**
     * Keeps the last entry marked "1". If none is marked, every extra is an empty string, yet
     * RESULT_OK is still sent before the activity finishes.
     */
    private fun setDefaultStatus() {
        var _address_id:String = ""
        var _recipient:String = ""
        var _phone_num:String = ""
        var _site:String = ""
        for (addressInfo in this.addressList) {
            if(addressInfo.is_default == "1") {
                _address_id = addressInfo.address_id
                _recipient = addressInfo.recipient
                _phone_num = addressInfo.phone_num
                _site = addressInfo.site
            }
        }

        val intent = Intent()
        intent.putExtra("address_id", _address_id)
        intent.putExtra("address_name", _recipient)
        intent.putExtra("address_phone", _phone_num)
        intent.putExtra("address_adinfo", _site)
        this.setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun initAddressList() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (this.findCachedView(R.id.mAddressList) as RecyclerView).layoutManager = layoutManager
        // The adapter must exist before the first load, since updateAddress uses this lateinit
        // field.
        this.addressAdapter = AddressAdapter(this.addressList)
        this.addressAdapter.openLoadAnimation(AnimationHelper.getInstance().type)  //打开加载动画
        (this.findCachedView(R.id.mAddressList) as RecyclerView).adapter =this.addressAdapter

        // Tapping the row that is already the default does nothing. Any other row starts a
        // set-default request for that position.
        this.addressAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val addressInfo = this.addressList.get(position)
            if(addressInfo.is_default != "1") {
                this.currentPosition = position
                this.setDefaultAddress(addressInfo)
            }
        }
        // A child click opens the editor with the entry as JSON and its position, and a successful
        // return triggers a reload through onActivityResult.
        this.addressAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            val info = this.addressList.get(position)
            val intent = Intent(this, AddressAddActivity::class.java)
            intent.putExtra("address_info", if(info == null) "" else JsonUtils.toJson(info))
            intent.putExtra("address_position", position)
            this.startActivityForResult(intent, this.mAddAddressRequestCode)
        })
    }

    /**
     * Pull-to-refresh and load-more both start disabled, so onRefresh and onLoadMore do not fire
     * from gestures until they are enabled.
     */
    override fun initDatas() {
        (this.findCachedView(R.id.top_left_view) as ImageView).visibility = View.VISIBLE
        (this.findCachedView(R.id.top_title_text) as TextView).text = getString(R.string.address_title)

        (this.findCachedView(R.id.top_left_view) as ImageView).setOnClickListener(this)
        (this.findCachedView(R.id.mAddLayout) as LinearLayout).setOnClickListener(this)
        (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).setOnRefreshLoadMoreListener(this)
        (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).setEnableRefresh(false)
        (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).setEnableLoadMore(false)
        (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).setEnableAutoLoadMore(true)
        (this.findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).setNoDataToast("目前还没有添加地址信息")
        // Runs before loadAddresses(1) so that the adapter is ready when results arrive.
        this.initAddressList()
        this.loadAddresses(1)
    }

    override fun createPresenter(): PayRequestPresenter {
        return AddressPresenter2(this)
    }

    override fun createView(): FileListView {
        return this
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_address
    }

    override fun showFiles(addressList: MutableList<AddressInfo>) {
        this.updateAddress(addressList)
    }

    /**
     * Modes 1 and 2 replace the list and mode 3 appends to it. An empty first load shows status 1,
     * and an empty load-more marks that no more data is left.
     */
    private fun updateAddress(addressList: MutableList<AddressInfo>) {
        when {
            this.requestMode == 1 -> {
                this.addressAdapter.data.clear()
                this.addressAdapter.addData(addressList)
                if(addressList.isEmpty()) {
                    (this.findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).setLayoutStatus(1)
                }
            }
            this.requestMode == 2 -> {
                this.addressAdapter.data.clear()
                this.addressAdapter.addData(addressList)
            }
            this.requestMode == 3 -> {
                this.addressAdapter.addData(addressList)
                if(addressList.isEmpty())
                    (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).setNoMoreData(true)
            }
        }
    }

    override fun showCount(count: Int) {
        // The codes 1001 and 1003 only change the status layout on a first load. In mode 3 any
        // count calls setNoMoreData(true). Mode 2 ignores the count.
        if (this.requestMode == 1) {
            when (count) {
                1001 -> {
                    (this.findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).setLayoutStatus(1)
                }
                1003 -> {
                    (this.findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).setLayoutStatus(4)
                }
            }
        } else if (this.requestMode == 3) {
            (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).setNoMoreData(true)
        }
    }

    /**
     * A set-default request gets a dialog. For list loads, only the first one shows status 3,
     * while refresh and load-more rely on the refresh layout's own header and footer.
     */
    override fun showLoadingDialog(msg: String?) {
        if(isNotLoading) {
            this.showCustomDialog(msg)
        } else if(this.requestMode == 1) {
            (this.findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).setLayoutStatus(3)
        }
    }

    /**
     * Closes whatever showLoadingDialog opened. On refresh it also clears the no-more-data flag,
     * so load-more can run again after a reload.
     */
    override fun hideLoadingDialog() {
        if(isNotLoading) {
            this.dismissDialog()
        } else if(this.requestMode == 1) {
            (this.findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).visibility = View.GONE
        } else if(this.requestMode == 2) {
            (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).finishRefresh()
            (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).setNoMoreData(false)
        } else if(this.requestMode == 3) {
            (this.findCachedView(R.id.mRefreshLayout) as SmartRefreshLayout).finishLoadMore()
        }
    }

    override fun showToast(msg: String) {
        ToastUtils.showToastText(msg)
    }

    /**
     * The message text is ignored and a fixed failure toast is shown. Clearing isNotLoading sends
     * later loading callbacks back to the list views.
     */
    override fun showMessage(msg: String) {
        this.isNotLoading = false
        ToastUtils.showToastText("选择默认地址失败")
    }

    /**
     * This path applies the new default on the device. For example, if row 0 was the default and
     * row 2 was tapped, every row is set to "0", row 2 is set to "1", and ListUtils.rearrange runs
     * before the redraw.
     */
    override fun showError(msg: String) {
        this.isNotLoading = false
        if(this.currentPosition != -1) {
            for (addressInfo in this.addressList) {
                addressInfo.is_default = "0"
            }
            this.addressList.get(this.currentPosition).is_default = "1"
            ListUtils.rearrange(this.addressList)
            this.addressAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks on the same id are ignored.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when(v?.id) {
            (R.id.top_left_view) -> {
                // The back arrow hands the current default address to the caller and closes the
                // screen.
                this.setDefaultStatus()
            }
            (R.id.mAddLayout) -> {
                val intent = Intent(this, AddressAddActivity::class.java)
                intent.putExtra("address_info", "")
                // An empty info string with position -1 tells AddressAddActivity that a new
                // address is being created.
                intent.putExtra("address_position", -1)
                this.startActivityForResult(intent, this.mAddAddressRequestCode)
            }
        }
    }

    /**
     * A cancelled add or edit leaves the list as it is. A successful one reloads from page 1 in
     * first-load mode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this.mAddAddressRequestCode) {
                this.loadAddresses(1)
            }
        }
    }

    /**
     * Both refresh callbacks only pick the load type, and loadAddresses handles the paging.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        this.loadAddresses(2)
    }

    override fun onLoadMore(refreshlayout: RefreshLayout) {
        this.loadAddresses(3)
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }

    /**
     * Caches views by resource id, but a lookup that returns null is not stored, so it is searched
     * for again on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    fun findCachedView(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache.put(resId, view)
            }
        }
        return view
    }

    /**
     * Sends the default address back before super handles the back key. setDefaultStatus has
     * already called finish() by then.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            this.setDefaultStatus()
        }
        return super.onKeyDown(keyCode, event)
    }
}
