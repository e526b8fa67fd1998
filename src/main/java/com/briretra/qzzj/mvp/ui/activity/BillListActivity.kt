/*
 * Shows the signed-in user's bills as a paged list, with a drop-down menu that holds a filter
 * panel (date range plus price, traffic and coin ranges) and a sort panel. Filter bounds and the
 * sort type live in fields. Each change calls loadBills(1), which goes back to page 1 and hands a
 * request map to the presenter. The UserListView callbacks then read loadMode to decide whether to
 * replace or append the list and which loading indicator to update. Reaching the list's end calls
 * loadBills(3) through onLoadMore. initDatas must build the views, menu and adapter before the
 * first load, and every view lookup goes through findCachedView.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.bill.BillInfo
import com.briretra.qzzj.mvp.ui.adapter.BillAdapter
import com.briretra.qzzj.widget.DropDownMenu
import com.briretra.qzzj.widget.LoadStatusLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.capture.AppState
import clicks.ClickUtils
import app.config.AppConstants
import app.contract.SigninPresenter
import app.contract.UserListView
import com.trello.rxlifecycle3.LifecycleTransformer
import app.presenter.BillPresenter
import app.refresh.RefreshLayout
import app.util.AnimationHelper
import app.util.AppLog
import app.util.DateUtils
import app.util.FileManager
import app.util.StringUtils
import app.util.ToastUtils
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import java.util.Calendar

/***
 * 账单列表
 */
class BillListActivity : MvpBaseActivity<UserListView, SigninPresenter>(), UserListView, View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Starts the screen with no extras, since the bill list needs nothing beyond the signed-in
     * state held in AppState.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BillListActivity::class.java))
        }
    }

    /**
     * Filter bounds written by onDatePicked and sent as date_start and date_end; 0 means no date
     * chosen, which updateSiftHighlight and onResetFilterClick both rely on.
     */
    private var startDate: Long = 0L
    private var endDate: Long = 0L
    /**
     * Raw values from the date picker, with a zero-based month as DatePicker reports it, kept only
     * so showDatePicker can reopen at the last pick; a year of 0 means nothing was picked yet.
     */
    private var startYear = 0
    private var startMonth = 0
    private var startDay = 0
    private var endYear = 0
    private var endMonth = 0
    private var endDay = 0
    /**
     * Assigned in initRecyclerView; refreshBillList uses it, so no response may be handled before
     * that method has run.
     */
    private lateinit var billAdapter: BillAdapter
    override fun getLayoutRes(): Int {
        return R.layout.activity_bill_list
    }

    /**
     * The same list instance is given to BillAdapter, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private val bills = mutableListOf<BillInfo>()
    /**
     * Order matters to DropDownMenu.setupMenu: the filter panel is added first and the sort panel
     * second.
     */
    private val menuViews = mutableListOf<View>()

    // 未被使用的列表
    private val unusedList = mutableListOf<Any>()

    /**
     * 价格最低金额
     */
    private var priceLow = "0"

    /**
     * 价格最高金额
     */
    private var priceHigh = "0"

    /**
     * 最低流量
     */
    private var trafficLow = "0"

    /**
     * 最高流量
     */
    private var trafficHigh = "0"
    /**
     * Page numbers start at 1; pageSize is sent as the limit on every request.
     */
    private var page = 1
    private var pageSize = 30

    /**
     * 取证币最低
     */
    private var coinLow = "0"

    /**
     * 取证币最大
     */
    private var coinHigh = "0"

    /**
     * 排序方式，0 为全部
     */
    private var sortType = "0"

    /**
     * Set by loadBills before each request and read by showMessage, showLoadingDialog,
     * hideLoadingDialog and refreshBillList to tell a fresh load from an appended page.
     */
    private var loadMode = 1 //1.刷新，3.加载更多

    /**
     * Cleared by applySiftFilters before validateSiftInput and set true only when every check
     * there passes; applySiftFilters reads it to decide whether to restore the previous bounds.
     */
    private var siftAccepted = false

    /**
     * Sets up the title bar, the empty-list text and the refresh layout, then fills the two
     * balance labels. Pull-to-refresh is turned off and automatic load-more is turned on, so
     * paging goes only through onLoadMore.
     */
    private fun initViews() {
        (findCachedView(R.id.top_left_view) as ImageView).visibility = View.VISIBLE
        (findCachedView(R.id.top_title_text) as TextView).text = getString(R.string.bill_title)
        (findCachedView(R.id.top_left_view) as ImageView).setOnClickListener(this)

        (findCachedView(R.id.mSiftLayout) as LinearLayout).setOnClickListener(this)

        (findCachedView(R.id.mSortLayout) as LinearLayout).setOnClickListener(this)

        (findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).setNoDataToast("没有找到对应的账单信息")

        (findCachedView(R.id.mSmartRefreshLayout) as SmartRefreshLayout).setEnableRefresh(false)
        (findCachedView(R.id.mSmartRefreshLayout) as SmartRefreshLayout).setEnableLoadMore(true)
        (findCachedView(R.id.mSmartRefreshLayout) as SmartRefreshLayout).setEnableAutoLoadMore(true)
        (findCachedView(R.id.mSmartRefreshLayout) as SmartRefreshLayout).setOnRefreshLoadMoreListener(this)

        // With a user, a volume of exactly 0 shows a fixed zero text and any other value is
        // formatted through bill_balance_coin; traffic is formatted by FileManager. Without a
        // user, both labels show zero values.
        AppState.getInstance().user?.let {
            if (AppState.getInstance().volume == 0) {
                (findCachedView(R.id.mBalanceCoin) as TextView).text = "取证币剩余：0.00币"
            } else {
                (findCachedView(R.id.mBalanceCoin) as TextView).text =
                    String.format(getString(R.string.bill_balance_coin), AppState.getInstance().volume)
            }
            (findCachedView(R.id.mBalanceRate) as TextView).text =
                String.format(
                    getString(R.string.bill_balance_rate),
                    FileManager.formatFileSize(it.traffic.toDouble(), 0, false)
                )

        } ?: run {
            (findCachedView(R.id.mBalanceCoin) as TextView).text = "取证币剩余：0.00币"
            (findCachedView(R.id.mBalanceRate) as TextView).text =
                String.format(getString(R.string.bill_balance_rate), "0.00")
        }
    }

    /**
     * Mode 1 resets page to 1 and clears the no-more-data state, so load-more can fire again after
     * an earlier end of list; mode 3 moves on one page. For example, on page 2 a call with mode 3
     * requests page 3. Any other mode leaves page as it is.
     */
    private fun loadBills(mode: Int) {
        loadMode = mode
        when (mode) {
            1 -> {
                page = 1
                (findCachedView(R.id.mSmartRefreshLayout) as SmartRefreshLayout).setNoMoreData(false)
            }
            3 -> {
                page += 1
            }
        }
        // No request is sent when there is no signed-in user; a load-more page change above is
        // then undone and the load-more footer is finished.
        if (AppState.getInstance().user == null && mode == 3) {
            page -= 1
            (findCachedView(R.id.mSmartRefreshLayout) as SmartRefreshLayout).finishLoadMore()
        }
        // The request carries every filter bound as its stored string. Unset bounds go out as "0"
        // and unset dates as 0.
        AppState.getInstance().user?.let { user ->
            val map: HashMap<String, String> = HashMap()
            map["page"] = page.toString()
            map["limit"] = pageSize.toString()
            map["member_id"] = user.id
            map["price_start"] = priceLow
            map["price_end"] = priceHigh
            map["currency_start"] = coinLow
            map["currency_end"] = coinHigh
            map["traffic_start"] = trafficLow
            map["traffic_end"] = trafficHigh
            map["date_start"] = startDate.toString()
            map["date_end"] = endDate.toString()
            // Sort type "0" sends no type key at all, so the all-bills order is asked for by
            // leaving the key out.
            if (sortType != "0") {
                map["type"] = sortType
            }
            map["target"] = "a_qzzj"
            map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            presenter.requestSignin(map)
        }
    }


    /**
     * Presenter callback with one page of results; how it is merged depends on loadMode.
     */
    override fun showUsers(infos: List<BillInfo>) {
        refreshBillList(infos)
    }

    /**
     * On a first load the status layout switches to status 1. On load-more the page is stepped
     * back by one and the footer is marked as having no more data, which stops further load-more
     * until loadBills(1) resets it.
     */
    override fun showMessage(toast: String) {
        if (loadMode == 1) {
            (findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).setLayoutStatus(1)
        } else {
            page -= 1
            (findCachedView(R.id.mSmartRefreshLayout) as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
        }
    }

    /**
     * Opens a date dialog whose pick is written into tv and into either the start or the end
     * fields, depending on isStart.
     */
    private fun showDatePicker(tv: TextView, isStart: Boolean, year: Int, month: Int, day: Int) {
        val mcalendar: Calendar = Calendar.getInstance()
        // The lambda's year, month and day shadow the method parameters; they are the values the
        // user picked, not the starting values.
        val datePickerListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            onDatePicked(tv, isStart, view, year, month, day)
        }
        // A zero year means no date is stored yet, and then today's year and month are used. A
        // zero day falls back to today's day.
        val dialog = DatePickerDialog(
            this, R.style.MyDatePickerDialogTheme,
            datePickerListener, if (year == 0) mcalendar.get(Calendar.YEAR) else year,
            if (year == 0) mcalendar.get(Calendar.MONTH) else month,
            if (day == 0) mcalendar.get(Calendar.DAY_OF_MONTH) else day
        )
        dialog.show()
    }

    /**
     * Formats the pick as yyyy-MM-dd for the label, turns it into a stored bound, and keeps the
     * raw values for the next time the dialog opens.
     */
    private fun onDatePicked(
        tv: TextView,
        isStart: Boolean,
        view: DatePicker,
        year: Int,
        month: Int,
        day: Int
    ) {
        // DatePicker months are zero-based, so 1 is added for display; month 2 and day 5 become
        // "-03-05" after zero padding.
        val fmonth = month + 1
        val fday = day
        val time =
            (year.toString() + "-") + (if (fmonth >= 10) fmonth.toString() else "0$fmonth") + "-" +
                    if (fday >= 10) fday.toString() else "0$fday"
        tv.text = time
        var currentTime: String
        // A start date is taken from the first second of the day and an end date from the last, so
        // the whole end day falls inside the range.
        if (isStart) {
            currentTime = "$time 00:00:00"
            startDate = DateUtils.millisToSeconds(DateUtils.parseDateTime(currentTime))
            startYear = year
            startMonth = month
            startDay = day
        } else {
            currentTime = "$time 23:59:59"
            endDate = DateUtils.millisToSeconds(DateUtils.parseDateTime(currentTime))
            endYear = year
            endMonth = month
            endDay = day
        }
        AppLog.info("时间开始：" + startDate + ",结束时间：" + endDate + "，转换时间：" + currentTime)
    }

    /**
     * A fresh load scrolls to the top and clears the old rows before adding, so an empty result on
     * mode 1 leaves an empty list. Load-more only appends.
     */
    private fun refreshBillList(datas: List<BillInfo>) {
        AppLog.info(datas.toString())
        if (loadMode == 1) {
            (findCachedView(R.id.mBillList) as RecyclerView).scrollToPosition(0)
            bills.clear()
        }
        bills.addAll(datas)
        billAdapter.notifyDataSetChanged()
    }

    /**
     * Only a fresh load shows the status layout in state 3; load-more relies on the refresh
     * layout's own footer.
     */
    override fun showLoadingDialog(msg: String?) {
        when (loadMode) {
            1 -> (findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).setLayoutStatus(3)
        }
    }

    /**
     * Pull-to-refresh is disabled in initViews; refreshing happens through loadBills(1) instead.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    /**
     * Called by the footer when the list reaches its end, because automatic load-more is on.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadBills(3)
    }

    /**
     * A fresh load hides the whole status layout, while load-more only ends the footer animation.
     */
    override fun hideLoadingDialog() {
        if (loadMode == 1) {
            (findCachedView(R.id.mLoadStatusLayout) as LoadStatusLayout).visibility = View.GONE
        } else {
            (findCachedView(R.id.mSmartRefreshLayout) as SmartRefreshLayout).finishLoadMore()
        }
    }

    override fun showToast(msg: String?) {
        ToastUtils.showToastText(msg)
    }

    /**
     * The order is required: the drop-down menu needs the views from initViews, and the adapter
     * must exist before loadBills(1) can deliver results.
     */
    override fun initDatas() {
        initViews()
        initDropDownMenu()
        initRecyclerView()
        loadBills(1)
    }

    /**
     * Binds the adapter to the shared bills list and opens a bill's detail screen when its row is
     * tapped.
     */
    private fun initRecyclerView() {
        val manager = LinearLayoutManager(this)
        (findCachedView(R.id.mBillList) as RecyclerView).layoutManager = manager
        billAdapter = BillAdapter(bills)
        billAdapter.openLoadAnimation(AnimationHelper.getInstance().type)
        (findCachedView(R.id.mBillList) as RecyclerView).adapter = billAdapter
        // position indexes bills directly, which holds because the adapter shows that same list.
        billAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            bills[position].let {
                BillDetailActivity.start(this, it)

            }
        }
    }

    /**
     * Taps that come too quickly, as judged by ClickUtils for the view id, are dropped. Only the
     * back button has a branch here.
     */
    override fun onClick(view: View?) {
        if (ClickUtils.isFastClick(view?.id)) return
        when (view?.id) {
            R.id.top_left_view -> {
                finish()
            }

        }
    }

    /**
     * BillPresenter receives this activity as its view.
     */
    override fun createPresenter(): SigninPresenter {
        return BillPresenter(this)
    }

    override fun createView(): UserListView {
        return this
    }

    /**
     * Returns the activity's RxLifecycle transformer so that streams built with it are tied to
     * this activity's lifecycle.
     */
    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }

    /**
     * Puts every date and range bound back to its unset value and empties the inputs, then updates
     * the filter highlight. No new load is made, sortType is kept, and startYear and the other
     * picker fields are kept, so the dialogs still open at the last pick.
     */
    private fun onResetFilterClick(mTimeStart: TextView, mTimeEnd: TextView, v: EditText, v1: EditText, v2: EditText, v3: EditText, v4: EditText, v5: EditText, view: View) {
        startDate = 0
        endDate = 0
        priceLow = "0"
        priceHigh = "0"
        trafficLow = "0"
        trafficHigh = "0"
        coinLow = "0"
        coinHigh = "0"
        mTimeStart.text = ""
        mTimeEnd.text = ""
        v.setText("")
        v1.setText("")
        v2.setText("")
        v3.setText("")
        v4.setText("")
        v5.setText("")
        updateSiftHighlight()
    }

    /**
     * The filter marker turns off only when every bound has its unset value; for example, coinHigh
     * of "50" with everything else unset keeps it on.
     */
    private fun updateSiftHighlight() {
        if (startDate == 0L && endDate == 0L && priceLow == "0" && priceHigh == "0" && trafficLow == "0" && trafficHigh == "0" && coinLow == "0" && coinHigh == "0") {
            (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setSiftHasChoose(false)
        } else {
            (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setSiftHasChoose(true)
        }
    }

    /**
     * Sort by coin uses sort number 1 and menu value 0.
     */
    private fun onSortCoinSelected(
        sortText: TextView,
        coinSortText: TextView,
        rateSortText: TextView,
        sortAll: ImageView,
        coinAll: ImageView,
        rateAll: ImageView,
        cerText: TextView,
        cerAll: ImageView,
        view: View?
    ) {
        selectSortItem(1, sortText, coinSortText, rateSortText, sortAll, coinAll, rateAll, cerAll, cerText)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setBalances(0)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).dismissMenu()
    }

    /**
     * Sort by rate uses sort number 2 and menu value 1.
     */
    private fun onSortRateSelected(
        sortText: TextView,
        coinSortText: TextView,
        rateSortText: TextView,
        sortAll: ImageView,
        coinAll: ImageView,
        rateAll: ImageView,
        cerText: TextView,
        cerAll: ImageView,
        view: View?
    ) {
        selectSortItem(2, sortText, coinSortText, rateSortText, sortAll, coinAll, rateAll, cerAll, cerText)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setBalances(1)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).dismissMenu()
    }

    /**
     * The all option uses sort number 0 and menu value 2, the same value initDropDownMenu starts
     * with.
     */
    private fun onSortAllSelected(
        sortText: TextView,
        coinSortText: TextView,
        rateSortText: TextView,
        sortAll: ImageView,
        coinAll: ImageView,
        rateAll: ImageView,
        cerText: TextView,
        cerAll: ImageView,
        view: View?
    ) {
        selectSortItem(0, sortText, coinSortText, rateSortText, sortAll, coinAll, rateAll, cerAll, cerText)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setBalances(2)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).dismissMenu()
    }

    /**
     * 选中排序项，刷新列表并更新排序项样式
     */
    private fun selectSortItem(
        i: Int,
        sortText: TextView,
        coinSortText: TextView,
        rateSortText: TextView,
        sortAll: ImageView,
        coinAll: ImageView,
        rateAll: ImageView,
        cerAll: ImageView,
        cerText: TextView
    ) {
        // sortType must be set before loadBills reads it to build the request.
        sortType = i.toString()
        loadBills(1)
        // Only the all option, number 0, clears the sort marker on the menu.
        if (i == 0) {
            (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setSortHasChoose(false)
        } else {
            (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setSortHasChoose(true)
        }
        // All four options are first reset to the unselected colours and hidden ticks, then the
        // chosen one is highlighted; a number outside 0 to 3 leaves none highlighted.
        sortText.setTextColor(ContextCompat.getColor(this, R.color.color_font_333))
        sortText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_clip_cut_font))

        coinSortText.setTextColor(ContextCompat.getColor(this, R.color.color_font_333))
        coinSortText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_clip_cut_font))

        rateSortText.setTextColor(ContextCompat.getColor(this, R.color.color_font_333))
        rateSortText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_clip_cut_font))


        cerText.setTextColor(ContextCompat.getColor(this, R.color.color_font_333))
        cerText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_clip_cut_font))

        sortAll.visibility = View.GONE
        coinAll.visibility = View.GONE
        rateAll.visibility = View.GONE
        cerAll.visibility = View.GONE
        when (i) {
            0 -> {
                sortText.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
                sortText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_20007aff))
                sortAll.visibility = View.VISIBLE
            }
            1 -> {
                coinSortText.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
                coinSortText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_20007aff))
                coinAll.visibility = View.VISIBLE
            }
            2 -> {
                rateSortText.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
                rateSortText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_20007aff))
                rateAll.visibility = View.VISIBLE
            }
            3 -> {
                cerText.setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
                cerText.setBackgroundColor(ContextCompat.getColor(this, R.color.color_font_20007aff))
                cerAll.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Builds both panels, hands them to DropDownMenu with an empty placeholder as the content, and
     * starts with menu value 2, which matches the all sort option.
     */
    private fun initDropDownMenu() {
        val sifView = createSiftLayout()
        val sortView = createSortLayout()

        menuViews.add(sifView)
        menuViews.add(sortView)


        // The placeholder fills its parent; the real bill list sits outside the menu in the
        // activity layout.
        val contentView = View(this)
        contentView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)

        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setupMenu(menuViews, contentView)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setBalances(2)
    }

    /**
     * 创建排序布局
     */
    private fun createSortLayout(): View {
        // Looks up every sort option, its label and its tick, and gives each option's listener the
        // same full set, so selectSortItem can reset the others.
        val sortView = layoutInflater.inflate(R.layout.menu_sort_layout, null)
        val sortAll = sortView.findViewById<RelativeLayout>(R.id.sort_all_layout)
        val coinSort = sortView.findViewById<RelativeLayout>(R.id.sort_coin_layout)
        val rateSort = sortView.findViewById<RelativeLayout>(R.id.sort_rate_layout)

        val sortCer = sortView.findViewById<RelativeLayout>(R.id.sort_cer_layout)

        val sortText = sortView.findViewById<TextView>(R.id.sort_all_text)
        val coinSortText = sortView.findViewById<TextView>(R.id.sort_coin_text)
        val rateSortText = sortView.findViewById<TextView>(R.id.sort_rate_text)

        val cerText = sortView.findViewById<TextView>(R.id.sort_cer_text)

        val sortAllListView = sortView.findViewById<ImageView>(R.id.sort_all_view)
        val coinAllListView = sortView.findViewById<ImageView>(R.id.sort_coin_view)
        val rateAllListView = sortView.findViewById<ImageView>(R.id.sort_rate_view)
        val cerAllListView = sortView.findViewById<ImageView>(R.id.sort_cer_view)

        // Each listener passes all labels and ticks so the chosen handler can restyle the whole
        // panel.
        sortAll.setOnClickListener {
            onSortAllSelected(
                sortText,
                coinSortText,
                rateSortText,
                sortAllListView,
                coinAllListView,
                rateAllListView,
                cerText,
                cerAllListView,
                it
            )
        }

        coinSort.setOnClickListener {
            onSortCoinSelected(
                sortText,
                coinSortText,
                rateSortText,
                sortAllListView,
                coinAllListView,
                rateAllListView,
                cerText,
                cerAllListView,
                it
            )
        }
        rateSort.setOnClickListener {
            onSortRateSelected(
                sortText,
                coinSortText,
                rateSortText,
                sortAllListView,
                coinAllListView,
                rateAllListView,
                cerText,
                cerAllListView,
                it
            )
        }
        sortCer.setOnClickListener {
            onSortCerSelected(
                sortText,
                coinSortText,
                rateSortText,
                sortAllListView,
                coinAllListView,
                rateAllListView,
                cerText,
                cerAllListView,
                it
            )
        }
        return sortView
    }

    /**
     * Sort by cer uses sort number 3 and menu value 3.
     */
    private fun onSortCerSelected(
        sortText: TextView,
        coinSortText: TextView,
        rateSortText: TextView,
        sortAllListView: ImageView,
        coinAllListView: ImageView,
        rateAllListView: ImageView,
        cerText: TextView,
        cerAllListView: ImageView,
        view: View?
    ) {
        selectSortItem(3, sortText, coinSortText, rateSortText, sortAllListView, coinAllListView, rateAllListView, cerAllListView, cerText)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).setBalances(3)
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).dismissMenu()
    }

    /**
     * Reopens the dialog at the last start pick, or at today if none was made.
     */
    private fun onStartTimeClick(mTimeStart: TextView, view: View) {
        showDatePicker(mTimeStart, true, startYear, startMonth, startDay)
    }

    /**
     * Reopens the dialog at the last end pick, or at today if none was made.
     */
    private fun onEndTimeClick(mTimeEnd: TextView, view: View) {
        showDatePicker(mTimeEnd, false, endYear, endMonth, endDay)
    }


    /**
     * 创建筛选布局
     */

    private fun createSiftLayout(): View {
        // The input views found here are captured by the reset and confirm listeners, so both
        // always act on this one inflated panel.
        val mSiftView = layoutInflater.inflate(R.layout.menu_sift_layout, null)
        val mTimeStart = mSiftView.findViewById<TextView>(R.id.sift_time_start)
        val mTimeEnd = mSiftView.findViewById<TextView>(R.id.sift_time_end)
        val mPriceLow = mSiftView.findViewById<EditText>(R.id.sift_price_low)
        val mPriceHigh = mSiftView.findViewById<EditText>(R.id.sift_price_height)
        val mTrafficLow = mSiftView.findViewById<EditText>(R.id.sift_rate_low)
        val mTrafficHigh = mSiftView.findViewById<EditText>(R.id.sift_rate_height)
        val mCoinLow = mSiftView.findViewById<EditText>(R.id.sift_coin_low)
        val mCoinHigh = mSiftView.findViewById<EditText>(R.id.sift_coin_height)
        val mReset = mSiftView.findViewById<TextView>(R.id.sift_reset)
        val mSure = mSiftView.findViewById<TextView>(R.id.sift_sure)

        mTimeStart.setOnClickListener {
            onStartTimeClick(mTimeStart, it)
        }
        mTimeEnd.setOnClickListener {
            onEndTimeClick(mTimeEnd, it)
        }
        mReset.setOnClickListener {
            onResetFilterClick(mTimeStart, mTimeEnd, mPriceLow, mPriceHigh, mTrafficLow, mTrafficHigh, mCoinLow, mCoinHigh, it)
        }
        // Confirm reads the six range inputs. Dates are not read here because onDatePicked has
        // already stored them.
        mSure.setOnClickListener {
            applySiftFilters(mPriceLow, mPriceHigh, mTrafficLow, mTrafficHigh, mCoinLow, mCoinHigh, it)
        }

        return mSiftView
    }

    /**
     * Copies the inputs into the fields, turns blank inputs into "0" (no bound), and validates. On
     * rejection the six range fields go back to their previous values, while dates picked earlier
     * stay as they are.
     */
    private fun applySiftFilters(mPriceLow: EditText, mPriceHigh: EditText, mTrafficLow: EditText, mTrafficHigh: EditText, mCoinLow: EditText, mCoinHigh: EditText, view: View?) {
        // Snapshot taken before any field is overwritten; the indices follow the order used in the
        // restore block below.
        val oldValues = arrayOf(priceLow, priceHigh, trafficLow, trafficHigh, coinLow, coinHigh)
        priceLow = mPriceLow.text.toString().trim()
        priceHigh = mPriceHigh.text.toString().trim()
        trafficLow = mTrafficLow.text.toString().trim()
        trafficHigh = mTrafficHigh.text.toString().trim()
        coinLow = mCoinLow.text.toString().trim()
        coinHigh = mCoinHigh.text.toString().trim()
        AppLog.info("最低金额：" + priceLow)
        // Blank becomes "0", the same value validateSiftInput and updateSiftHighlight treat as
        // unset. For example, priceLow "5" with priceHigh blank gives priceHigh "0", which is then
        // rejected.
        if (StringUtils.isEmpty(priceLow)) {
            priceLow = "0"
        }
        if (StringUtils.isEmpty(priceHigh)) {
            priceHigh = "0"
        }
        if (StringUtils.isEmpty(trafficLow)) {
            trafficLow = "0"
        }
        if (StringUtils.isEmpty(trafficHigh)) {
            trafficHigh = "0"
        }
        if (StringUtils.isEmpty(coinLow)) {
            coinLow = "0"
        }
        if (StringUtils.isEmpty(coinHigh)) {
            coinHigh = "0"
        }
        // The fields above are assigned before validation, and the previous values are put back
        // when validation rejects them.
        siftAccepted = false
        validateSiftInput()
        if (!siftAccepted) {
            priceLow = oldValues[0]
            priceHigh = oldValues[1]
            trafficLow = oldValues[2]
            trafficHigh = oldValues[3]
            coinLow = oldValues[4]
            coinHigh = oldValues[5]
        }
    }

    /**
     * Checks run in order and the first failure shows its toast and returns, leaving siftAccepted
     * false. Only a full pass sets the flag, updates the marker, closes the menu and reloads from
     * page 1.
     */
    private fun validateSiftInput() {
        // Each field must pass StringUtils.isNumeric before any toFloat call below runs on it.
        if (!StringUtils.isNumeric(priceLow)) {
            ToastUtils.showToastText("最低金额请输入正确数字")
            return
        }
        if (!StringUtils.isNumeric(priceHigh)) {
            ToastUtils.showToastText("最高金额请输入正确数字")
            return
        }

        if (!StringUtils.isNumeric(trafficLow)) {
            ToastUtils.showToastText("最低流量请输入正确数字")
            return
        }
        if (!StringUtils.isNumeric(trafficHigh)) {
            ToastUtils.showToastText("最高流量请输入正确数字")
            return
        }

        if (!StringUtils.isNumeric(coinLow)) {
            ToastUtils.showToastText("最小取证币请输入正确数字")
            return
        }

        if (!StringUtils.isNumeric(coinHigh)) {
            ToastUtils.showToastText("最大取证币请输入正确数字")
            return
        }

        // An upper bound of 0 means no bound, so a positive lower bound with no upper bound is
        // rejected; lower 0 with upper 0 passes.
        if (priceLow.toFloat() > 0f && priceHigh.toFloat() == 0f) {
            ToastUtils.showToastText("请输入最高金额")
            return
        }

        if (trafficLow.toFloat() > 0f && trafficHigh.toFloat() == 0f) {
            ToastUtils.showToastText("请输入最高流量")
            return
        }

        if (coinLow.toFloat() > 0f && coinHigh.toFloat() == 0f) {
            ToastUtils.showToastText("请输入最大取证币数量")
            return
        }

        // With both bounds set, the lower must not exceed the upper: priceLow 10 and priceHigh 5
        // are rejected.
        if (priceLow.toFloat() > priceHigh.toFloat()) {
            ToastUtils.showToastText("最低金额不能大于最高金额")
            return
        }
        if (trafficLow.toFloat() > trafficHigh.toFloat()) {
            ToastUtils.showToastText("最低流量不能大于最高流量")
            return
        }

        if (coinLow.toFloat() > coinHigh.toFloat()) {
            ToastUtils.showToastText("最小取证币不能大于最大取证币数量")
            return
        }

        // An unset bound is 0, so a start date with no end date is rejected here, while an end
        // date with no start date passes.
        if (startDate > endDate) {
            ToastUtils.showToastText("开始日期不能大于结束日期")
            return
        }
        // The flag is set before loadBills so applySiftFilters keeps the new bounds.
        siftAccepted = true
        updateSiftHighlight()
        (findCachedView(R.id.mDropDownMenu) as DropDownMenu).dismissMenu()
        loadBills(1)

    }

    /**
     * Holds views by id after the first successful lookup. A null result is not stored, so a
     * missing id is looked up again on every call.
     */
    val viewCache= mutableMapOf<Int, View?>()
    fun findCachedView(id: Int): View? {
        return viewCache[id]
            ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }


}
