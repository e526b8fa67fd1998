/*
 * Shows one category of the user's files, picked by the act_type extra, as a paged list that can
 * be refreshed, extended and bulk-deleted. initDatas sets up the title and list, then loadFiles
 * records loadMode and page and asks the presenter for data. The data comes back through showItems
 * into renderList, and the loading callbacks and showCount read the same loadMode to drive the
 * status layout and refresh footer. In manage mode taps check rows, delete sends their qn_key
 * values to the presenter, and showError drops checked rows and lowers the user's per-type count.
 * EventBus messages reload the list, lift the storage limit or copy edits onto the last tapped
 * row.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.ArrearsDialog;
import app.dialog.ConfirmDeleteDialog;

import ads.Analytics;

import app.config.AppConstants;

import clicks.ClickUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.adapter.FileAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.PageablePresenter;
import app.contract.SortableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.CallRecordFilePresenter;

import app.util.StringUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.refresh.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.util.AnimationHelper;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.ToastUtils;

import app.sign.SignUtil;

import app.capture.AppState;

/**
 * 所有实时录音、实时通话、屏幕录像
 */
public class FileListActivity extends MvpBaseActivity<SortableListView, PageablePresenter>
        implements SortableListView, OnRefreshLoadMoreListener {

    @BindView(R.id.file_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.file_list)
    RecyclerView mFileList;
    @BindView(R.id.file_loading)
    LoadStatusLayout mLoadStatusLayout;
    @BindView(R.id.file_all)
    TextView mChooseAll;
    @BindView(R.id.file_del)
    TextView mDelText;
    @BindView(R.id.file_login_layout)
    LinearLayout mFileLoginLayout;
    @BindView(R.id.file_login)
    Button mFileLogin;
    @BindView(R.id.top_del_count)
    TextView mTopDelCount;
    @BindView(R.id.back)
    ImageView mBackView;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.top_manager)
    TextView mTopManager;

    /**
     * Backing list handed to FileAdapter in setupList; the item click listener reads tapped rows
     * from it by position.
     */
    private List fileList;
    private FileAdapter adapter;
    /**
     * Set once from the act_type extra, or 11 when it is missing. It picks the title, the request
     * path in loadFiles and which user counter removeSelectedItems lowers.
     */
    private int actType;//类型 实时 通话 图片
    /**
     * Only updated by loadFiles after the login check, so every later callback reads the mode of
     * the latest request that was actually sent.
     */
    private int loadMode = 1;// 加载类型 首次，下拉，上拉
    private ConfirmDeleteDialog deleteDialog;
    private int defaultPage = 1;//默认请求第一页
    /**
     * Reset to defaultPage for modes 1 and 2 and advanced by one for mode 3, so two pull-ups after
     * a fresh load leave it at 3.
     */
    private int page = defaultPage;
    private int pageSize = 20;
    private boolean manageMode = false;//管理模式 false关闭
    /**
     * Recounted from scratch on each tap in manage mode and zeroed by showError.
     */
    private int selectedCount = 0;
    /**
     * Position of the last row tapped past the storage check. It stays -1 until then, which makes
     * the event 58 update do nothing.
     */
    private int clickedPosition = -1;
    /**
     * Reused for every unsigned list request and cleared first, so no key from an earlier call
     * survives.
     */
    private HashMap requestParams;
    /**
     * Scratch list that removeSelectedItems fills with the checked rows before removing them.
     */
    private List selectedItems;
    /**
     * True when the stored StorageResult had status 0. While it is true, taps on rows outside the
     * time window open the renewal dialog instead; event 87 turns it off.
     */
    private boolean storageValid = false;
    private long storageExpire = 0;

    public static void launch(Context context, int actType) {
        Intent intent = new Intent(context, FileListActivity.class);
        intent.putExtra("act_type", actType);
        context.startActivity(intent);
    }

    @Override
    public void initDatas() {
        // Registered before any loading starts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        actType = getIntent().getIntExtra("act_type", 11);
        requestParams = new HashMap();
        selectedItems = new ArrayList();
        // A null result leaves storageValid false, so no tap is ever blocked by the expiry check.
        StorageResult result = AppState.getInstance().getStorageResult();
        if (result != null) {
            storageValid = result.getStatus() == 0;
            storageExpire = result.getExpire();
        }
        // initTitle attaches the refresh listener and labels, and setupList must create the
        // adapter before loadFiles(1), because renderList and the event handlers use it.
        initTitle();
        setupList();
        loadFiles(1);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_file_list;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, so the adapter and views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 13:
                // Reloads as a first load, which resets page to defaultPage and replaces the whole
                // list.
                loadFiles(1);
                break;
            case 87:
                if (adapter != null) {
                    // Lifting the limit also turns off the adapter's divider, which renderList
                    // otherwise sets from storageValid.
                    storageValid = false;
                    adapter.setDividerEnabled(storageValid);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 58:
                // clickedPosition is only set by a tap, so with no earlier tap there is no row to
                // update.
                if (clickedPosition == -1) {
                    return;
                }
                if (adapter != null) {
                    FileItem fileItem = message.getFileItem();
                    if (fileItem != null) {
                        // Copies the edited fields onto the existing row in place and redraws only
                        // that row, leaving the other rows untouched.
                        FileItem oldItem = (FileItem) adapter.getData().get(clickedPosition);
                        oldItem.setName(fileItem.getName());
                        oldItem.setRemarks(fileItem.getRemarks());
                        oldItem.setIs_certified(fileItem.getIs_certified());
                        oldItem.setAno(fileItem.getAno());
                        oldItem.setChain_hash(fileItem.getChain_hash());
                        adapter.notifyItemChanged(clickedPosition);
                    }
                }
                break;
        }
    }

    @Override
    public PageablePresenter createPresenter() {
        // The presenter reports back through the SortableListView methods below.
        return new CallRecordFilePresenter(this);
    }

    @Override
    public SortableListView createView() {
        return FileListActivity.this;
    }

    @OnClick({R.id.back, R.id.top_manager, R.id.file_all, R.id.file_del, R.id.file_login})
    public void onItemClick(View view) {
        // Drops a repeated click on the same view id when ClickUtils judges it too fast.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.file_all: {
                BaseQuickAdapter adapter = this.adapter;
                if (adapter != null) {
                    List data = adapter.getData();
                    if (data != null && data.size() > 0) {
                        // Checks every row and sets the counter to the list size, so 5 rows show
                        // 5.
                        for (FileItem item : (List<FileItem>) data) {
                            item.setClicked(true);
                        }
                        this.adapter.notifyDataSetChanged();
                        mTopDelCount.setText(String.format(getString(R.string.file_list_selector_count), data.size()));
                    }
                }
                break;
            }
            case R.id.file_del:
                // Counts checked rows first, so the confirm dialog, and with it deleteFiles, is
                // only reached with at least one row checked.
                int selcted = 0;
                for (FileItem item : adapter.getData()) {
                    if (item.isClicked()) {
                        selcted++;
                    }
                }
                if (selcted > 0) {
                    confirmDelete();
                } else {
                    ToastUtils.showToastText("请先选择需要删除的文件");
                }
                break;
            case R.id.file_login:
                // loadFiles shows the login prompt; this button opens LoginActivity only when no
                // user is logged in.
                if (AppState.getInstance().isUserLoggedIn()) {
                    ToastUtils.showToastText("用户已经登录！");
                } else {
                    gotoActivity(LoginActivity.class);
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.top_manager:
                toggleManageMode();//切换管理模式
                break;
        }
    }

    @Override
    public void showCount(int count) {
        // Status changes only on the first load: 1001 sets layout status 1 and 1003 sets 4. During
        // refresh or load-more the list already on screen is left alone.
        switch (count) {
            case 1001:
                if (loadMode == 1) {
                    mLoadStatusLayout.setLayoutStatus(1);
                }
                break;
            case 1003:
                if (loadMode == 1) {
                    mLoadStatusLayout.setLayoutStatus(4);
                }
                break;
        }
        // Any count reported during a load-more marks the footer as having no more data;
        // hideLoadingDialog clears that flag on the next pull-down refresh.
        if (loadMode == 3) {
            mSmartRefreshLayout.setNoMoreData(true);
        }
    }

    @Override
    public void showEmpty() {
        // requestPage sends nothing when AppState holds no user.
        requestPage();
    }

    @Override
    public void showError(String msg) {
        // Removes every checked row from the adapter and lowers the counts. selectedCount is
        // zeroed afterwards so the next selection starts from nothing.
        removeSelectedItems();
        selectedCount = 0;
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToastText(msg);
    }

    //切换管理模式
    private void toggleManageMode() {
        // Without an adapter there are no rows to mark, so the mode stays as it is.
        if (adapter == null) {
            return;
        }
        if (manageMode) {//关闭管理
            manageMode = false;
            mBackView.setVisibility(View.VISIBLE);
            mTopTitle.setVisibility(View.VISIBLE);
            AnimationHelper.getInstance().slideOutThenShow(mTopDelCount, mBackView);
            AnimationHelper.getInstance().fadeIn(mTopTitle);
            AnimationHelper.getInstance().slideOutDown(mChooseAll);
            AnimationHelper.getInstance().slideOutDown(mDelText);
            mTopManager.setText(getString(R.string.fragment_audio_manager));
            // Refresh and load-more come back on only when leaving manage mode. They are off while
            // rows are being checked, so a reload cannot replace the list under the selection.
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.setEnableLoadMore(true);
            // Unchecks every row on leaving, so the next manage session starts with nothing
            // selected.
            List<FileItem> data = adapter.getData();
            if (data != null && data.size() > 0) {
                for (FileItem item : data) {
                    item.setClicked(false);
                }
            }
        } else {//进入管理模式
            manageMode = true;
            mTopDelCount.setVisibility(View.VISIBLE);
            AppLog.info("width===" + mTopDelCount.getWidth() + ",right===" + mTopDelCount.getRight());
            mChooseAll.setVisibility(View.VISIBLE);
            mDelText.setVisibility(View.VISIBLE);
            AnimationHelper.getInstance().slideInLeft(mTopDelCount);
            AnimationHelper.getInstance().fadeOut(mBackView);
            AnimationHelper.getInstance().fadeOut(mTopTitle);
            AnimationHelper.getInstance().slideInUp(mChooseAll);
            AnimationHelper.getInstance().slideInUp(mDelText);
            mTopManager.setText(getString(R.string.file_save_button_cancel));
            // The counter starts at 0 on entry, matching the rows unchecked on the last exit.
            mTopDelCount.setText(String.format(getString(R.string.file_list_selector_count), 0));
            mSmartRefreshLayout.setEnableRefresh(false);
            mSmartRefreshLayout.setEnableLoadMore(false);
        }
        // Called on both branches so the adapter always follows manageMode.
        adapter.setEditMode(manageMode);
    }

    private void setupList() {
        fileList = new ArrayList();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mFileList.setLayoutManager(layoutManager);
        // Change animations are off, so notifyItemChanged on a tapped row redraws it without the
        // cross-fade.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mFileList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        adapter = new FileAdapter(fileList);
        adapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mFileList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from fileList, the list the adapter was built with.
                FileItem item = (FileItem) fileList.get(position);
                long expireTime = 0;
                if (!StringUtils.isEmpty(item.getTime())) {
                    // The row's time is in seconds and is scaled to milliseconds, so "120" gives
                    // 120000; an empty time leaves 0.
                    expireTime = Long.parseLong(item.getTime()) * 1000;
                }
                //存储受限且文件时间超出范围时，弹窗提示去续费
                if (storageValid && !DateUtils.isWithinNextDay(expireTime)) {
                    showVipDialog();
                    return;
                }
                // Recorded only after the storage check passes, so event 58 updates the row the
                // user actually opened.
                clickedPosition = position;
                if (manageMode) {
                    if (item.isClicked()) {
                        item.setClicked(false);
                    } else {
                        item.setClicked(true);
                    }
                    adapter.notifyItemChanged(position);
                    // Recounts all rows after each toggle rather than adjusting by one, so the
                    // counter always matches the checked flags; checking a third row shows 3.
                    selectedCount = 0;
                    for (FileItem fileItem : (List<FileItem>) fileList) {
                        if (fileItem.isClicked()) {
                            selectedCount++;
                        }
                    }
                    mTopDelCount.setText(String.format(getString(R.string.file_list_selector_count), selectedCount));
                } else {
                    // Outside manage mode a tap opens the detail screen for this row with the
                    // current category.
                    FileDetailActivity.start(FileListActivity.this, actType, item, false, 0);
                    AppLog.info("文件信息：" + item.toString());
                }
            }
        });
    }

    private void showVipDialog() {
        // Reads the storage result again and opens the renewal dialog only while its status is
        // still 0.
        StorageResult storageResult = AppState.getInstance().getStorageResult();
        if (storageResult.getStatus() == 0) {
            ArrearsDialog dialog = new ArrearsDialog.Builder(this)
                    .content(storageResult.getTip())
                    .build();
            dialog.show();
            // The dialog's listener only records an analytics event.
            dialog.setListener(() -> {
                reportDeleteClick();
            });
        }
    }

    private void reportDeleteClick() {
        // Sends one fixed analytics event per press of the dialog's button.
        Analytics.onEvent(this,
                "2023_wdwj_qxf", "统计用户从我的文件弹框，点击 去续费 按钮次数，点击一次，次数+1");
    }

    private void confirmDelete() {
        // The dialog is built once and reused. Its listener is set again on each show, and only
        // the sure button triggers deleteFiles.
        if (deleteDialog == null) {
            deleteDialog = new ConfirmDeleteDialog.Builder(this).setTitle("确定删除").build();
        }
        deleteDialog.setListener(new ConfirmDeleteDialog.ButtonListener() {
            @Override
            public void onSure() {
                deleteFiles();
            }

            @Override
            public void onCancel() {

            }
        });
        deleteDialog.show();
    }

    private void loadFiles(int loadMode) {
        String userId = AppState.getInstance().getUserId();
        // A user id of "-1" shows the login prompt and closes any running refresh or load-more,
        // returning before loadMode or page change.
        if (userId.equals("-1")) {
            mFileLoginLayout.setVisibility(View.VISIBLE);
            mSmartRefreshLayout.finishRefresh();
            mSmartRefreshLayout.finishLoadMore();
            return;
        } else {
            mFileLoginLayout.setVisibility(View.GONE);
        }
        // loadMode is stored before the request so the callbacks that follow know whether to
        // replace, refresh or append.
        this.loadMode = loadMode;
        switch (loadMode) {
            case 1:
            case 2:
                // Modes 1 and 2 restart from the first page; mode 3 asks for the next one.
                page = defaultPage;
                break;
            case 3:
                page++;
                break;
        }
        // The signed request sends no page or limit; its answer ends in showEmpty, whose page
        // request carries the paging state.
        if (actType == 12) {//普通通话录音请求签名接口
            requestSignedList();
        } else {
            // Other categories send one request with member id, page, a limit of pageSize, target
            // and version, together with actType, to the presenter's deletePage.
            requestParams.clear();
            requestParams.put("member_id", userId);
            requestParams.put("page", String.valueOf(page));
            requestParams.put("limit", String.valueOf(pageSize));
            requestParams.put("target", "a_qzzj");
            requestParams.put("current_version", AppConstants.VERSION);
            getPresenter().deletePage(requestParams, actType);
        }
    }

    //请求带签名的列表
    private void requestSignedList() {
        // Milliseconds since the epoch as a string; dropping the last three digits yields whole
        // seconds, so 1234567890123 becomes 1234567890.
        String timestamp = System.currentTimeMillis() + "";
        AppLog.info("时间1==" + timestamp);
        timestamp = timestamp.substring(0, timestamp.length() - 3);
        User user = AppState.getInstance().getUser();
        // With no user stored, nothing is sent.
        if (user != null) {
            // A phone number saved in settings for this user takes precedence over the account's
            // mobile number.
            String phone = AppState.getInstance().getSettingPhone(user.getId());
            HashMap map = new HashMap<>();
            map.put("member_id", user.getId());
            if (StringUtils.isEmpty(phone)) {
                map.put("mobileNo", user.getMobile());
            } else {
                map.put("mobileNo", phone);
            }
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.VERSION);
            // The signature is computed before sign and timestamp are put in the map. It covers
            // only member_id, mobileNo, target and current_version, plus the timestamp passed in.
            String sign = SignUtil.sign(map, timestamp);
            map.put("sign", sign);
            map.put("timestamp", timestamp);
            getPresenter().clearPages(map);
        }
    }

    private void requestPage() {
        User user = AppState.getInstance().getUser();
        // Carries the current page and pageSize set by loadFiles.
        HashMap map = new HashMap();
        if (user != null) {
            map.put("member_id", user.getId());
            map.put("page", String.valueOf(page));
            map.put("limit", String.valueOf(pageSize));
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.VERSION);
            getPresenter().refreshPage(map);
        }
    }

    private void deleteFiles() {
        if (adapter != null) {
            // Joins the qn_key of each checked row with commas, so keys a and b give "a,b".
            StringBuffer sb = new StringBuffer();

            for (FileItem item : adapter.getData()) {
                if (item.isClicked()) {
                    sb.append(item.getQn_key());
                    sb.append(",");
                }
            }
            String keys = sb.toString();
            // Drops the trailing comma. This method is reached only from the confirm dialog, which
            // opens only after at least one row was counted as checked.
            keys = keys.substring(0, keys.length() - 1);

            HashMap map = new HashMap();
            map.put("qn_key", keys);
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.VERSION);
            // The joined keys go to the presenter's loadPage together with actType.
            getPresenter().loadPage(map, actType);
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down refresh reloads from the first page and replaces the list.
        loadFiles(2);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Pull-up asks for the next page and appends it.
        loadFiles(3);
    }

    @Override
    public void showItems(List mutableList) {
        // The manage button is shown once data arrives but is not hidden here for an empty page;
        // removeSelectedItems hides it when the list empties.
        if (mutableList.size() > 0) {
            mTopManager.setVisibility(View.VISIBLE);//有数据则显示管理按钮
        }
        for (FileItem item : (List<FileItem>) mutableList) {
            // Each row is stamped with state "1" and the current actType before display.
            item.setState("1");
            item.setFileType(actType);
        }
        renderList(mutableList);
    }

    @Override
    public void showLoadingDialog(String message) {
        if (manageMode) {//管理模式显示的是提示删除的进度
            showCustomDialog(message);
            return;
        }
        // Outside manage mode only the first load shows status 3; refresh and load-more use the
        // refresh layout's own indicators.
        if (loadMode == 1) {
            mLoadStatusLayout.setLayoutStatus(3);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (manageMode) {
            // Closes the dialog opened by showLoadingDialog in manage mode.
            dismissDialog();
        } else {
            switch (loadMode) {
                case 1:
                    mLoadStatusLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    mSmartRefreshLayout.finishRefresh();
                    // Clears the no-more-data flag so load-more works again after a refresh.
                    mSmartRefreshLayout.setNoMoreData(false);
                    break;
                case 3:
                    mSmartRefreshLayout.finishLoadMore();
                    break;
            }
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Lets the presenter tie its requests to this activity's lifecycle through RxLifecycle.
        return bindToLifecycle();
    }

    @Override
    public void onBackPressed() {
        // Back leaves manage mode first; only a second press closes the screen.
        if (manageMode) {
            toggleManageMode();
        } else {
            super.onBackPressed();
        }
    }

    private void initTitle() {
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setImageResource(R.drawable.icon_back);
        // The activity handles both pull-down and pull-up itself, through onRefresh and
        // onLoadMore.
        mSmartRefreshLayout.setOnRefreshLoadMoreListener(this);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        // Each category sets its title and the text shown when its list is empty; any other
        // actType keeps the layout defaults.
        switch (actType) {
            case 20:
                mTopTitle.setText(getString(R.string.file_list_title_scan));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_scan_no));
                break;
            case 11:
                mTopTitle.setText(getString(R.string.file_list_title_live));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_live_no));
                break;
            case 12:
                mTopTitle.setText(getString(R.string.file_list_title_call));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_call_no));
                // Category 12 also posts event 50, the same message removeSelectedItems posts
                // after lowering a count.
                EventBus.getDefault().post(new EventMessage(50));
                break;
            case 14:
                mTopTitle.setText(getString(R.string.file_list_title_video));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_video_no));
                break;
            case 13:
                mTopTitle.setText(getString(R.string.file_list_title_screen));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_screen_no));
                break;
            case 15:
                mTopTitle.setText(getString(R.string.file_list_title_picture));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_picture_no));
                break;
            case 25:
                mTopTitle.setText(getString(R.string.fragment_file_other));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_other_no));
                break;
            case 26:
                mTopTitle.setText(getString(R.string.fragment_file_web));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_web_no));
                break;
            case 27:
                mTopTitle.setText(getString(R.string.fragment_file_photo));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_photo_no));
                break;
            case 28:
                mTopTitle.setText(getString(R.string.fragment_file_short_video));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_short_video_no));
                break;
            case 29:
                mTopTitle.setText(getString(R.string.fragment_file_commerce));
                mLoadStatusLayout.setNoDataToast(getString(R.string.file_list_commerce_no));
                break;
        }
    }

    //根据加载类型替换或追加数据
    private void renderList(List mutableList) {
        if (adapter != null) {
            // The divider follows storageValid on every render, so a change from event 87 or a
            // reload shows up.
            adapter.setDividerEnabled(storageValid);
        }
        switch (loadMode) {
            case 1:
                // First load and refresh both replace the data; only the first load also shows
                // status 1 for an empty page.
                adapter.getData().clear();
                adapter.addData(mutableList);
                if (mutableList.size() == 0) {
                    mLoadStatusLayout.setLayoutStatus(1);
                }
                break;
            case 2:
                adapter.getData().clear();
                adapter.addData(mutableList);
                break;
            case 3:
                adapter.addData(mutableList);
                // An empty next page reaches setNoMoreData(true), as showCount does for page loads.
                if (mutableList.size() == 0) {
                    mSmartRefreshLayout.setNoMoreData(true);
                }
                break;
        }
    }

    private void removeSelectedItems() {
        //删除已经选中的并且刷新界面
        selectedItems.clear();
        // selectedItems was cleared just before, so only rows checked now are removed and counted.
        if (adapter != null) {
            //取出已经选中的item
            List data = adapter.getData();
            if (data != null && data.size() > 0) {
                for (FileItem item : (List<FileItem>) data) {
                    if (item.isClicked()) {
                        selectedItems.add(item);
                    }
                }
            }
            //删除选中的
            data.removeAll(selectedItems);
            adapter.notifyDataSetChanged();//刷新界面
            // When nothing is left, the empty status is shown, manage mode is switched off and the
            // manage button is hidden.
            if (data.size() == 0) {
                mLoadStatusLayout.setLayoutStatus(1);
                toggleManageMode();//切换管理模式显示
                mTopManager.setVisibility(View.GONE);
            }

            User user = AppState.getInstance().getUser();
            if (user != null) {
                // The user's counter for this category drops by the number removed, so 10 minus 3
                // checked rows leaves 7; categories not listed keep their counter.
                int count2 = selectedItems.size();
                switch (actType) {
                    case 11:
                        user.setAudio_num(user.getAudio_num() - count2);
                        break;
                    case 12:
                        user.setCallrecord_num(user.getCallrecord_num() - count2);
                        break;
                    case 25:
                        user.setFother_num(user.getFother_num() - count2);
                        break;
                    case 14:
                        user.setVideo_num(user.getVideo_num() - count2);
                        break;
                    case 26:
                        user.setWeb_num(user.getWeb_num() - count2);
                        break;
                    case 27:
                        user.setPhotograph_num(user.getPhotograph_num() - count2);
                        break;
                    case 28:
                        user.setShort_video_num(user.getShort_video_num() - count2);
                        break;
                    case 29:
                        user.setEcommerce_num(user.getEcommerce_num() - count2);
                        break;
                    case 15:
                        user.setScreenshot_num(user.getScreenshot_num() - count2);
                        break;
                    case 13:
                        user.setScreencap_num(user.getScreencap_num() - count2);
                        break;
                    case 20:
                        user.setScan_doc_num(user.getScan_doc_num() - count2);
                        break;
                }
                // Posted only when a user is stored, after the counter has been lowered.
                EventBus.getDefault().post(new EventMessage(50));
            }
        }

    }

}
