/*
 * Shows a paged, pull-to-refresh list of file records with a sticky date header, and opens a
 * record's detail or renewal screen when it is tapped. init reads the storage status, sets up the
 * refresh layout and then the list, and requests page 1. The presenter answers through
 * showLoadingDialog, showItems, showCount and hideLoadingDialog. Each of these branches on the
 * shared loadMode field, which requestFileList sets before it sends a request. EventBus messages
 * can patch the last clicked row, reload the list, or clear the old-file marking.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.mvp.ui.activity.FileDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.FileRenewActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.adapter.FileRecordAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.RecordPresenter;
import app.contract.CountListView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.presenter.FilePresenter2;

import app.util.StringUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.refresh.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.AnimationHelper;
import app.util.AppLog;

import app.capture.AppState;

import com.trello.rxlifecycle3.android.FragmentEvent;

import app.config.AppConstants;

import clicks.ClickUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is its own presenter view (createView returns this) and its own refresh and
 * load-more listener.
 */
public class FileListFragment extends BaseLazyFragment<
        CountListView2,
        RecordPresenter>
        implements CountListView2, OnRefreshLoadMoreListener {

    @BindView(R.id.file_list)
    RecyclerView mFileList;
    @BindView(R.id.file_login)
    Button mFileLogin;
    /**
     * Backing list handed to the adapter at construction; the click handler and scroll listener
     * read it by adapter position, so they rely on it holding the adapter's items.
     */
    private List fileList;
    /**
     * Adapter position of the last row opened in the detail screen, or -1 before any. Event 58
     * writes its changes back into this row.
     */
    private int clickedPosition = -1;
    /**
     * Taken from the "open_type" argument. Value 23 selects the serve-files request and its
     * empty-list text; any other value uses the checkout request.
     */
    private int openType;
    @BindView(R.id.file_login_layout)
    LinearLayout mFileLoginLayout;
    @BindView(R.id.file_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;

    private FileRecordAdapter adapter;

    // 1:首次加载 2:下拉刷新 3:加载更多
    private int loadMode = 1;

    /**
     * A single map reused by every request; requestFileList clears it before filling it, so no key
     * from an earlier call is sent again.
     */
    private HashMap requestParams;
    @BindView(R.id.item_time_big)
    TextView mFileTimeBig;
    @BindView(R.id.item_time_small)
    TextView mFileTimeSmall;
    @BindView(R.id.file_item_top_layout)
    LinearLayout mFileItemTopLayout;
    private int firstVisiblePosition = 0;//第一个可见item的position
    private boolean isServiceMode = false;
    /**
     * Main-thread handler used only to delay header refreshes while scrolling down.
     */
    private Handler handler = new Handler();
    private boolean isScrollingUp = false;//向上滑动
    /**
     * True when the stored storage status is 0. Rows then get old-file marking, and tapping an old
     * row leads to renewal instead of detail.
     */
    private boolean isValid = false;
    private long expireTime = 0l;
    @BindView(R.id.file_loading)
    LoadStatusLayout mLoadStatusLayout;
    /**
     * Measured after layout; it stays 0 until the posted measurement runs, so the sticky-header
     * push has no effect before then.
     */
    private int topLayoutHeight;

    /**
     * Merges a page into the adapter according to loadMode: modes 1 and 2 replace the data, and
     * mode 3 appends it. An empty first load switches the status layout to state 1.
     */
    private void applyList(List list) {
        if (adapter != null) {
            adapter.setAttentionOldFile(isValid);
        }
        switch (loadMode) {
            case 1:
                adapter.getData().clear();
                adapter.addData(list);
                if (list.size() == 0){
                    mLoadStatusLayout.setLayoutStatus(1);
                }
                break;
            case 2:
                adapter.getData().clear();
                adapter.addData(list);
                break;
            case 3:
                adapter.addData(list);
                if (list.size() == 0) {
                    // An empty load-more page marks the end of the data, so further load-more
                    // gestures stop.
                    mSmartRefreshLayout.setNoMoreData(true);
                }

                break;
        }

        // New data can change which time tag sits at the first visible position, so the header is
        // refreshed after every merge.
        updateTimeHeader();
    }

    /**
     * Gives each item a display tag taken from its export time: "今天" for today, "d-M月" within the
     * current year, or "d-yyyy年M月" otherwise. updateTimeHeader later splits these tags on '-'.
     */
    private List assignTimeTags(List<FileItem> list) {
        for (FileItem item : list) {

            item.setState("1");

            long time = 0;
            String timeString = item.getExport_time();
            if (!StringUtils.isEmpty(timeString)){
                // 秒级时间戳补齐为毫秒
                if (timeString.length() <= 10){
                    timeString += "000";
                }
                // A non-numeric export time makes parseLong throw, and the exception is not caught
                // here.
                time = Long.parseLong(timeString);
            }
            // An empty export time leaves time at 0, so the item is tagged with the epoch date
            // rather than skipped.
            if (DateUtils.isToday(time)) {
                item.setTimeTag("今天");
            } else {
                // The current year and the item's year are both formatted as "yyyy" and compared
                // as strings.
                if (DateUtils.formatDate(System.currentTimeMillis(), new SimpleDateFormat("yyyy")).equals(DateUtils.formatDate(time, new SimpleDateFormat("yyyy")))) {
                    item.setTimeTag(DateUtils.formatDate(time, new SimpleDateFormat("d-M月")));
                } else {
                    item.setTimeTag(DateUtils.formatDate(time, new SimpleDateFormat("d-yyyy年M月")));
                }

            }

        }
        return list;
    }

    /**
     * Must run before initRecyclerView, because the adapter is built with the isServiceMode value
     * set here.
     */
    private void initRefreshLayout() {
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        if (openType == 23) {
            mLoadStatusLayout.setNoDataToast(getString(R.string.file_record_content_no_ser));
            isServiceMode = true;
        } else {
            mLoadStatusLayout.setNoDataToast(getString(R.string.file_record_content_no_checkout));
            isServiceMode = false;
        }

        // Posting the measurement defers it until the header has been laid out; an immediate
        // getHeight() would return 0.
        mFileItemTopLayout.post(() -> updateTopLayoutHeight());

    }

    private void updateTopLayoutHeight() {

        topLayoutHeight = mFileItemTopLayout.getHeight();

    }

    /**
     * Uses getTime() in seconds, scaled by 1000, to decide between renewal and detail. This is a
     * different field from the export time used for the date tags.
     */
    private void onRecordClick(BaseQuickAdapter adapter, View view, int position) {
        FileItem item = (FileItem) fileList.get(position);
        long time = 0;
        if (!StringUtils.isEmpty(item.getTime())){
            time = Long.parseLong(item.getTime()) * 1000L;
        }
        // The renewal screen opens only when storage is flagged and the record's time is not
        // within the next day. In every other case the detail screen opens.
        if (isValid && !DateUtils.isWithinNextDay(time)){
            // 跳转到存储续费界面
            FileRenewActivity.Companion.start(mContext,expireTime);
        }else {
            // Stored before the detail screen opens, so a later event 58 can update the same row.
            clickedPosition = position;
            FileDetailActivity.start(mContext, item.getFileType(), item, false, 0);
            AppLog.info("文件信息：" + item.toString());
        }
    }

    /**
     * Sets the mode, works out the page, and sends the request. For example, a first load sets
     * page 1, and each load-more after it sends 2, 3, and so on. A pull-down refresh resets the
     * page to 1.
     */
    private void requestFileList(int loadMode) {
        String userId = AppState.getInstance().getUserId();
        // A user id of "-1" only shows the login prompt and ends the refresh indicators. It returns
        // before loadMode or page are touched, so the previous mode stays in effect.
        if (userId.equals("-1")) {
            mFileLoginLayout.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            return;
        }
        mFileLoginLayout.setVisibility(View.GONE);
        this.loadMode = loadMode;
        switch (loadMode) {
            case 1:
            case 2:
                page = 1;
                break;

            case 3:
                page++;
                break;
        }
        requestParams.clear();
        requestParams.put("member_id", userId);
        requestParams.put("page", String.valueOf(page));
        requestParams.put("limit", String.valueOf(pageLimit));
        requestParams.put("target", "a_qzzj");
        requestParams.put("current_version", AppConstants.VERSION);
        // The same parameters go to one of two presenter calls, chosen by openType.
        if (openType == 23) {
            getPresenter().requestServeFiles(requestParams);
        } else {
            getPresenter().requestCheckoutFiles(requestParams);
        }
    }

    private int page = 1;
    private int pageLimit = 20;


    /**
     * Passes openType through the arguments bundle so that onCreate can read it back.
     */
    public static FileListFragment newInstance(int openType) {
        FileListFragment fragment = new FileListFragment();
        Bundle args = new Bundle();
        args.putInt("open_type", openType);
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the key is missing, openType falls back to 23; if there are no arguments at all,
            // it stays 0.
            openType = getArguments().getInt("open_type", 23);
        }
    }

    /**
     * Builds the list and its adapter, and attaches a scroll listener that drives the sticky date
     * header.
     */
    private void initRecyclerView() {

        fileList = new ArrayList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mFileList.setLayoutManager(layoutManager);

        ((SimpleItemAnimator) mFileList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new FileRecordAdapter(fileList, isServiceMode);
        adapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mFileList.setAdapter(adapter);

        adapter.setOnItemClickListener(this::onRecordClick);

        mFileList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            private void refreshTimeHeader() {
                updateTimeHeader();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 下一组的第一个item顶到吸顶栏时，把吸顶栏推上去
                if (fileList.size() > 1 && firstVisiblePosition + 1 < fileList.size() && !((FileItem) fileList.get(firstVisiblePosition)).getTimeTag().equals(((FileItem) fileList.get(firstVisiblePosition + 1)).getTimeTag())) {
                    View view = layoutManager.findViewByPosition(firstVisiblePosition + 1);
                    if (null != view) {
                        if (view.getTop() <= topLayoutHeight) {
                            mFileItemTopLayout.setY(-(topLayoutHeight - view.getTop()));
                        } else {
                            mFileItemTopLayout.setY(0);
                        }
                    }
                }
                // dy > 0 counts as scrolling up; zero or negative dy counts as down.
                if (dy > 0) {
                    isScrollingUp = true;
                } else {
                    isScrollingUp = false;
                }

                // The header is recomputed only when the first visible position actually changes,
                // and its offset is reset to 0 first.
                if (firstVisiblePosition != layoutManager.findFirstVisibleItemPosition()) {
                    AppLog.info("是否向上滑动=" + isScrollingUp);
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    mFileItemTopLayout.setY(0);
                    if (isScrollingUp) {
                        //刷新时间
                        updateTimeHeader();
                    } else {
                        // When scrolling down, any pending refresh is dropped and a new one is
                        // posted 10 ms later, so rapid position changes produce one update.
                        handler.removeCallbacksAndMessages(null);
                        //刷新时间
                        handler.postDelayed(() -> refreshTimeHeader(), 10);
                    }
                }
            }
        });

    }

    /**
     * Shows the first visible item's tag in the sticky header. It returns early if views are
     * unbound or the position is past the end of the list.
     */
    private void updateTimeHeader() {

        AppLog.info("是否向上滑动,界面刷新");
        if (null == fileList || null == mFileTimeBig || null == mFileTimeSmall
                || firstVisiblePosition >= fileList.size()) {
            return;
        }

        String timeTag = ((FileItem) fileList.get(firstVisiblePosition)).getTimeTag();
        if ("今天".equals(timeTag)) {
            mFileTimeBig.setText(timeTag);
            mFileTimeSmall.setVisibility(View.INVISIBLE);
        } else {
            mFileTimeSmall.setVisibility(View.VISIBLE);
            // The tag "5-3月" gives the big text "5" and the small part "3月". A tag that includes
            // the year, such as "5-yyyy年3月", leaves a part longer than 4 characters.
            String[] times = timeTag.split("-");
            mFileTimeBig.setText(times[0]);
            String content = times[1];
            // Month-only parts of up to 4 characters go through toChineseMonth; year-bearing parts
            // are shown as they are.
            if (content.length() <= 4) {
                mFileTimeSmall.setText(DateUtils.toChineseMonth(content));
            } else {
                mFileTimeSmall.setText(content);
            }
        }

    }

    /**
     * The fast-click check drops repeated taps on the same view id. A logged-in user gets a toast;
     * anyone else is sent to LoginActivity.
     */
    @OnClick(R.id.file_login)
    public void onItemClick(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.file_login) {
            if (AppState.getInstance().isUserLoggedIn()) {
                ToastUtils.showToast("用户已经登录！");
            } else {
                gotoActivity(LoginActivity.class);
            }
        }
    }

    /**
     * Order matters here: requestParams must exist, and both init methods must have run, before
     * requestFileList(1) uses the map and the adapter.
     */
    @Override
    protected void init() {

        registerEventBus(this);

        StorageResult result = AppState.getInstance().getStorageResult();
        if (null != result) {
            // Without a stored storage result, isValid stays false and expireTime stays 0.
            isValid = (result.getStatus() == 0) ? true : false;
            expireTime = result.getExpire();
        }

        requestParams = new HashMap();

        initRefreshLayout();
        initRecyclerView();
        requestFileList(1);

    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_file_list;
    }

    @Override
    public void showToast(String info) {

    }

    //处理界面为空的情况,对界面进行特殊显示
    @Override
    public void showCount(int count) {

        //当前界面不是可见状态，不对界面进行处理
        if (null == mLoadStatusLayout) {
            return;
        }

        // In the first load, count 1003 selects status 4 and count 1001 selects status 1. Other
        // counts, and the pull-down mode, change nothing.
        switch (loadMode) {

            case 1:
                if (count == 1003) {
                    mLoadStatusLayout.setLayoutStatus(4);
                } else if (count == 1001) {
                    mLoadStatusLayout.setLayoutStatus(1);
                }

                break;

            // For load-more, any count reported here ends paging.
            case 3:
                //加载更多数据
                mSmartRefreshLayout.setNoMoreData(true);
                break;
        }

    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Runs on the main thread, because it touches the adapter and views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            // Copies the name, remarks, certification flag, ano and chain hash from the event item
            // into the row opened last, then redraws only that row.
            case 58:

                if (clickedPosition != -1 && null != adapter) {
                    //通过事件传递过来的参数更新列表对应的字段
                    FileItem item = message.getFileItem();
                    if (null != item) {
                        FileItem adapterItem = (FileItem) adapter.getData().get(clickedPosition);
                        adapterItem.setName(item.getName());
                        adapterItem.setRemarks(item.getRemarks());
                        adapterItem.setIs_certified(item.getIs_certified());
                        adapterItem.setAno(item.getAno());
                        adapterItem.setChain_hash(item.getChain_hash());
                        adapter.notifyItemChanged(clickedPosition);
                    }
                }

                break;

            // Both event types trigger a full first-page reload.
            case 13:
            case 71:
                requestFileList(1);
                break;

            // Turns off the old-file marking for all rows and clears isValid, so later taps go
            // straight to detail.
            case 87:
                if (null != adapter) {
                    isValid = false;
                    adapter.setAttentionOldFile(false);
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
        }
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        requestFileList(2);
    }

    //加载更多
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        requestFileList(3);
    }

    /**
     * Tags are added before the merge, because both the adapter and the header read them.
     */
    @Override
    public void showItems(List list) {
        applyList(assignTimeTags(list));
    }

    /**
     * Only the first load shows the status layout's loading state; refresh and load-more rely on
     * the refresh layout's own indicators.
     */
    @Override
    public void showLoadingDialog(String s) {
        if (loadMode == 1) {
            if (mLoadStatusLayout != null) {
                mLoadStatusLayout.setLayoutStatus(3);
            }
        }
    }

    @Override
    public void hideLoadingDialog() {

        //当前界面不是可见状态，不对界面进行处理
        if (null == mLoadStatusLayout) {
            return;
        }

        switch (loadMode) {

            case 2:
                mSmartRefreshLayout.finishRefresh();
                // Resetting no-more-data after a refresh lets load-more work again after an
                // earlier empty page.
                mSmartRefreshLayout.setNoMoreData(false);
                break;

            case 3:
                mSmartRefreshLayout.finishLoadMore();
                break;

            case 1:
                mLoadStatusLayout.setVisibility(View.GONE);
                break;

        }


    }

    @Override
    public CountListView2 createView() {
        return this;
    }

    @Override
    public RecordPresenter createPresenter() {
        // The presenter is built with the fragment's context and reports back through this
        // fragment as its view.
        return new FilePresenter2(mContext);
    }

    @Override
    public void onDestroy() {

        // Unregistering before super.onDestroy stops events from reaching a destroyed fragment.
        unregisterEventBus(this);
        super.onDestroy();

    }
}
