/*
 * Shows a paged list of audio items fetched from a server for one list type (openType), with a
 * login gate, pull-to-refresh, load-more, delete, export, play and download. loadData checks login
 * and calls requestList, which sends a paged request for type "0" or a signed request for other
 * types. Answers come back through the AudioView callbacks: onFailed caches the list in AppState,
 * and showProgress(3) reads it back into bindList. loadMode and page are shared by the refresh
 * callbacks, bindList and hideLoading; they decide whether data replaces or extends the adapter,
 * and which refresh indicator to finish. EventBus messages 21 and 22 are posted, and 13, 14 and 42
 * are handled in onMessageEvent.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;
import app.dialog.FileAccessHintDialog;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.pay.Currency;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.adapter.AudioAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.AudioPresenter;
import app.contract.AudioView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.CallRecordPresenter;

import app.refresh.RefreshLayout;

import ads.Analytics;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.AppLog;
import app.bootstrap.FileUtils;
import app.util.ToastUtils;

import app.util.StringUtils;

import app.sign.SignUtil;

import app.capture.AppState;

import app.config.AppConstants;

import com.trello.rxlifecycle3.android.FragmentEvent;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the AudioView for CallRecordPresenter and as the listener of its SmartRefreshLayout.
 * The view fields below are filled by ServerListFragment_ViewBinding and are null before binding
 * and after unbinding.
 */
public class ServerListFragment extends BaseLazyFragment<AudioView, AudioPresenter> implements AudioView, OnRefreshLoadMoreListener {
    @BindView(R.id.audio_recyler_view)
    RecyclerView mRecylerView;

    @BindView(R.id.audio_refresh_layout)
    SmartRefreshLayout mRefreshLayout;//刷新布局
    @BindView(R.id.audio_user_unlogin_layout)
    RelativeLayout mUserUnloginLayout;//未登录的布局
    @BindView(R.id.audio_load_status_layout)
    LoadStatusLayout mLoadStatusLayout;//加载布局
    @BindView(R.id.audio_login_view)
    ImageView mLoginView;

    /**
     * These are the load modes compared against loadMode; refresh uses the literal 2, which has no
     * constant.
     */
    private final int modeFirst = 1;
    private final int modeMore = 3;

    private AudioAdapter adapter;
    /**
     * Read from the "del_view" argument and passed to the adapter. Outside the huawei channel it
     * is also required before an empty result shows the empty status.
     */
    private boolean showDelete;
    /**
     * A 1-based page sent as "page". onRefresh resets it to 1 and onLoadMore increments it before
     * requesting, so the second page request sends page 2 with limit 20 (pageSize).
     */
    private int page;
    private int pageSize;
    private int loadMode;//加载模式  1直接加载 2下拉刷新 3加载更多
    /**
     * -1 means none. A value set through setSelectedIndex is passed to appendItems and skips the
     * scroll to top on the next bind, after which it goes back to -1.
     */
    private int selectedIndex;//选中
    /**
     * Set by playItem, handed to the adapter on the next bindList, and then cleared.
     */
    private boolean pendingPlay;//等待中的播放
    /**
     * Stays true until the first replacing bind, which is the only point where requestCloudAd can
     * be called.
     */
    private boolean firstLoad;
    private boolean editable;
    private String openType = "0";
    private String targetNum;
    /**
     * After bindList this is the same list object as adapter.getData(), so selectAll, exportList
     * and submitDelete act on what the adapter shows.
     */
    private List fileList;
    /**
     * Holds the last list response stored by onFailed and read by showProgress(3); it is null
     * until one arrives.
     */
    private BaseResponse listResponse;
    private List checkedItems;//集合
    private FileAccessHintDialog exportDialog;
    private NativeUnifiedADData adData;//广告数据
    /**
     * Mirrors adapter.dataStale after event 42; while it is true, adData is not reapplied to the
     * adapter.
     */
    private boolean hideAd = false;

    /**
     * Packs the three values into the arguments that onCreate reads back. open_type picks both the
     * request path and the AppState cache key for the list.
     */
    public static ServerListFragment newInstance(boolean del_view,String open_type,String target_num) {
        ServerListFragment fra = new ServerListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("del_view", del_view);
        bundle.putString("open_type",open_type);
        bundle.putString("target_num",target_num);
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * These defaults hold when no arguments are set; onCreate overwrites showDelete, openType and
     * targetNum from the bundle.
     */
    public ServerListFragment() {
        loadMode = modeFirst;
        showDelete = false;
        page = 1;
        pageSize = 20;
        selectedIndex = -1;
        pendingPlay = false;
        firstLoad = true;
        openType = "0";
        hideAd = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            showDelete = getArguments().getBoolean("del_view");
            openType = getArguments().getString("open_type");
            targetNum = getArguments().getString("target_num");
        }
    }

    //初始化
    @Override
    protected void init() {
        // Needed for onMessageEvent to receive events; it is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);//注册
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableAutoLoadMore(true);

        mLoadStatusLayout.setEmtpView(false);//不显示空白页

        checkedItems = new ArrayList();
        // With a target number the list loads at once instead of waiting for lazyLoad.
        if (!StringUtils.isEmpty(targetNum)){
            loadMode = modeFirst;
            loadData(false);
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_audio_list;
    }

    @Override
    protected void lazyLoad() {
        loadMode = modeFirst;
        loadData(false);
    }

    @Override
    public AudioPresenter createPresenter() {
        return new CallRecordPresenter(mContext);
    }

    @Override
    public AudioView createView() {
        return this;
    }

    /**
     * 加载数据
     *
     * @param showLoading true为下拉刷新或加载更多，不显示加载状态  否则显示加载状态
     */
    public void loadData(boolean showLoading) {
        // The views are not bound yet or are already unbound, so nothing can be shown.
        if (mUserUnloginLayout == null)
            return;
        if (AppState.getInstance().isUserLoggedIn()) {//登录的状态
            requestList(showLoading);
            mUserUnloginLayout.setVisibility(View.GONE);
        } else {//未登录
            mUserUnloginLayout.setVisibility(View.VISIBLE);
            // Stops any refresh or load-more spinner that led here, because no request is sent
            // while logged out.
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    //请求列表数据
    private void requestList(boolean showLoading) {
        // The full loading status (3) appears only on a first load before any adapter exists;
        // refresh and load-more rely on the pull indicators instead.
        if (!showLoading && mLoadStatusLayout != null && adapter == null) {
            mLoadStatusLayout.setLayoutStatus(3);
        }
        String userId = AppState.getInstance().getUserId();
        HashMap params = new HashMap();
        // Only type "0" sends page and limit here. Other types page through requestUserList, which
        // showEmpty calls after the signed list.
        if (openType.equals("0")) {
            params.put("member_id", userId);
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(pageSize));
            params.put("target", "a_qzzj");
            params.put("current_version",AppConstants.version);
            getPresenter().renameAudios(params);
        }else{
            requestOtherList();
        }
    }

    //请求用户列表，有号码时按号码筛选
    private void requestUserList() {
        User user = AppState.getInstance().getUser();
        HashMap params = new HashMap();
        if (user != null) {
            params.put("member_id", user.getId());
            String settingPhone = AppState.getInstance().getSettingPhone(user.getId());
            if (StringUtils.isEmpty(settingPhone)) {
                params.put("mobileNo", user.getMobile());
            } else {
                params.put("mobileNo", settingPhone);
            }

            if (!StringUtils.isEmpty(targetNum)) {
                params.put("descTel", targetNum);
            }
            params.put("page", String.valueOf(page));
            params.put("limit", String.valueOf(pageSize));
            params.put("target", "a_qzzj");
            params.put("current_version",AppConstants.version);

            getPresenter().shareAudios(params);
        }
    }

    //请求其他文件
    private void requestOtherList() {
        String time = System.currentTimeMillis() + "";
        AppLog.info("时间1==" + time);
        // Drops the last three digits of the millisecond string, so a 13-digit value becomes its
        // 10-digit count of seconds, which is sent as timestamp.
        String stamp = time.substring(0, time.length() - 3);//时间精确到秒
        String userId = AppState.getInstance().getUserId();
        String settingPhone = AppState.getInstance().getSettingPhone(userId);
        if (StringUtils.isEmpty(settingPhone)) {
            settingPhone = AppState.getInstance().getUser().getMobile();
        }
        HashMap params = new HashMap();
        params.put("member_id", userId);
        params.put("mobileNo", settingPhone);
        params.put("target", "a_qzzj");
        params.put("current_version",AppConstants.version);

        // The sign covers only the four base parameters, because sign and timestamp are added to
        // the map after it is computed.
        String sign = SignUtil.sign(params,stamp);
        params.put("sign",sign);
        params.put("timestamp",stamp);

        getPresenter().moveAudios(params);
    }

    //设置适配器相关参数
    private void setupAdapter(List fileList) {
        ((SimpleItemAnimator) mRecylerView.getItemAnimator()).setSupportsChangeAnimations(true);
        mRecylerView.getItemAnimator().setChangeDuration(400);
        mRecylerView.getItemAnimator().setMoveDuration(400);
        //设置为纵向列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecylerView.setLayoutManager(layoutManager);
        // setupAdapter runs only while adapter is null, so the adapter and its listener are
        // created once; later binds refill its data instead.
        adapter = new AudioAdapter(mContext, fileList, showDelete,openType);
        // editable is read only here, so setEditable takes effect only if it is called before the
        // first bind.
        adapter.setNeedRefresh(editable);
        mRecylerView.setAdapter(adapter);
        adapter.setListener(new AudioAdapter.AudioItemListener() {
            @Override
            public void onCheckout(AudioAdapter.AudioViewHolder holder, FileItem item, int position) {
                playItem(holder, item, position);
            }

            @Override
            public void onDownload(AudioAdapter.AudioViewHolder holder, FileItem item) {

                // Type "1" first sends a signed play-URL request, and onAudioBound starts the
                // download only if the server accepts it; other types download directly.
                if (openType.equals("1")){
                    requestPlayUrl(holder,item);
                }else{
                    adapter.downloadRecord(holder, item);
                }

            }

            @Override
            public void onUpload(FileItem item) {
            }
        });
    }

    //请求playUrl
    private void requestPlayUrl(AudioAdapter.AudioViewHolder holder, FileItem item) {
        // Uses the same signed parameters as requestOtherList. The holder and item travel with the
        // request so that onAudioBound can download that exact item.
        String time = System.currentTimeMillis()+"";
        AppLog.info("时间1=="+time);
        String stamp = time.substring(0,time.length()-3);//时间精确到秒
        String userId = AppState.getInstance().getUserId();
        String settingPhone = AppState.getInstance().getSettingPhone(userId);
        if (StringUtils.isEmpty(settingPhone)){
            settingPhone = AppState.getInstance().getUser().getMobile();
        }
        HashMap params = new HashMap();
        params.put("member_id",userId);
        params.put("mobileNo",settingPhone);
        params.put("target","a_qzzj");
        params.put("current_version",AppConstants.version);
        String cc = SignUtil.sign(params,stamp);
        params.put("sign",cc);
        params.put("timestamp",stamp);

        getPresenter().bindAudioItem(params,holder,item);
        showLoadingDialog("数据加载中...");

    }

    //播放指定项
    private void playItem(AudioAdapter.AudioViewHolder holder, FileItem item, int position) {
        // A file already on disk opens the adapter's share dialog and marks a pending play, but
        // only when a holder is given. A missing file is handed to the presenter to play.
        if (FileUtils.exists(item.getFilePath())) {
            if (holder != null) {
                pendingPlay = true;
                adapter.showShareDialog(holder, item, position,false);
            }
        } else {
            getPresenter().playAudio(getActivity(), item);
        }
    }

    //提交删除
    private void submitDelete() {
        if (fileList == null || checkedItems == null) {
            return;
        }
        showLoadDialog();
        // Rebuilt from each item's click flag so it matches the current selection; onLoaded later
        // removes exactly these items from the adapter.
        checkedItems.clear();
        for (int i = 0; i < fileList.size(); i++) {
            FileItem item = (FileItem) fileList.get(i);
            boolean click = item.isClick();
            if (click) {
                checkedItems.add(item);
            }
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < checkedItems.size(); i++) {
            FileItem fileItem = (FileItem) checkedItems.get(i);
            // Keys are joined with a trailing comma, so keys k1 and k2 give "k1,k2,". With nothing
            // checked, qn_key is empty.
            buffer.append(fileItem.getQn_key());
            buffer.append(",");
        }
        String s = buffer.toString();
        AppLog.info("删除的时="+s);

        HashMap params = new HashMap();
        params.put("qn_key",s);
        params.put("target", "a_qzzj");
        params.put("current_version",AppConstants.version);

        // The delete call is chosen by openType, just as the list request is.
        if (openType.equals("0")){
            getPresenter().loadAudios(params);
        }else{
            getPresenter().refreshAudios(params);
        }
    }

    //加载更多
    @Override
    public void onLoadMore(final RefreshLayout refreshLayout) {
        // The page is advanced before the request; in this mode hideLoading marks that there is no
        // more data.
        loadMode = modeMore;
        page++;
        loadData(true);
    }

    //下拉刷新
    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // Mode 2 means refresh. Paging restarts at 1, and playback and the open position are reset
        // so nothing points into the list being replaced.
        loadMode = 2;
        page = 1;
        loadData(true);
        if (adapter != null) {
            adapter.stopPlaying();
            adapter.openPosition = -1;
        }
    }

    //列表状态回调
    @Override
    public void showProgress(int code) {
        // Code 3 depends on listResponse and the AppState list set in onFailed. Codes other than 1
        // and 3 do nothing.
        if (code == 1) {
            EventBus.getDefault().post(new EventMessage(22));
        } else if (code == 3) {
            if (listResponse.isResult()) {//成功
                List items = AppState.getInstance().getListByType(openType);
                // On the huawei channel an empty or missing list only shows the empty status (1)
                // and is not bound, so the adapter keeps its old items.
                if (AppState.getInstance().getChannel(mContext).equals("huawei")) {
                    if (items == null || items.size() <= 0) {
                        mLoadStatusLayout.setLayoutStatus(1);
                    } else {
                        bindList(items);//显示数据
                        mLoadStatusLayout.setVisibility(View.GONE);//加载状态隐藏
                    }
                } else {
                    if (items != null) {
                        bindList(items);
                        mLoadStatusLayout.setVisibility(View.GONE);
                        // Other channels bind even an empty list. For example, an empty refresh
                        // with showDelete false leaves an empty list with the status layout
                        // hidden.
                        if (items.size() == 0 && showDelete && loadMode != 3) {//没有数据
                            mLoadStatusLayout.setLayoutStatus(1);
                        }
                    } else {
                        mLoadStatusLayout.setLayoutStatus(1);
                    }
                }
            }else{
                mLoadStatusLayout.setLayoutStatus(1);
            }
            // Event 21 is posted after every list result, whether it succeeded or not.
            EventBus.getDefault().post(new EventMessage(21));
        }
    }

    //请求用户列表
    @Override
    public void showEmpty() {
        // Sends requestUserList with the current page, the limit and any targetNum filter.
        requestUserList();
    }

    //删除结果
    @Override
    public void onLoaded(BaseResponse response) {
        if (response.isResult()) {
            // The checked items are removed from the shown list, and the trimmed list is saved
            // back to AppState under openType so later reads see it.
            adapter.getData().removeAll(checkedItems);
            adapter.notifyDataSetChanged();
            List data = adapter.getData();
            AppState.getInstance().setListByType(data,openType);
            getPresenter().selectAudio(1);
            if (data == null || data.size() <= 0) {
                mLoadStatusLayout.setLayoutStatus(1);
            }
        }
        ToastUtils.showToastText(response.getMsg());
        dismissDialog();//取消dialog
    }

    @Override
    public void setEnabled(Boolean result) {
        if (result){
            // The dialog is built on the first successful export and reused after that.
            if(exportDialog == null){
               exportDialog = new FileAccessHintDialog.Builder(getActivity())
                        .setTitle("导出完成")
                        .setSourceType("out")
                        .build();
            }
            exportDialog.show();
            getPresenter().clearAudioSelection();
        }else{
            ToastUtils.showToastText("导出失败，文件已不存在");
        }

        // The ad is reapplied after an export unless event 42 has set hideAd.
        if (!hideAd){
            if (adData!=null){
                adapter.setAd(adData);
            }
        }

        AppLog.info("导出后数据="+ adapter.getData().toString());
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventMessage(21));

    }

    //隐藏加载
    @Override
    public void hideLoading() {
        // Ends the current load according to its mode. A first load shows status 4 and clears this
        // type's cached list, a refresh just stops its spinner, and a load-more marks the end of
        // data.
        switch (loadMode) {
            case modeFirst:
                mLoadStatusLayout.setLayoutStatus(4);
                AppState.getInstance().setListByType(null,openType);
                break;
            case 2:
                mRefreshLayout.finishRefresh();
                break;
            case modeMore:
                mRefreshLayout.setNoMoreData(true);
                mRefreshLayout.finishLoadMore();
                break;
        }

        EventBus.getDefault().post(new EventMessage(21));
    }

    //显示提示
    @Override
    public void showToast(String msg) {
        ToastUtils.showToastText(msg);
        dismissDialog();
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomDialog(msg);
    }

    //隐藏进度dialog
    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Streams bound with this end when the fragment pauses, so results that arrive after
        // onPause are not delivered.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    //根据云端数据绑定本地item成功
    @Override
    public void onAudioBound(BaseResponse response, AudioAdapter.AudioViewHolder holder, FileItem item) {
        // A null response does nothing. Success stores the returned currency through setVolume and
        // starts the download; failure shows the recharge dialog with the server's message.
        if (response!=null){
            if (response.isResult()){
                AppState.getInstance().setVolume(((Currency)response.getData()).getCurrency());
                if (adapter!=null){
                    adapter.downloadRecord(holder, item);
                }
            }else{
                showCoinDialog(response.getMsg());
            }
        }
    }

    //服务器列表数据返回
    @Override
    public void onFailed(BaseResponse response) {
        listResponse = response;
        // The list is logged item by item and cached in AppState under openType for
        // showProgress(3), which reads it together with listResponse.
        List<FileItem> list = ((FileInfo) response.getData()).getList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            AppLog.info("服务器数据：" + ((FileItem) iterator.next()).toString());
        }
        AppState.getInstance().setListByType(list, openType);
        getPresenter().selectAudio(3);
    }


    //显示欠费提示
    private void showCoinDialog(String msg) {
        // mContext must be an Activity for this cast. Confirming the dialog opens
        // CallCoinActivity.
        AskDialog dialog = new AskDialog.AskDialogBuilder((Activity) mContext)
                .setTitle("欠费通知")
                .setMessage(msg)
                .setSureText("充值").build();
        dialog.show();
        dialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                CallCoinActivity.launch(mContext);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 绑定列表数据
     */
    private void bindList(List list) {
        //清除状态
        for (int i = 0; i < list.size(); i++) {
            // Every incoming item is marked as not local before it is bound.
            FileItem item = (FileItem) list.get(i);
            item.setLocal(false);
        }
        AppLog.info("绑定数据="+selectedIndex);
        switch (loadMode) {
            case modeFirst:
            case 2:
                // When an index has been preset, the current scroll position is kept.
                if (selectedIndex == -1)
                    mRecylerView.scrollToPosition(0);//滚动到第一项
                if (adapter == null) {
                    setupAdapter(list);//加载适配器
                } else {
                    // The contents are replaced in place, so the adapter and fileList, which
                    // shares its list, keep the same object.
                    adapter.getData().clear();
                    adapter.appendItems(list, selectedIndex, pendingPlay);
                }

                if (!hideAd){
                    if (adData!=null){
                        adapter.setAd(adData);
                        adapter.notifyDataSetChanged();
                    }
                }

                String channel = AppState.getInstance().getChannel(mContext);
                // This call only logs. It runs at most once per instance: on the first replacing
                // bind, when showDelete is false and the channel is not huawei.
                if (firstLoad && !showDelete && !channel.equals("huawei")) {
                    requestCloudAd();
                }

                firstLoad = false;
                // A refresh that returns data turns load-more back on after an earlier end of
                // data.
                if (loadMode == 2) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setNoMoreData(false);
                }
                break;
            case modeMore:
                // Load-more appends to the list. An empty page ends paging; for example, page 3
                // returning 0 items sets no more data.
                adapter.appendItems(list, selectedIndex, pendingPlay);
                mRefreshLayout.finishLoadMore();

                if (list.size() == 0) {
                    mRefreshLayout.setNoMoreData(true);
                }
                break;
        }
        // fileList is re-pointed at the adapter's list. Clearing selectedIndex and pendingPlay
        // makes them apply to this one bind only.
        this.fileList = adapter.getData();
        selectedIndex = -1;
        pendingPlay = false;
    }


    private void requestCloudAd() {
        AppLog.info("云端请求广告");
    }

    /**
     * 获取列表选中情况的提示
     */
    public String getListSummary(boolean showMsg) {
        // With no adapter, no list has been bound yet, so a fixed message is returned.
        if (adapter == null) {
            return "音频列表暂没有数据";
        }
        return adapter.checkSelection(showMsg);
    }

    /**
     * 设置选中的index
     *
     * @param selectedIndex
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * 处理事件消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Events 13 and 14 reload with the full loading status. Event 42 copies the adapter's
        // dataStale into hideAd and shows the empty status if no items are left.
        switch (event.getEventType()) {
            case 13:
            case 14:
                loadData(false);
                break;
            case 42:
                if (adapter!=null){
                    hideAd = adapter.dataStale;
                    if (adapter.getData().size()==0)
                        mLoadStatusLayout.setLayoutStatus(1);
                }
                break;
        }
    }

    //跳转登录
    @OnClick(R.id.audio_login_view)
    public void onViewClicked() {
        gotoActivity(LoginActivity.class);
    }

    //勾选集合删除
    public void deleteChecked(){
        submitDelete();
        Analytics.trackEvent("audio_delete");
    }


    /**
     * 清除选中
     */
    public void resetSelection() {
        if (adapter != null) {
            adapter.clearPlaying();
        }
    }

    //勾选集合导出
    public void exportList(){
        // Nothing happens before the first bind; after that, the shown list and the activity go to
        // deleteAudios.
        if (fileList==null)
            return;
        getPresenter().deleteAudios(getActivity(), fileList);
    }

    public void setEditable(boolean editable){
        this.editable = editable;
    }

    //全选
    public void selectAll(){
        if (fileList==null){
            return;
        }
        // Every item is marked, so the next submitDelete collects all of them.
        for (int i = 0; i < fileList.size(); i++) {
            FileItem item = (FileItem) fileList.get(i);
            item.setClick(true);
        }
        adapter.notifyDataSetChanged();
    }

    //更新adapterList
    public void updateAdapterList(List syncList){
        // Does nothing before an adapter exists or while the views are unbound.
        if (adapter==null || mLoadStatusLayout==null)
            return;
        List data = adapter.getData();
        AppLog.info("本地localList更新===" + syncList.toString());
        AppLog.info("本地adapterList更新===" + data.toString());
        // List.equals compares element by element, so an equal list leaves data untouched;
        // otherwise the contents are replaced in place, and fileList sees the change too.
        if (!syncList.equals(data)){
            data.clear();
            data.addAll(syncList);
        }
        if (!hideAd){
            if (adData!=null){
                adapter.setAd(adData);
            }
        }

        adapter.notifyDataSetChanged();
        if (adapter.getData()==null || adapter.getData().size()<=0){
            mLoadStatusLayout.setLayoutStatus(1);
        }
        AppLog.info("本地Apapter更新===" + adapter.getData().toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The adapter's player and resources are released only if a list was ever bound.
        if (adapter != null) {
            adapter.releasePlayer();
            adapter.release();
        }
    }
}
