/*
 * Keyword search screen that shows matching files in a paged list. Pressing Enter in the input box
 * or tapping the search text calls search(1), which resets paging and passes the request map to
 * the presenter; reaching the end of the list calls search(3), which reuses lastKey and asks for
 * the next page. The ProgressListView callbacks (showLoadingDialog, showProgress, showItems,
 * hideLoadingDialog) all branch on loadMode, which search sets before each request. renewRequired,
 * read at start-up and cleared by an EventBus event, decides the row divider and whether tapping a
 * row opens the renew screen or the file detail screen.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.mvp.ui.adapter.FileAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.trello.rxlifecycle3.LifecycleTransformer;

import ads.Analytics;

import app.capture.AppState;
import app.contract.EmptyPresenterD;
import app.contract.ProgressListView;
import app.presenter.FileListPresenter2;
import app.util.AnimationHelper;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.ToastUtils;

import app.config.AppConstants;

import clicks.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import app.util.StringUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.refresh.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 搜索Activity
 */
public class SearchActivity extends MvpBaseActivity<ProgressListView, EmptyPresenterD>
                                implements ProgressListView , OnRefreshLoadMoreListener {
    @BindView(R.id.search_back)
    ImageView mBackText;
    @BindView(R.id.search_text)
    TextView mSearchText;
    @BindView(R.id.search_result_list)
    RecyclerView mResultList;
    @BindView(R.id.search_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.search_loading_layout)
    LoadStatusLayout mLoadStatusLayout;
    @BindView(R.id.search_input_key)
    EditText mInputKey;
    @BindView(R.id.search_noresutl_layout)
    LinearLayout mNoresutlLayout;
    @BindView(R.id.search_result_stats)
    ImageView mResultStatsView;
    @BindView(R.id.search_result_toast)
    TextView mResultToast;

    private FileAdapter adapter;
    private List items;
    // 1: first load, 2: refresh, 3: load more
    private int loadMode = 1;
    /**
     * Reset to 1 by every new search and incremented by each load-more, then sent with pageSize as
     * the page and limit parameters.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * True when the stored StorageResult status is 0; turns on the adapter divider and routes row
     * taps that fail the time check to the renew screen.
     */
    private boolean renewRequired = false;
    private long expireTime = 0;
    /**
     * Keyword of the last request that passed the checks; load-more pages with it, so editing the
     * box does not change the paged query.
     */
    private String lastKey = "";


    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public EmptyPresenterD createPresenter() {
        return new FileListPresenter2(this);
    }

    @Override
    public ProgressListView createView() {
        return this;
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * Ends the indicator that matches the current mode: the full-screen status layout on a first
     * load, the pull header on refresh (also re-allowing more pages), the footer on load-more.
     */
    @Override
    public void hideLoadingDialog() {
        switch (loadMode){
            case 1:
                mLoadStatusLayout.setVisibility(View.GONE);
                break;

            case 2:
                mSmartRefreshLayout.finishRefresh();
                mSmartRefreshLayout.setNoMoreData(false);
                break;
            case 3:
                mSmartRefreshLayout.finishLoadMore();
                break;
        }
    }

    /**
     * On a first load, code 1001 sets status layout 1 and 1003 sets status 4; other codes leave it
     * unchanged. In load-more mode any call stops further paging.
     */
    @Override
    public void showProgress(int num) {
        mNoresutlLayout.setVisibility(View.GONE);
        if (loadMode == 1){
            switch (num){
                case 1001:
                    mLoadStatusLayout.setLayoutStatus(1);
                    break;
                case 1003:
                    mLoadStatusLayout.setLayoutStatus(4);
                    break;
            }
        }else if (loadMode == 3){
            mSmartRefreshLayout.setNoMoreData(true);
        }
    }

    /**
     * Only a first load shows the full-screen status layout (status 3); refresh and load-more use
     * the pull layout's own indicators, and msg is ignored.
     */
    @Override
    public void showLoadingDialog(String msg) {
        if (loadMode == 1) {
            mLoadStatusLayout.setLayoutStatus(3);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    public void initDatas() {
        registerEventBus(this);
        // Pull-to-refresh is off, so only the load-more path (mode 3) is driven by scrolling; auto
        // load-more fires when the list reaches its end.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        //统计
        Analytics.track("audio_search");

        // With no stored StorageResult, renewRequired stays false and expireTime stays 0.
        StorageResult sr = AppState.getInstance().getStorageResult();
        if (sr != null) {
            renewRequired = sr.getStatus() == 0;
            expireTime = sr.getExpire();
        }

        initRecyclerView();
        initKeyListener();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initDatas so the destroyed activity stops receiving
        // events.
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage m) {
        switch (m.getEventType()) {
            // Event 87 clears renewRequired and redraws every row without the divider, so later
            // taps go straight to details; ignored before the adapter exists.
            case 87:
                if (adapter != null) {
                    renewRequired = false;
                    adapter.setDividerEnabled(false);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @OnClick({R.id.search_back, R.id.search_text})
    public void onViewClicked(View view) {
        // Rapid repeat clicks on the same view id are dropped before they can start duplicate
        // searches.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.search_back:
                finish();
                break;
            case R.id.search_text://搜索文件
                search(1);
                break;
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        search(3);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //空实现
    }


    /**
     * 处理数据
     */
    private void showResults(List list){
        // The divider flag is refreshed from renewRequired before rows are added, so new rows
        // match the current state.
        if (adapter != null) adapter.setDividerEnabled(renewRequired);

        switch (loadMode){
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
                // An empty page ends paging; e.g. page 1 returned 30 rows and page 2 returns 0, so
                // the footer shows no more data.
                if (list.size() == 0){
                    mSmartRefreshLayout.setNoMoreData(true);
                }
                break;
        }
    }

    /**
     * 请求文件列表
     */
    private void search(int mode){
       // For example, after a new search page is 1; two load-mores later page is 3 and the map
       // carries page "3" and limit "30", all as strings.
       String key = mode == 3 ? lastKey : mInputKey.getText().toString().trim();
       String uid = AppState.getInstance().getUserId();
        AppLog.info("key=="+key);
       if (TextUtils.isEmpty(key)){
           ToastUtils.showToastText("请输入关键字进行搜索");
           // On a rejected load-more the footer is stopped so it does not keep spinning; loadMode,
           // lastKey and page stay unchanged.
           if (mode == 3) mSmartRefreshLayout.finishLoadMore();
           return;
       }
       if ("-1".equals(uid)){
           ToastUtils.showToastText("该功能需要用户登录");
           if (mode == 3) mSmartRefreshLayout.finishLoadMore();
           return;
       }
        // loadMode must be set before the request, because the callbacks that follow branch on it.
        loadMode = mode;
        lastKey = key;
        if (mode == 3){
            page++;
        }else{
            page = 1;
            // A new search clears any earlier no-more-data state so scrolling can page again.
            mSmartRefreshLayout.setNoMoreData(false);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("member_id",uid);
        map.put("page",String.valueOf(page));
        map.put("limit",String.valueOf(pageSize));
        map.put("keyWord",key);
        map.put("target","a_qzzj");
        map.put("current_version", AppConstants.VERSION_NAME);
        (getPresenter()).loadData(map);
    }

    @Override
    public void showItems(List list) {
        mNoresutlLayout.setVisibility(View.GONE);
        showResults(list);
    }

    private void initRecyclerView(){
        items = new ArrayList();
        LinearLayoutManager l = new LinearLayoutManager(this);
        mResultList.setLayoutManager(l);
        ((SimpleItemAnimator)mResultList.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new FileAdapter(items);
        adapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mResultList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from items, the list handed to the adapter when it was built.
                FileItem fi = (FileItem) items.get(position);
                // getTime is parsed as seconds and scaled to milliseconds, e.g. "120" gives
                // 120000; an empty value gives 0.
                long time = StringUtils.isEmpty(fi.getTime()) ? 0 : (Long.parseLong(fi.getTime()) * 1000);
                if (renewRequired && !DateUtils.isWithinNextDay(time)) {
                    FileRenewActivity.Companion.start(SearchActivity.this, expireTime);
                    return;
                }
                FileDetailActivity.start(SearchActivity.this,fi.getFileType(),fi,false,0);
                AppLog.info("文件信息："+fi.toString());
            }
        });
    }


    /**
     * 初始化软键盘监听
     */
    private void initKeyListener() {
        mInputKey.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Matching only ACTION_UP makes one Enter press start one search, since Enter also
                // sends a key-down; returning true consumes it.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                    //隐藏软键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus()
                                            .getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    search(1);
                    return true;
                }
                return false;
            }
        });
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }
}
