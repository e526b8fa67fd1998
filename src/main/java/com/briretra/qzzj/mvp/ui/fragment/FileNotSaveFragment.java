/*
 * Shows the signed-in user's captured or imported evidence files that are not yet uploaded, lets
 * the user import new files, and uploads listed ones through an UploadPresenter3 that calls back
 * into this fragment as its MultiSelectView. An upload tap either resumes from a saved UploadMark
 * or goes through a login check and a currency check. uploadFile then builds per-type parameters
 * and asks the presenter to resume or to fetch a token. A successful showResult deletes the local
 * record, reloads the list and updates the cached counters and analytics. Imports start in
 * importFile, which picks a target path in tempPath; showNamedCount later saves a FileItem of the
 * matching type. The fields uploading, selectedItem, currentFileType, uploadingPath and tempPath
 * carry state between these steps, and uploading decides whether loading appears as a dialog or in
 * the list's status layout.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import com.trello.rxlifecycle3.android.FragmentEvent;

import org.greenrobot.eventbus.Subscribe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;
import app.dialog.CertificateDialog;
import app.dialog.PayDialog;
import app.dialog.UploadProgressDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.FileDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.mvp.ui.adapter.FileAdapter;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.luck.picture.lib.config.PictureMimeType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ads.Analytics;
import ads.AdManager;
import ads.StorageHelper;
import ads.UploadResumeManager;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.MultiSelectView;
import app.contract.TokenPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import app.presenter.UploadPresenter3;

import app.util.StringUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.util.AnimationHelper;
import app.util.AppLog;
import app.util.DatabaseHelper;
import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.VideoThumbnailUtils;

import app.bootstrap.AudioPlayer;
import app.bootstrap.FileUtils;

import app.sign.SignUtil;

import app.capture.AppState;

import app.config.AppConstants;

import app.picker.FilePicker;

import clicks.ClickUtils;

import app.permission.PermissionUtils;

public class FileNotSaveFragment extends BaseLazyFragment<MultiSelectView, TokenPresenter> implements MultiSelectView {
    /**
     * Delay in milliseconds before lazyLoad runs refreshAfterPermission on mHandler, so the tip
     * dialog and ad binding happen after the fragment becomes visible.
     */
    private static final long POST_DELAY = 300;
    /**
     * 2 * 24 * 3600 * 1000 = 172,800,000 ms, which is below the int limit, so the int product does
     * not overflow before it is widened; each save method adds it to the current time to set the
     * item's stop time.
     */
    private final long EXPIRE_TIME = 2 * 24 * 3600 * 1000;// 48小时
    /**
     * Request code shared by lazyLoad, onViewClicked and onActivityResult; only a RESULT_OK result
     * carrying this code triggers the delayed upload of selectedItem.
     */
    private final int PERMISSION_CODE = 1007;

    @BindView(R.id.file_notsave_list)
    RecyclerView mFileList;
    @BindView(R.id.file_loading_layout)
    LoadStatusLayout mLoadStatusLayout;
    @BindView(R.id.file_add_layout)
    LinearLayout mFileAddLayout;

    @BindView(R.id.file_refresh_layout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.file_root_layout)
    RelativeLayout mFileRootLayout;

    /**
     * Backs the RecyclerView; its data can also hold one native-ad row with item type 1002 besides
     * the file rows.
     */
    private FileAdapter adapter;
    private UploadPresenter3 uploadPresenter;

    /**
     * These values 1 and 2 are the same codes loadAd sends with sendEmptyMessage: 1 ends the
     * loading state, 2 starts it.
     */
    private final int MODE_CAPTURE = 0x01;
    private final int MODE_IMPORT = 0x02;

    /**
     * The row whose upload button was tapped last; the resume timer, the retry dialog, the
     * currency dialog, the permission result and uploadFileWithSign all read it, so it must be set
     * before any of them runs.
     */
    private FileItem selectedItem;
    /**
     * Path of the file sent by the last uploadFile call; showResult deletes the local record and
     * the other-item entry by this path and then clears it.
     */
    private String uploadingPath = "";
    /**
     * True while an upload or import is in progress; showLoadingDialog and hideLoadingDialog use
     * it to choose between a modal dialog and the list's status layout, and reloadFileList,
     * showNamedCount and showRetry reset it.
     */
    private boolean uploading = false;
    /**
     * Type code of the file sent by the last uploadFile call; reportSaveEvent, updateUserFileCount
     * and uploadFileWithSign read it after the upload has started.
     */
    private int currentFileType = 11;
    /**
     * Set once the user closes the ad row or an event 85 removes it; while true, showItems and
     * showMessage no longer request a new ad.
     */
    private boolean isDelAd = false;
    private String channel = "default";
    /**
     * Built once in initUploadDialog; showEmpty shows it, showProgress updates its percentage and
     * hideLoading dismisses it.
     */
    private UploadProgressDialog progressDialog;
    private AskDialog dialog_login;

    /**
     * 当前导入文件的路径
     */
    private String tempPath = "";
    private final String DEPOSIT_TIME = "deposit_time";

    /**
     * Handles the two loading codes and also carries the delayed runnables for lazyLoad and the
     * resume-upload timers, so removeCallbacksAndMessages(null) cancels all of them together.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Ends the loading state; if the list holds no rows at all, not even an ad, the
                // status layout switches to state 1, the empty view whose text initView sets.
                case MODE_CAPTURE:
                    hideLoadingDialog();
                    //如果没有数据展示空白布局
                    if (adapter.getData().size() == 0) {
                        if (mLoadStatusLayout != null) mLoadStatusLayout.setLayoutStatus(1);
                    }
                    break;
                case MODE_IMPORT:
                    showLoadingDialog("");
                    break;
            }
            // Returning false leaves the message unconsumed, so Handler's own handleMessage also
            // runs after this callback.
            return false;
        }
    });

    /**
     * Sends a usage record after each successful upload; the guest id "-1" means no user is signed
     * in, and nothing is sent in that case.
     */
    private void reportUserStats() {
        String user_id = AppState.getInstance().getUserId();

        // user_id is dereferenced before the comparison, so getUserId is expected to return "-1"
        // instead of null when no user is signed in.
        if (!user_id.equals("-1")) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("member_id", user_id);
            params.put("channel", AppState.getInstance().getChannel(mContext));
            params.put("target", "a_qzzj");
            params.put("current_version", AppConstants.CURRENT_VERSION);
            uploadPresenter.sendUploadRecord(params);
        }
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though newInstance is the usual entry point.
     */
    public FileNotSaveFragment() {
    }

    public static FileNotSaveFragment newInstance() {
        return new FileNotSaveFragment();
    }

    /**
     * 保存导入的音频
     */
    private void saveAudioFile() {
        // Reads the audio file written to tempPath by the import; File.length returns 0 for a
        // missing file, so a failed or empty import saves nothing.
        File f = new File(tempPath);
        if (f.length() <= 0) return;

        String fileName = f.getName();
        // Keeps only the text before the first dot, for example "rec.part1.wav" becomes "rec"; a
        // name without a dot is used whole.
        if (fileName.contains(".")) {
            fileName = f.getName().split("\\.")[0];
        }

        long duration = AudioPlayer.getFileDuration(tempPath);
        // Durations under one second are raised to 1001 ms, so a stored audio length is never
        // below 1001.
        if (duration < 1000) duration = 1001;
        String users_id = AppState.getInstance().getUserId();
        //保存数据
        FileItem file = new FileItem();
        file.setFilePath(tempPath);
        file.setName(fileName);
        file.setAudioUrl(tempPath);
        file.setSize(f.length() + "");
        file.setTime(DateUtils.millisToSeconds(System.currentTimeMillis()) + "");
        file.setUserId(users_id);
        // Type 11 is the audio type that uploadFile sends through its first branch and that
        // checkExportCurrency maps to "audio" by default.
        file.setFileType(11);
        file.setTime_length(String.valueOf(duration));
        file.setImei(AppState.getInstance().getDeviceId(mContext));
        file.setSite(AppState.getInstance().getLocationText());
        file.setIs_certified("0");
        // The stop time is 48 hours after the save; state "0" and is_certified "0" mark the record
        // as not yet uploaded.
        file.setStopTime(System.currentTimeMillis() + EXPIRE_TIME);
        file.setState("0");
        file.setFix("wav");
        file.save();
        //刷新列表
        EventBus.getDefault().post(new EventMessage(55));
        // Opens DialogActivity with the saved record and its type code, the same step every save
        // method ends with.
        openDialogActivity(file, 11);
    }

    /**
     * 保存导入的其他文件
     */
    private void saveOtherFile(String fileName, String fix) {
        // Unlike the other save methods, the display name comes from importFile, and tempPath here
        // is the user's original file, not a copy in an app directory.
        long nowTime = System.currentTimeMillis();
        String users_id = AppState.getInstance().getUserId();
        //保存数据
        File f = new File(tempPath);
        FileItem item = new FileItem();
        item.setFilePath(tempPath);
        item.setFix(fix);
        item.setName(fileName);
        item.setTime(DateUtils.millisToSeconds(nowTime) + "");
        item.setSize(f.length() + "");
        item.setUserId(users_id);
        // Type 25 is the "fother" type; showResult also removes its path from AppState's
        // other-item list after a successful upload.
        item.setFileType(25);
        item.setImei(AppState.getInstance().getDeviceId(mContext));
        item.setSite(AppState.getInstance().getLocationText());
        item.setIs_certified("0");
        item.setStopTime(System.currentTimeMillis() + EXPIRE_TIME);
        item.setState("0");
        item.setFix(fix);
        item.save();
        //刷新列表
        EventBus.getDefault().post(new EventMessage(55));
        openDialogActivity(item, 25);
    }

    /**
     * 保存截图文件
     */
    private void saveScreenshotFile() {
        long nowTime = System.currentTimeMillis();
        String users_id = AppState.getInstance().getUserId();
        File f = new File(tempPath);
        // split is applied without a contains check; a name without a dot still yields a
        // one-element array, so fns[0] is the whole name, while "shot.jpg" gives "shot".
        String[] fns = f.getName().split("\\.");
        FileItem item = new FileItem();
        item.setFilePath(tempPath);
        item.setName(fns[0]);
        item.setImgUrl(tempPath);
        item.setTime(DateUtils.millisToSeconds(nowTime) + "");
        item.setSize(f.length() + "");
        item.setUserId(users_id);
        item.setFileType(15);
        item.setImei(AppState.getInstance().getDeviceId(mContext));
        item.setSite(AppState.getInstance().getLocationText());
        item.setIs_certified("0");
        item.setStopTime(System.currentTimeMillis() + EXPIRE_TIME);
        item.setState("0");
        // The suffix is fixed to jpg whatever the picked image's real format, matching the ".jpg"
        // name importFile builds for pictures.
        item.setFix("jpg");
        item.save();
        //刷新列表
        EventBus.getDefault().post(new EventMessage(55));
        openDialogActivity(item, 15);
    }

    /**
     * 保存视频文件
     */
    private void saveVideoFile() {
        // Reads a frame, the duration and a saved thumbnail from the imported video so the record
        // carries them before any upload.
        AppLog.info("导入类型：保存文件");
        try {
            Bitmap bitmap = VideoThumbnailUtils.extractFrame(tempPath);
            String duration = VideoThumbnailUtils.extractDuration(tempPath);
            String flag = VideoThumbnailUtils.saveThumbnail(tempPath);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            saveVideoItem(tempPath, flag, width, height, duration);
        } catch (Exception e) {
            e.printStackTrace();
            saveVideoItem(tempPath, "", 0, 0, "");
        }
    }

    /**
     * 保存视频记录
     */
    private void saveVideoItem(String path, String flag, int width, int height, String duration) {
        // Builds and stores the video record with the metadata passed in; the width and height are
        // stored as strings, so a failed extraction stores "0" for both.
        String users_id = AppState.getInstance().getUserId();
        File f = new File(path);
        String fileName = f.getName();
        if (fileName.contains(".")) {
            fileName = f.getName().split("\\.")[0];
        }
        FileItem item = new FileItem();
        item.setFilePath(path);
        item.setName(fileName);
        item.setVideoUrl(path);
        item.setTime(DateUtils.millisToSeconds(System.currentTimeMillis()) + "");
        item.setSize(f.length() + "");
        item.setUserId(users_id);
        item.setFlag(flag);
        item.setUserId(AppState.getInstance().getUserId());
        item.setWidth(String.valueOf(width));
        item.setHeight(String.valueOf(height));
        item.setTime_length(duration);
        // Type 14 is the video type; its empty-flag check in uploadFile depends on the flag set
        // here.
        item.setFileType(14);
        item.setFix("mp4");
        item.setImei(AppState.getInstance().getDeviceId(mContext));
        item.setSite(AppState.getInstance().getLocationText());
        item.setIs_certified("0");
        item.setStopTime(System.currentTimeMillis() + EXPIRE_TIME);
        AppLog.debug(item.toString());
        item.setState("0");
        item.save();
        //刷新列表
        EventBus.getDefault().post(new EventMessage(55));
        openDialogActivity(item, 14);
    }

    //统计上传或者存证数目
    private void reportSaveEvent() {
        // Sends one analytics event per successful upload, keyed by the type of the file just
        // sent; types 12 and any unlisted code send nothing.
        switch (currentFileType) {
            case 25:
                Analytics.onEvent(mContext, "shouye_drwj", "首页_导入文件_成功存证");
                break;
            case 11:
                Analytics.onEvent(mContext, "shouye_xcly", "首页_现场录音_成功存证");
                break;
            case 20:
                Analytics.onEvent(mContext, "shouye_smqz", "首页_扫描取证_成功存证");
                break;
            case 15:
                Analytics.onEvent(mContext, "shouye_jtqz", "首页_截图取证_成功存证");
                break;
            case 13:
                Analytics.onEvent(mContext, "shouye_lpqz", "首页_录屏取证_成功存证");
                break;
            case 26:
                Analytics.onEvent(mContext, "shouye_wyqz", "首页_网页取证_成功存证");
                break;
            case 28:
                Analytics.onEvent(mContext, "shouye_dsp", "首页_短视频取证_成功存证");
                break;
            case 29:
                Analytics.onEvent(mContext, "shouye_ds", "首页_电商取证_成功存证");
                break;
            case 14:
                Analytics.onEvent(mContext, "shouye_spqz", "首页_视频取证_成功存证");
                break;
            case 27:
                Analytics.onEvent(mContext, "shouye_pzqz", "首页_拍照取证_成功存证");
                break;
        }
    }

    /**
     * 更新缓存用户的文件数目
     */
    private void updateUserFileCount() {
        // Without a cached user nothing is counted and no event is posted.
        User user = AppState.getInstance().getUser();
        if (user == null) {
            return;
        }
        // Set only for types 13, 14 and 28, the screen-recording, video and short-video counters,
        // and carried in the posted event.
        boolean isVideoUp = false;
        switch (currentFileType) {
            case 11:
                user.setAudio_num(user.getAudio_num() + 1);
                break;
            case 12:
                user.setCallrecord_num(user.getCallrecord_num() + 1);
                break;
            case 13:
                user.setScreencap_num(user.getScreencap_num() + 1);
                isVideoUp = true;
                break;
            case 14:
                user.setVideo_num(user.getVideo_num() + 1);
                isVideoUp = true;
                break;
            case 15:
                user.setScreenshot_num(user.getScreenshot_num() + 1);
                break;
            case 20:
                user.setScan_doc_num(user.getScan_doc_num() + 1);
                break;
            case 25:
                user.setFother_num(user.getFother_num() + 1);
                break;
            case 26:
                user.setWeb_num(user.getWeb_num() + 1);
                break;
            case 27:
                user.setPhotograph_num(user.getPhotograph_num() + 1);
                break;
            case 28:
                user.setShort_video_num(user.getShort_video_num() + 1);
                isVideoUp = true;
                break;
            case 29:
                user.setEcommerce_num(user.getEcommerce_num() + 1);
                break;
        }
        // Event 50 is posted for every type, including codes not matched above, whose counters
        // stay unchanged.
        EventMessage message = new EventMessage(50);
        message.setIsVideoUp(isVideoUp);
        EventBus.getDefault().post(message);
    }

    @Override
    protected int setContentView() {
        // Layout that holds the list, refresh layout, status layout and add button bound above.
        return R.layout.fragment_file_not_save;
    }

    @Override
    protected void init() {
        //注册eventbus
        registerEventBus(this);
        channel = AppState.getInstance().getChannel(mContext);
        //初始化组件
        initView();
        //init list
        initFileList();
        //上传等待对话框
        initUploadDialog();
        // The first reload is posted on the status layout, not on mHandler, so handler clearing in
        // showEmpty or onDestroy does not cancel it; it runs one second after init, when the
        // adapter from initFileList already exists.
        mLoadStatusLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadFileList();
            }
        }, 1000);


    }

    @Override
    protected void lazyLoad() {
        // mContext may still be null when lazy loading starts, so the activity is used as a
        // fallback before the permission check and the presenter calls need it.
        AppLog.info("FileNo,mContext==" + mContext);
        if (mContext == null) {
            mContext = getActivity();
        }

        //初始化权限
        if (PermissionUtils.checkPermissionsForRequest(mContext, PERMISSION_CODE)) {
            // A true result from the check opens the permission screen in a new task with
            // PERMISSION_CODE; unlike onViewClicked, loading continues afterwards instead of
            // returning.
            PermissionDialogActivity.launchInNewTask(
                    mContext,
                    "文件列表需要的权限",
                    "文件列表需要的核心权限（拒绝将会无法工作）",
                    PERMISSION_CODE);
        }
        // Select mode is turned on each time the fragment lazily loads and turned off again in
        // onDestroy.
        if (adapter != null) adapter.setSelectMode(true);
        if (mHandler != null) {
            // Posting with POST_DELAY lets the tip dialog and ad binding run after the current
            // frame instead of during lazyLoad.
            mHandler.postDelayed(this::refreshAfterPermission, POST_DELAY);
        }
    }

    /**
     * 刷新列表
     */
    private void reloadFileList() {
        // Clearing uploading first makes showLoadingDialog show the status layout's loading state
        // rather than a modal dialog.
        uploading = false;
        showLoadingDialog("");
        if (getPresenter() != null) {
            // The reload itself goes through the presenter's clearToken; no list data is read
            // here.
            getPresenter().clearToken();
        }
    }

    /**
     * 弹出提示框并通知适配器
     */
    private void refreshAfterPermission() {
        // Shows the certificate tip dialog, then lets the adapter bind any native ad it holds to
        // its views.
        showTipDialog();
        if (adapter != null) {
            adapter.bindAdToViews();
        }
    }

    /**
     * 上传当前选中的文件
     */
    private void uploadSelectedFile() {
        // Used only after the permission screen returns RESULT_OK; it assumes selectedItem was set
        // by an earlier upload tap.
        uploadFile(selectedItem);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Text shown when the status layout is switched to state 1.
        mLoadStatusLayout.setNoDataToast("暂无未存证文件");
        // Pull-to-refresh and load-more are both turned off; the list is refreshed only through
        // reloadFileList.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
    }

    /**
     * 初始化上传/导入对话框
     */
    private void initUploadDialog() {
        // The dialog is built only once, but the cancel listener below is set again on every call.
        if (progressDialog == null) {
            progressDialog = new UploadProgressDialog.Builder(getActivity())
                    .setTitle("上传中...").build();
            progressDialog.setOutsideCancelable(false);
        }
        // Cancelling re-enables presenter uploads and redraws the rows so their upload buttons
        // reflect the stopped upload.
        progressDialog.setListener(new UploadProgressDialog.CancelListener() {
            @Override
            public void onCancel() {
                if (uploadPresenter != null) uploadPresenter.enableUploads();
                if (adapter != null) adapter.notifyDataSetChanged();
                ToastUtils.showToastText("您已取消上传");
            }
        });
    }

    /**
     * 初始化文件列表
     */
    private void initFileList() {
        // This local list is handed to the adapter and is also the list the row click reads by
        // position.
        List<FileItem> items = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mFileList.setLayoutManager(manager);
        //避免刷新item闪动
        ((SimpleItemAnimator) mFileList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter starts empty and is filled later by showItems.
        adapter = new FileAdapter(items);
        adapter.openLoadAnimation(AnimationHelper.getInstance().getType());
        mFileList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen for the tapped row with its type code and the record
                // itself.
                FileItem file = items.get(position);
                FileDetailActivity.start(mContext, file.getFileType(), file, true, 0);


            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.item_upload) { // 上传
                    // The tapped row is stored in selectedItem, which every later step of this
                    // upload reads.
                    selectedItem = (FileItem) FileNotSaveFragment.this.adapter.getData().get(position);
                    if (UploadResumeManager.getInstance().isUploadValid(selectedItem.getFilePath())) {

                        // A resumable upload skips the login and currency checks and restarts
                        // directly from the saved mark.
                        showCustomDialog("正在恢复上传...");

                        // nextInt(2000) returns 0 to 1999, so the restart waits between 1000 and
                        // 2999 ms; for example a draw of 500 gives 1500 ms.
                        int waitTime = 1000 + new Random().nextInt(2000);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismissDialog();
                                uploadFile(selectedItem);
                            }
                        }, waitTime);

                        // Sixty seconds later the retry dialog appears, unless the handler was
                        // cleared first by showEmpty, the retry dialog's confirm or onDestroy.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showRetryUploadDialog();
                            }
                        }, 60000L);

                        // Returns so the non-resume path below does not start a second check for
                        // the same tap.
                        return;
                    }


                    // Closes any wait dialog left by an earlier step before the checks below open
                    // their own dialogs.
                    dismissDialog();        // 清掉等待，不在过场


                    // 未登录
                    if (!AppState.getInstance().isUserLoggedIn()) {
                        // A guest is asked to sign in and no currency check is made.
                        showLoginDialog();
                        return;
                    }

                    // 点击上传查校分
                    checkExportCurrency();
                } else if (id == R.id.item_ad_close) { // 关闭广告
                    // The close button belongs to the ad row, so the row at this position is the
                    // ad and removing it drops it from the adapter's data.
                    FileNotSaveFragment.this.adapter.getData().remove(position);
                    FileNotSaveFragment.this.adapter.notifyDataSetChanged();

                    // 如果没有数据，显示空布局
                    if (FileNotSaveFragment.this.adapter.getData().size() == 0) {
                        mLoadStatusLayout.setLayoutStatus(1);
                    }
                    // From now on showItems and showMessage skip loadAd, so the closed ad is not
                    // loaded again after the next reload.
                    isDelAd = true;
                }
            }
        });
    }

    /**
     * 断点上传无反应时的提示
     */
    AskDialog dialog3;

    private void showRetryUploadDialog() {
        // The dialog is built once and reused; the listener is set again on every show, so it
        // always acts on the current selectedItem.
        if (dialog3 == null) {
            dialog3 = new AskDialog.AskDialogBuilder(getActivity())
                    .setTitle("温馨提示")
                    .setMessage("尊敬的用户，您的文件断点上传暂无反应，继续等待还是重新上传？")
                    .setCancelText("继续等待")
                    .setSureText("重新上传")
                    .build();
        }
        dialog3.show();
        dialog3.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                if (mHandler != null) {
                    // Cancels every pending runnable on mHandler, including a restart still
                    // waiting from the resume path and any other queued retry prompt.
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (uploadPresenter != null) uploadPresenter.enableUploads();
                // Drops the saved resume mark for this path and re-enables presenter uploads
                // before uploadFile runs again for the same row.
                UploadResumeManager.getInstance().deleteMark(selectedItem.getFilePath());
                uploadFile(selectedItem);


            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * 显示购买充值分的dialog
     */
    private void showCurrencyDialog(String msg, int chargedCur, int supportTimes, boolean supportDomestics, boolean enough) {
        // The dialog offers pay or cancel; only confirm acts, and cancel leaves the row as it is.
        StorageHelper.showPayDialog(getActivity(), msg, chargedCur, supportTimes, supportDomestics, enough, new PayDialog.PayListener() {
            @Override
            public void onConfirm() {
                // 余额不足时跳转充值
                if (!supportDomestics) {
                    // When the supportDomestics argument is false, confirm opens the recharge
                    // screen and no upload starts; showCurrencyCheck passes the check's isEnough
                    // value in this position.
                    CallCoinActivity.launch(mContext);
                    return;
                }

                // 余额充足，进行上传
                uploadFile(selectedItem);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 未登录
     */
    private void showLoginDialog() {
        // Built once and reused, with its listener set on each show.
        if (dialog_login == null) {
            // The cast requires mContext to be an Activity, as it is when the fragment is
            // attached.
            dialog_login = new AskDialog.AskDialogBuilder((Activity) mContext)
                    .setTitle("温馨提示")
                    .setMessage("使用文件导出功能需要先登录")
                    .setSureText("登录")
                    .build();
        }
        dialog_login.show();
        dialog_login.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                // Confirm opens the login screen; cancel does nothing.
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 上传文件
     */
    private void uploadFile(FileItem item) {
        // The guest id "-1" stops the upload before any state is changed, so uploading,
        // currentFileType and uploadingPath keep their earlier values.
        String user_id = AppState.getInstance().getUserId();
        if ("-1".equals(user_id)) {
            showLoginDialog();
            return;
        }
        // These three fields are set before any request, so later presenter callbacks such as
        // showResult and showPair act on this item.
        uploading = true;
        currentFileType = item.getFileType();
        uploadingPath = item.getFilePath();
        HashMap<String, Object> params = new HashMap<>();
        // Each type code builds its own parameter set and uses its own pair of presenter calls: a
        // resume call with the saved UploadMark when one is valid, otherwise a token request; a
        // code with no case here, such as 12, starts no request but leaves uploading true.
        switch (currentFileType) {
            case 11:
                params.put("member_id", user_id);
                params.put("audio_title", item.getName());
                params.put("time_length", item.getTime_length());
                params.put("size", item.getSize());
                params.put("deposit_time", item.getTime());
                params.put("type", "audio");
                params.put("site", item.getSite());
                params.put("imei", item.getImei());
                params.put("target", "a_qzzj");
                params.put("current_version", AppConstants.CURRENT_VERSION);

                // A valid mark for this path resumes the upload; the cast is valid because
                // createPresenter returns an UploadPresenter3.
                if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                    ((UploadPresenter3) getPresenter()).uploadAudio(mark, uploadingPath);
                } else {
                    getPresenter().checkToken(params, uploadingPath);
                }
                break;
            case 14:
                // A video saved with an empty flag, for example after saveVideoFile's fallback,
                // has its thumbnail, size and duration read again here.
                if (StringUtils.isEmpty(item.getFlag())) {
                    try {
                        Bitmap bitmap = VideoThumbnailUtils.extractFrame(item.getFilePath());
                        String duration = VideoThumbnailUtils.extractDuration(item.getFilePath());
                        String flag = VideoThumbnailUtils.saveThumbnail(item.getFilePath());
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        item.setFlag(flag);
                        item.setWidth(width + "");
                        item.setHeight(height + "");
                        item.setTime_length(duration);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToastText("获取视频信息失败，请重试");
                        // If the metadata still cannot be read, a toast is shown and the method
                        // returns before any parameter is built or request is made.
                        return;
                    }
                }
                params.put("member_id", user_id);
                params.put("video_title", item.getName());
                params.put("time_length", item.getTime_length() + "");
                params.put("width", item.getWidth());
                params.put(DEPOSIT_TIME, item.getTime());
                params.put("height", item.getHeight());
                params.put("size", item.getSize() + "");
                params.put("description", "");
                params.put("site", item.getSite());
                params.put("imei", item.getImei());
                params.put("target", "a_qzzj");
                params.put("current_version", AppConstants.CURRENT_VERSION);

                if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                    ((UploadPresenter3) getPresenter()).uploadVideoOrScreencap(mark, uploadingPath, item.getFlag(), true);
                } else {
                    getPresenter().exchangeToken(params, uploadingPath, item.getFlag());
                }
                break;
            case 25:
                params.put("member_id", user_id);
                params.put("file_title", item.getName());
                params.put("size", item.getSize());
                params.put(DEPOSIT_TIME, item.getTime());
                params.put("description", "");
                params.put("site", item.getSite());
                params.put("imei", item.getImei());
                params.put("fix", item.getFix());
                params.put("target", "a_qzzj");
                params.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                    ((UploadPresenter3) getPresenter()).uploadFile(mark, uploadingPath);
                } else {
                    getPresenter().loadTokenInfo(params, uploadingPath);
                }

                break;
            case 13:
                // Screen recordings use the same metadata recovery as case 14 before building
                // their parameters.
                if (StringUtils.isEmpty(item.getFlag())) {
                    try {

                        Bitmap bitmap = VideoThumbnailUtils.extractFrame(item.getFilePath());
                        String duration = VideoThumbnailUtils.extractDuration(item.getFilePath());
                        String flag = VideoThumbnailUtils.saveThumbnail(item.getFilePath());
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        item.setFlag(flag);
                        item.setWidth(width + "");
                        item.setHeight(height + "");
                        item.setTime_length(duration);
                    } catch (Exception e) {

                        e.printStackTrace();
                        ToastUtils.showToastText("获取视频信息失败，请重试");
                        return;
                    }
                }
                params.put("member_id", user_id);
                params.put("screencap_title", item.getName());
                params.put("time_length", item.getTime_length() + "");
                params.put("width", item.getWidth());
                params.put(DEPOSIT_TIME, item.getTime());
                params.put("height", item.getHeight());
                params.put("size", item.getSize() + "");
                params.put("description", "");
                params.put("site", item.getSite());
                params.put("imei", item.getImei());
                params.put("target", "a_qzzj");
                params.put("current_version", AppConstants.CURRENT_VERSION);

                if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                    ((UploadPresenter3) getPresenter()).uploadVideoOrScreencap(mark, uploadingPath, item.getFlag(), false);


                } else {
                    getPresenter().decodeToken(params, uploadingPath, item.getFlag());
                }
                break;
            case 15:
                params.put("member_id", user_id);
                params.put("img_title", item.getName());
                params.put("size", item.getSize());
                params.put(DEPOSIT_TIME, item.getTime());
                params.put("description", "");
                params.put("site", item.getSite());
                params.put("imei", item.getImei());
                params.put("target", "a_qzzj");
                params.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                    ((UploadPresenter3) getPresenter()).uploadScreenshot(mark, uploadingPath);
                } else {
                    getPresenter().saveTokenInfo(params, uploadingPath);
                }

                break;
            case 28:
                params.put("member_id", user_id);
                params.put("file_title", item.getName());
                params.put("time_length", item.getTime_length() + "");
                params.put("width", item.getWidth());
                params.put("height", item.getHeight());
                params.put("size", item.getSize() + "");
                params.put(DEPOSIT_TIME, item.getTime());
                params.put("description", "");
                params.put("site", item.getSite());
                params.put("imei", item.getImei());
                params.put("fix", item.getFix());
                params.put("target", "a_qzzj");
                params.put("current_version", AppConstants.CURRENT_VERSION);


                if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                    ((UploadPresenter3) getPresenter()).uploadVideoAsync(mark, uploadingPath, item.getFlag());
                } else {
                    getPresenter().signToken(params, uploadingPath, item.getFlag());
                }

                break;
            case 26:
                // Web captures are sent as images when their suffix is "jpg" and as videos with
                // width, height and duration otherwise; each kind has its own resume and token
                // calls.
                if (item.getFix().equals("jpg")) {
                    params.put("member_id", user_id);
                    params.put("file_title", item.getName());
                    params.put("size", item.getSize());
                    params.put(DEPOSIT_TIME, item.getTime());
                    params.put("description", "");
                    params.put("site", item.getSite());
                    params.put("imei", item.getImei());
                    params.put("fix", item.getFix());
                    params.put("target", "a_qzzj");
                    params.put("current_version", AppConstants.CURRENT_VERSION);


                    if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                        UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                        ((UploadPresenter3) getPresenter()).checkBeforeReport(mark, uploadingPath);
                    } else {
                        getPresenter().expireToken(params, uploadingPath);
                    }


                } else {
                    params.put("member_id", user_id);
                    params.put("file_title", item.getName());
                    params.put("time_length", item.getTime_length() + "");
                    params.put("width", item.getWidth());
                    params.put("height", item.getHeight());
                    params.put("size", item.getSize() + "");
                    params.put(DEPOSIT_TIME, item.getTime());
                    params.put("description", "");
                    params.put("site", item.getSite());
                    params.put("imei", item.getImei());
                    params.put("fix", item.getFix());
                    params.put("target", "a_qzzj");
                    params.put("current_version", AppConstants.CURRENT_VERSION);


                    if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                        UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                        ((UploadPresenter3) getPresenter()).uploadVideoFileWithCheck(mark, uploadingPath, item.getFlag());
                    } else {
                        getPresenter().pollToken(params, uploadingPath, item.getFlag());
                    }

                }
                break;
            case 27:
                params.put("member_id", user_id);
                params.put("img_title", item.getName());
                params.put("size", item.getSize());
                params.put(DEPOSIT_TIME, item.getTime());
                // Photographs also send the security code stored on the record.
                params.put("security_code", item.getSecurity_code());
                params.put("description", "");
                params.put("site", item.getSite());
                params.put("imei", item.getImei());
                params.put("target", "a_qzzj");
                params.put("current_version", AppConstants.CURRENT_VERSION);
                if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                    ((UploadPresenter3) getPresenter()).uploadPhotograph(mark, uploadingPath);
                } else {
                    getPresenter().verifyToken(params, uploadingPath);
                }

                break;
            case 29:
                // E-commerce captures split the same way as case 26: "jpg" records go as images,
                // anything else as video.
                if (item.getFix().equals("jpg")) {
                    params.put("member_id", user_id);
                    params.put("file_title", item.getName());
                    params.put("size", item.getSize());
                    params.put(DEPOSIT_TIME, item.getTime());
                    params.put("description", "");
                    params.put("site", item.getSite());
                    params.put("imei", item.getImei());
                    params.put("fix", item.getFix());
                    params.put("target", "a_qzzj");
                    params.put("current_version", AppConstants.CURRENT_VERSION);


                    if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                        UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                        ((UploadPresenter3) getPresenter()).checkBeforeUpload(mark, uploadingPath);
                    } else {
                        getPresenter().revokeToken(params, uploadingPath);
                    }


                } else {
                    params.put("member_id", user_id);
                    params.put("file_title", item.getName());
                    params.put("time_length", item.getTime_length() + "");
                    params.put("width", item.getWidth());
                    params.put("height", item.getHeight());
                    params.put("size", item.getSize() + "");
                    params.put(DEPOSIT_TIME, item.getTime());
                    params.put("description", "");
                    params.put("site", item.getSite());
                    params.put("imei", item.getImei());
                    params.put("fix", item.getFix());
                    params.put("target", "a_qzzj");
                    params.put("current_version", AppConstants.CURRENT_VERSION);


                    if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                        UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                        ((UploadPresenter3) getPresenter()).uploadVideoFile(mark, uploadingPath, item.getFlag());
                    } else {
                        getPresenter().validateToken(params, uploadingPath, item.getFlag());
                    }

                }
                break;
            case 20:
                params.put("member_id", user_id);
                params.put("img_title", item.getName());
                params.put("size", item.getSize());
                params.put(DEPOSIT_TIME, item.getTime());
                params.put("description", "");
                params.put("site", item.getSite());
                params.put("imei", item.getImei());
                params.put("target", "a_qzzj");
                params.put("current_version", AppConstants.CURRENT_VERSION);


                if (UploadResumeManager.getInstance().isUploadValid(uploadingPath)) {
                    UploadMark mark = UploadResumeManager.getInstance().findMark(uploadingPath);
                    ((UploadPresenter3) getPresenter()).uploadScan(mark, uploadingPath);
                } else {
                    getPresenter().encodeToken(params, uploadingPath);
                }
                break;
        }
    }


    /**
     * 启动dialog activity
     */
    private void openDialogActivity(FileItem file, int mode) {
        // DialogActivity reads the record under "file_bean" and the type code under "act_type".
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_bean", file);
        bundle.putInt("act_type", mode);
        gotoActivity(DialogActivity.class, false, bundle);
    }

    /**
     * 弹出提示框
     */
    private void showTipDialog() {
        try {
            // Any failure while building or showing the tip dialog, for example when the fragment
            // has no activity, is caught and only printed.
            new CertificateDialog.Builder(getActivity())
                    .setCertLevel(2)
                    .create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void hideLoading() {
        // Closes the upload progress dialog shown by showEmpty.
        if (progressDialog != null) progressDialog.dismiss();
    }

    @Override
    public void showResult(boolean flag, String msg) {
        // On failure only a toast is shown; the local record, uploadingPath and the counters are
        // left unchanged.
        if (flag) {
            ToastUtils.showToastText(msg);
            // The local record, and an imported file's entry in the other list, are removed by the
            // path saved in uploadFile before uploadingPath is cleared.
            DatabaseHelper.getInstance().deleteFileByPath(uploadingPath);
            // Only type 25 records are also tracked in AppState's other-item list, added by
            // importFile's default branch.
            if(currentFileType == 25){
                AppState.getInstance().removeOtherItem(uploadingPath);
            }
            // Clearing the path after both removals means a second success callback cannot delete
            // the same record again.
            uploadingPath = "";
            //刷新列表数据
            reloadFileList();
            //更新旧用户缓存
            updateUserFileCount();
            // reloadFileList resets uploading; the counter update and the analytics event still
            // read currentFileType, which uploadFile set and which stays unchanged here.
            reportUserStats();

            //统计上传数目
            reportSaveEvent();
        } else {
            ToastUtils.showToastText("上传失败，请稍后重试");
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Presenter streams bound through this transformer end when the fragment pauses, not when
        // it is destroyed.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public void showMessage(String msg) {
        // Called with a message instead of a list; the message text itself is not shown.
        AppLog.info("isDelAd=" + isDelAd + ",isUpLoad=" + uploading);
        //优先考虑广告展示，其次是空白布局
        if (!isDelAd && AppState.getInstance().isEvidenceEnabled(1)) {
            // The ad is preferred over the empty view, so with ads enabled and not yet closed the
            // empty layout is not shown here.
            loadAd();
        } else {
            if (mLoadStatusLayout != null) mLoadStatusLayout.setLayoutStatus(1);
        }

    }

    @Override
    public void showProgress(int percent) {

        // Updates the upload progress dialog; a null dialog means initUploadDialog has not yet
        // run, and the update is ignored.
        if (progressDialog != null) progressDialog.setProgress(percent);
    }

    @Override
    public void showItems(List<FileItem> items) {
        // The count covers only the file records received, not any ad row added later.
        int size = items.size();

        // 通知文件数量
        EventMessage eventMessage = new EventMessage(66);
        // Event 66 with the file count is posted even when the adapter is null.
        eventMessage.setFileCount(size);
        EventBus.getDefault().post(eventMessage);

        if (adapter != null) {
            // The adapter's data is replaced in place, which also drops any ad row until loadAd
            // inserts a new one.
            adapter.getData().clear();
            adapter.addData(items);
            adapter.notifyDataSetChanged();

            AppLog.info("isDelAd=" + isDelAd + ",isUpLoad=" + uploading);
            //优先考虑广告展示，其次是空白布局
            if (!isDelAd && AppState.getInstance().isEvidenceEnabled(1)) {
                // An ad request takes the place of the empty view; the empty layout appears only
                // when no ad is requested and the list is empty.
                loadAd();
            } else if (items.size() == 0) {
                if (mLoadStatusLayout != null) mLoadStatusLayout.setLayoutStatus(1);
            }
        }

    }

    private void loadAd() {
        if (!AdManager.getInstance().isAdEnabled("87")) return;
        // Nothing is requested when ad slot "87" is disabled; when the list is empty, message 2
        // shows the loading state until the ad callback sends message 1.
        AppLog.info("请求广告");

        //刚开始没有数据的时候显示加载状态
        if (adapter.getData().size() == 0) mHandler.sendEmptyMessage(2);
        //广告位ID
        NativeUnifiedAD mAdManager = new NativeUnifiedAD(mContext, "YOUR_NATIVE_AD_POS_ID", new NativeADUnifiedListener() {
            // Both callbacks run after the request finishes, so they check the adapter again
            // before touching the list.
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Log.e("AD_DEMO", "onADLoaded==" + "本地" + "==" + 1);
                // Message 1 ends the loading state whether or not an ad is usable.
                mHandler.sendEmptyMessage(1);
                AppLog.info("onADLoaded:" + list.size());
                // Only the first returned ad is used, matching loadData(1) below.
                NativeUnifiedADData ad = list.get(0);
                if (adapter != null && ad != null) {

                    //先移出原来的广告，再添加返回的广告
                    int pos = -1;
                    // The loop stops at the first ad row, so at most one old ad is removed before
                    // the new one is added.
                    List<FileItem> datas = adapter.getData();
                    for (int i = 0; i < datas.size(); i++) {
                        FileItem data = datas.get(i);
                        if (data.getItemType() == 1002) {
                            pos = i;
                            break;
                        }
                    }
                    if (pos >= 0) datas.remove(pos);

                    //添加到列表中
                    FileItem advData = new FileItem();
                    // The ad row is an empty FileItem marked with item type 1002; the adapter
                    // keeps the ad data separately through setNativeAd.
                    advData.setItemType(1002);
                    adapter.setNativeAd(ad);
                    //广告位置
                    if (adapter.getData().size() >= 3) {
                        // With three or more rows the ad becomes the third row, for example five
                        // files give files 1 and 2, the ad, then files 3 to 5; with fewer rows it
                        // is appended at the end.
                        adapter.addData(2, advData);
                    } else {
                        adapter.addData(advData);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // With no ad, message 1 ends the loading state and, on an empty list, shows the
                // empty view.
                mHandler.sendEmptyMessage(1);
                Log.e("AD_DEMO", "onNoAD==" + adError.getErrorMsg());
            }
        });
        // Requests one ad from this native ad unit.
        mAdManager.loadData(1);
    }

    @Override
    public void showNamedCount(String name, int counts) {
        AppLog.info("保存成功");
        // The codes match the action values importFile passes to bindToken: 1 saves a picture, 2 a
        // video, 3 an audio record, each from tempPath; other codes save nothing.
        switch (counts) {
            case 1://保存图片
                saveScreenshotFile();
                break;
            case 2:
                //保存视频
                saveVideoFile();
                break;
            case 3:
                //保存音频
                saveAudioFile();
                break;
        }
        // The import has ended, so later loading reverts to the status layout instead of a dialog.
        uploading = false;
    }

    @Override
    public void showEmpty() {

        //清除等待中的消息
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);

        // All pending handler work is cancelled first, including the resume timers, so an old
        // retry prompt cannot appear over the progress dialog.
        if (progressDialog != null) progressDialog.show();
    }

    @Override
    public void showError(String error) {
        ToastUtils.showToastText(error);
    }

    @Override
    public void showLoadingDialog(String msg) {
        // While uploading, a dialog is shown only when dadaed is false; either way dadaed is then
        // cleared, so with its initial true value the first call in an upload shows nothing and
        // later calls do.
        if (uploading) {
            if (!dadaed) {
                showCustomDialog(msg, false);
            }
            dadaed = false;
        } else {
            // Without an upload, loading appears in the status layout as state 3.
            if (mLoadStatusLayout != null) mLoadStatusLayout.setLayoutStatus(3);
        }
    }

    @Override
    public void showRetry() {
        ToastUtils.showToastText("导入文件失败");
        // Clears uploading so the next load uses the status layout again.
        uploading = false;
    }

    @Override
    public void showToast(String content) {

    }

    @Override
    public void showCurrencyCheck(CheckUploadOrExportCurrency cur) {

        // Closes the wait dialog opened by checkExportCurrency.
        dismissDialog();
        if (cur != null) {
            // The check's isEnough value is passed as showCurrencyDialog's supportDomestics, which
            // decides whether confirm uploads or opens the recharge screen; the enough argument is
            // always false here.
            showCurrencyDialog("本次存证需要消耗 " + cur.getCost() + " 个取证币", cur.getCurrency(), cur.getStorage_num(), cur.isEnough(), false);
        } else {
            ToastUtils.showToastText("获取信息失败，请稍后重试");
        }
    }

    /**
     * 检测查校对扣费
     */
    private void checkExportCurrency() {

        // Builds the cost-check request for selectedItem and opens a wait dialog; it must only run
        // after an upload tap has set selectedItem.
        String user_id = AppState.getInstance().getUserId();
        String channelType = AppState.getInstance().getChannel(mContext);
        // Type codes 11, 12 and any code not listed below keep the default "audio".
        String fileType = "audio";
        switch (selectedItem.getFileType()) {
            case 13:
                fileType = "screencap";
                break;
            case 14:
                fileType = "video";
                break;
            case 15:
                fileType = "screenshot";
                break;
            case 20:
                fileType = "scan_doc";
                break;
            case 25:
                fileType = "fother";
                break;
            case 26:
                fileType = "web";
                break;
            case 27:
                fileType = "photograph";
                break;
            case 28:
                fileType = "short_video";
                break;
            case 29:
                fileType = "ecommerce";
                break;
        }
        // A record whose export was already paid is sent with is_export "1".
        String isExport = selectedItem.isExportPayed() ? "1" : "0";

        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", user_id);
        params.put("file_type", fileType);
        params.put("is_export", isExport);
        // The duration is converted by AppState.calculateSegment using the type name chosen above.
        params.put("time_length", AppState.getInstance().calculateSegment(fileType, selectedItem.getTime_length()));
        params.put("operate_type", "1");
        params.put("channel", channelType);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        getPresenter().requestToken(params);

        showCustomDialog("");
    }

    @Override
    public TokenPresenter createPresenter() {
        // The presenter is created with the current context and kept in uploadPresenter, so
        // reportUserStats, the cancel listener and the retry dialog can call UploadPresenter3
        // methods directly.
        uploadPresenter = new UploadPresenter3(mContext);
        return uploadPresenter;
    }

    @Override
    public MultiSelectView createView() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //权限设置返回后上传选中的文件
        if (resultCode == Activity.RESULT_OK) {
            // Only the permission screen's RESULT_OK triggers an upload; the file picker's request
            // code 2222 is not handled here.
            if (requestCode == PERMISSION_CODE) {
                // Uploads selectedItem after 500 ms; posted on the status layout, so clearing
                // mHandler does not cancel it.
                mLoadStatusLayout.postDelayed(this::uploadSelectedFile, 500L);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops EventBus from delivering reload or ad events to a fragment
        // that is being destroyed.
        unregisterEventBus(this);

        if (adapter != null) {
            adapter.setSelectMode(false);
            adapter.destroy();
        }

        // Removes the delayed refreshAfterPermission and any pending resume restart or retry
        // prompt so none run after destruction.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // These event types all reload the list; 55 is also posted by this fragment's own save
        // methods.
        switch (message.getEventType()) {
            case 55:
            case 65:
            case 71:
            case 73:
            case 74:
            case 77:
                //重新加载未存证列表
                reloadFileList();
                break;
            case 85: // 移除广告
                // When the adapter is null the method returns at once, skipping the rest of the
                // switch.
                int pos = -1;
                if (adapter == null) return;
                List<FileItem> items = adapter.getData();
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        FileItem item = items.get(i);
                        if (item.getItemType() == 1002) {
                            // The loop does not break, so with several ad rows the last one is
                            // removed; for example rows 2 and 4 both being ads removes row 4.
                            pos = i;
                        }
                    }
                    if (pos != -1) {
                        items.remove(pos);
                        adapter.notifyDataSetChanged();

                        // 如果没有数据，显示空布局
                        if (adapter.getData().size() == 0) {
                            mLoadStatusLayout.setLayoutStatus(1);
                        }
                        // Marks the ad as removed only when an ad row was actually found.
                        isDelAd = true;
                    }
                }

                break;
        }
    }

    @OnClick({R.id.file_add_layout})
    public void onViewClicked(View view) {
        // Repeated fast taps on the same view are ignored.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.file_add_layout:
                // When permissions still need to be requested, the permission screen opens and the
                // picker does not; the user must tap again after granting.
                if (PermissionUtils.checkPermissionsForRequest(mContext, PERMISSION_CODE)) {
                    PermissionDialogActivity.launchInNewTask(
                            mContext,
                            "文件列表需要的权限",
                            "文件列表需要的核心权限（拒绝将会无法工作）",
                            PERMISSION_CODE);
                    return;
                } else {
                    openFilePicker();
                }

                break;
        }
    }

    public void openFilePicker() {
        // Opens a single-file picker at the shared storage root with request code 2222.
        new FilePicker()
                .withActivity((Activity) mContext)
                .withRequestCode(2222)
                .withStartPath("/storage/emulated/0")
                .withMultiMode(false)
                .start();
    }

    @Override
    public void showPair(String path, String filePath) {
        // The first argument becomes uploadFileWithSign's filePath, which is sent to refreshToken,
        // and the second becomes its path, which is sent as file_id when not empty.
        uploadFileWithSign(path, filePath);
    }

    @Override
    public void hideLoadingDialog() {
        // While uploading, the modal dialog is closed; otherwise the whole status layout is hidden
        // with GONE.
        if (uploading) {
            dismissDialog();
        } else {
            if (mLoadStatusLayout != null) mLoadStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 带签名参数的上传文件
     */
    private void uploadFileWithSign(String filePath, String path) {
        // Same guest check as uploadFile; it uses currentFileType and selectedItem from the upload
        // already in progress.
        String user_id = AppState.getInstance().getUserId();
        if ("-1".equals(user_id)) {
            showLoginDialog();
            return;
        }

        // Maps the type code to the same names as checkExportCurrency, with "audio" for 11, 12 and
        // unlisted codes.
        String fileType = "audio";
        switch (currentFileType) {
            case 13:
                fileType = "screencap";
                break;
            case 14:
                fileType = "video";
                break;
            case 15:
                fileType = "screenshot";
                break;
            case 20:
                fileType = "scan_doc";
                break;
            case 25:
                fileType = "fother";
                break;
            case 26:
                fileType = "web";
                break;
            case 27:
                fileType = "photograph";
                break;
            case 28:
                fileType = "short_video";
                break;
            case 29:
                fileType = "ecommerce";
                break;
        }

        // 是否导出
        String isExport = selectedItem.isExportPayed() ? "1" : "0";

        // 秒为单位的时间戳
        String nowTime = System.currentTimeMillis() + "";
        // Dropping the last three digits turns milliseconds into whole seconds, for example
        // "1234567890123" becomes "1234567890"; the value is truncated, not rounded.
        nowTime = nowTime.substring(0, nowTime.length() - 3);


        HashMap<String, Object> params = new HashMap<>();
        params.put("member_id", user_id);   // 用户id
        params.put("operate_type", "1"); // 操作类型
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);

        // 签名
        String sign = SignUtil.sign(params, nowTime);

        // The signature is computed before file_type, file_id, is_export, time_length and
        // timestamp are added, so it covers only member_id, operate_type, target, current_version
        // and the time; moving a put above the sign call changes what is signed.
        params.put("sign", sign);   // 签名
        params.put("file_type", fileType);  //文件类型
        // file_id is sent only when the second showPair value is not empty.
        if (!StringUtils.isEmpty(path)) {
            params.put("file_id", path);// 文件id
        }
        params.put("is_export", isExport); //是否导出
        params.put("time_length", AppState.getInstance().calculateSegment(fileType, selectedItem.getTime_length()));  //时长
        params.put("timestamp", nowTime); // 时间戳 秒为单位
        getPresenter().refreshToken(params, filePath);
    }

    public void importFile(String path, String type) {

        // Action 4 marks a "fother" import; any other type is classified by PictureMimeType, where
        // 1 is picture, 2 video and 3 audio.
        int action = 0;
        if (type.equals("fother")) {
            action = 4;
        } else {
            action = PictureMimeType.isPictureType(type);
        }

        AppLog.info("导入类型：" + action);


        // One generated name is shared by the target path or display name chosen below.
        String temp = AppState.getInstance().generateFileName(System.currentTimeMillis());
        switch (action) {
            case 1:
                // Pictures, audio and video get a new target path in the app's own directories
                // with a fixed suffix, and the presenter receives the source path, this target and
                // the action code.
                tempPath = FileUtils.getPictureDir() + "导入图片_" + temp + ".jpg";
                break;
            case 3:
                tempPath = FileUtils.getAudioDir() + "导入音频_" + temp + ".wav";
                break;
            case 2:
                tempPath = FileUtils.getVideoDir() + "导入视频_" + temp + ".mp4";
                break;
            default:
                // Any action other than 1 to 3 keeps the user's original path, saves a type 25
                // record at once and adds the path to AppState's other-item list.
                String fix = FileUtils.getFileExtension(path);
                tempPath = path;
                saveOtherFile("导入其他_" + temp, fix);
                AppState.getInstance().addOtherItem(tempPath);
                break;
        }

        // Clearing dadaed makes showLoadingDialog show its dialog on the first call of this
        // import.
        dadaed = false;
        // Only a "fother" import skips the presenter; for example an action of 0 both saves the
        // record above and still calls bindToken with the original path.
        if (action != 4) {
            uploading = true;
            ToastUtils.showToastText("正在加载中，请耐心等候不要离开...");
            getPresenter().bindToken(path, tempPath, action);
        }
    }

    /**
     * Starts true, so a showLoadingDialog call during an upload shows no dialog until importFile
     * or an earlier call clears the flag.
     */
    private boolean dadaed = true;


}
