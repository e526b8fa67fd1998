/*
 * Lists the signed-in user's call-record files, optionally filtered to one target number from the
 * fragment arguments, with pull-to-refresh and paged load-more. Every load starts in loadData,
 * which sets loadMode and page and then sends the signed request through requestSignedList. The
 * file-list request is then sent from showEmpty. The view callbacks (showLoadingDialog, showItems,
 * showCount, hideLoadingDialog) read loadMode to decide whether rows are replaced or appended and
 * which indicator to stop. A user id of "-1" shows the login prompt instead of loading, and
 * tapping a row opens its detail screen.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.FileDetailActivity;
import com.briretra.qzzj.mvp.ui.adapter.FileAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.PageablePresenter;
import app.contract.SortableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.presenter.CallRecordFilePresenter;

import app.util.StringUtils;

import app.refresh.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.AppLog;
import app.util.AnimationHelper;

import app.config.AppConstants;

import app.sign.SignUtil;

import com.trello.rxlifecycle3.android.FragmentEvent;

import app.capture.AppState;

/**
 * 查找号码
 */
public class UserPhoneFragment extends BaseLazyFragment<SortableListView,PageablePresenter> implements SortableListView, OnRefreshLoadMoreListener {
    private FileAdapter adapter;
    /**
     * Backing list handed to the adapter; item clicks index into it by position.
     */
    private List files;
    @BindView(R.id.file_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.file_list)
    RecyclerView mFileList;
    @BindView(R.id.file_loading)
    LoadStatusLayout mLoadStatusLayout;
    @BindView(R.id.file_login_layout)
    LinearLayout mFileLoginLayout;
    @BindView(R.id.file_login)
    Button mFileLogin;
    /**
     * Number to filter by, read from the "target_num" argument in onCreate; when null or empty no
     * descTel filter is sent.
     */
    private String targetNum;
    @Override
    protected int setContentView() {
        return R.layout.fragment_user_phone;
    }
    @Override
    protected void init() {
        // The refresh layout and adapter must be ready before the first load, because loadData and
        // the result callbacks use both.
        setupRefresh();
        initAdapter();
        loadData(LOAD_FIRST);
    }
    /**
     * Mode of the request in flight. Every result callback branches on it, so loadData sets it
     * before any request is sent.
     */
    private int loadMode = 1;
    /**
     * Page numbers start at 1. pageSize is sent as the "limit" parameter.
     */
    private int page = 1;
    private int pageSize = 15;
    /**
     * 应用加载数据
     * @param data
     */
    private void applyListData(List data){
        // First load and refresh replace the rows, while load-more appends them.
        switch (loadMode){
            case LOAD_FIRST:
                adapter.getData().clear();
                adapter.addData(data);
                // An empty first page switches the load layout to status 1.
                if(data.size()==0){
                    mLoadStatusLayout.setLayoutStatus(1);
                }
                break;
            case LOAD_REFRESH:
                adapter.getData().clear();
                adapter.addData(data);
                break;
            case LOAD_MORE:
                adapter.addData(data);
                if(data.size()==0){
                    // Only an empty page ends paging. A short page, such as 7 of 15 rows, leaves
                    // load-more enabled, so the next pull asks for page + 1 and gets nothing.
                    mSmartRefreshLayout.setNoMoreData(true);
                }
                break;
        }
    }
    /**
     * 请求签名列表
     */
    private void requestSignedList(){
        String tempTime = System.currentTimeMillis() + "";
        AppLog.info("时间1==" + tempTime);
        // Drops the last three digits of the millisecond string to get whole seconds, so
        // "12345678" gives "12345". This value is both signed and sent as the timestamp.
        String currentTimeMillis = tempTime.substring(0, tempTime.length() - 3);
        User user = AppState.getInstance().getUser();
        // With no user nothing is sent, so no callback follows for this load.
        if(user!=null){
            HashMap params = new HashMap<>();
            //会员ID
            params.put("member_id",user.getId());
            //手机号码
            params.put("mobileNo",user.getMobile());
            params.put("target","a_qzzj");
            params.put("current_version", AppConstants.VERSION);
            // The signature covers member_id, mobileNo, target and current_version only, because
            // sign and timestamp are added after it. The timestamp goes to the signer as a
            // separate argument.
            String sign = SignUtil.sign(params, currentTimeMillis);
            params.put("sign",sign);
            params.put("timestamp",currentTimeMillis);
            getPresenter().clearPages(params);
        }
    }

    /**
     * 请求文件列表
     */
    private void requestFileList(){
        User user = AppState.getInstance().getUser();
        // Unlike the signed request, this one carries page, limit and the optional descTel, but no
        // sign or timestamp.
        HashMap params = new HashMap<>();
        if(user!=null){
            //会员ID
            params.put("member_id",user.getId());
            //手机号码
            params.put("mobileNo",user.getMobile());
            if(!StringUtils.isEmpty(this.targetNum)){
                params.put("descTel",this.targetNum);
            }
            //起始页
            params.put("page",String.valueOf(this.page));
            //每页请求条数
            params.put("limit",String.valueOf(this.pageSize));
            params.put("target","a_qzzj");
            params.put("current_version", AppConstants.VERSION);
            getPresenter().refreshPage(params);
        }

    }
    /**
     * 初始化控件
     */
    private void setupRefresh(){
        //绑定刷新监听
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Text the load layout shows when it reports no data.
        mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_call_no));
    }
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.loadData(LOAD_REFRESH);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.loadData(LOAD_MORE);
    }
    private final static int LOAD_FIRST = 1;
    private final static int LOAD_REFRESH = 2;
    private final static int LOAD_MORE = 3;
    private void loadData(int mode){
        // The guest id "-1" skips the request. Both indicators are finished here because no
        // callback will come to finish them, and loadMode and page stay unchanged.
        if (AppState.getInstance().getUserId().equals("-1")){
            mFileLoginLayout.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            return;
        }
        loadMode = mode;
        switch (mode){
            case LOAD_FIRST:
            case LOAD_REFRESH:
                page = 1;
                break;
            case LOAD_MORE:
                // Incremented before the request, so after page 2 a load-more asks for page 3.
                page++;
                break;
        }
        //先请求签名，再请求文件列表
        requestSignedList();
    }
    @Override
    public void showEmpty() {
        // Second step of each load: the file-list request is only sent from here, after the signed
        // request.
        requestFileList();
    }

    @Override
    public void showCount(int count) {
        // Codes only change the first load's layout: 1001 shows status 1 and 1003 shows status 4,
        // and any other code does nothing. During load-more any code ends paging.
        switch (loadMode){
            case LOAD_FIRST:
                switch (count){
                    case 1001:
                        mLoadStatusLayout.setLayoutStatus(1);
                        break;
                    case 1003:
                        mLoadStatusLayout.setLayoutStatus(4);
                        break;
                }
                break;
            case LOAD_REFRESH:
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.setNoMoreData(true);
                break;
        }
    }

    @Override
    public void showToast(String message) {

    }
    @Override
    public PageablePresenter createPresenter() {
        return new CallRecordFilePresenter(mContext);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Streams composed with this transformer end when the fragment reaches PAUSE.
        return this.bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public SortableListView createView() {
        return this;
    }

    @Override
    public void hideLoadingDialog() {
        switch (loadMode){
            case LOAD_FIRST:
                // On the first load the status layout is hidden once loading ends, revealing the
                // list.
                mLoadStatusLayout.setVisibility(View.GONE);
                break;
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                // Clears no-more-data after a refresh, so load-more works again once the list is
                // back at page 1.
                mSmartRefreshLayout.setNoMoreData(false);
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                break;
        }

    }

    @Override
    public void showLoadingDialog(String tag) {
        // Only the first load shows status 3 of the load layout. Refresh and load-more use the
        // refresh layout's own indicators.
        if(loadMode==LOAD_FIRST){
            mLoadStatusLayout.setLayoutStatus(3);}
    }
    /**
     * 初始化文件列表
     */
    private void initAdapter(){
        files = new ArrayList();
        //列布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mFileList.setLayoutManager(layoutManager);
        //关闭条目变更动画
        ((SimpleItemAnimator) mFileList.getItemAnimator()).setSupportsChangeAnimations(false);
        //适配器
        adapter = new FileAdapter(files);
        adapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mFileList.setAdapter(adapter);
        //设置条目监听
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FileItem item = (FileItem) files.get(position);
                //显示文件
                FileDetailActivity.start(mContext,12,item,false,0);
                AppLog.info("文件信息："+item.toString());
            }
        });
    }
    @Override
    protected void lazyLoad() {

    }
    /**
     * Stores the number under "target_num", the key onCreate reads back.
     */
    public static UserPhoneFragment newInstance(String targetNum){
        UserPhoneFragment fragment = new UserPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putString("target_num",targetNum);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void showItems(List data) {
        // Unchecked cast: any element that isn't a FileItem throws ClassCastException in the loop
        // below.
        List<FileItem> lists = (List<FileItem>) data;
        for (FileItem f :lists){
            f.setFileType(12);
        }

        // Items reach the adapter only after each has been tagged with type 12.
        applyListData(data);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showMessage(String message) {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments targetNum stays null and the list is not filtered.
        if (getArguments() != null) {
            targetNum = getArguments().getString("target_num");
        }
    }
}
