/*
 * Runs the scan-evidence page: a guarded tap on the scan button leads through a permission check
 * and MobileCheckActivity to the photo screen, and the scanned result comes back as an event. On
 * click, the fragment refuses while the shared request code is 1002 or 1003, then either shows the
 * permission page for request 1005 or starts MobileCheckActivity with type 9. The EventBus handler
 * reacts to event 84 carrying obtain type 9 by muting and launching TakePhotoActivity. It reacts
 * to event 68 by unmuting and saving the returned path. Saving stores an uncertified FileItem of
 * type 20, posts event 55 and opens DialogActivity for it.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import app.permission.PermissionUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import clicks.ClickUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.mvp.ui.activity.CropActivity;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.mvp.ui.activity.TakePhotoActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import app.capture.AppState;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.StringUtils;
import app.util.ToastUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


public class ScanFragment extends BaseLazyFragment {
    @BindView(R.id.open_scan)
    ImageButton mOpenScan;
    @BindView(R.id.my_scan_file)
    FloatingActionButton mMyScanFile;
    @BindView(R.id.top_bar_layout)
    RelativeLayout mTopBarLayout;
    
    // 标记是否刚从相册选择图片后进入裁剪页
    private boolean hasPickedImage = false;
    // 未认证文件保留时间：48小时（毫秒）
    private final long retentionMillis = 48L * 60 * 60 * 1000;

    /**
     * Callers get an empty arguments bundle, so the fragment reads no launch options.
     */
    public static ScanFragment newInstance() {
        ScanFragment fragment = new ScanFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 保存扫描结果到本地并显示对话框
     */
    private void saveScannedFile(String noticePath) {
        // An empty path ends here: nothing is stored, no list-refresh event is posted and no
        // dialog opens.
        if (StringUtils.isEmpty(noticePath)) {
            return;
        }
        
        // The record time comes from the last upload time kept in AppState, not from the current
        // clock, and is stored in seconds.
        long mTime = AppState.getInstance().getLastUploadTime();
        String userId = AppState.getInstance().getUserId();
        File file = new File(noticePath);
        // Only the part before the first dot becomes the display name, so "scan_01.jpg" gives
        // "scan_01" and "a.b.jpg" gives just "a".
        String[] names = file.getName().split("\\.");

        FileItem fileItem_scan = new FileItem();
        fileItem_scan.setFilePath(noticePath);
        fileItem_scan.setName(names[0]);
        fileItem_scan.setImgUrl(noticePath);
        fileItem_scan.setTime("" + DateUtils.millisToSeconds(mTime));
        fileItem_scan.setSize("" + file.length());
        fileItem_scan.setUserId(userId);
        // Type 20 matches the type passed to FileListActivity from the "my files" button and the
        // act_type handed to the dialog below.
        fileItem_scan.setFileType(20);
        fileItem_scan.setImei(AppState.getInstance().getDeviceId(mContext));
        fileItem_scan.setSite(AppState.getInstance().getLocationText());
        fileItem_scan.setIs_certified("0"); // 未认证
        // The expiry is the current time plus 172,800,000 ms (48 × 60 × 60 × 1000).
        fileItem_scan.setStopTime(System.currentTimeMillis() + retentionMillis); // 48小时后到期
        fileItem_scan.setState("0");
        // The record is saved before event 55 is posted, so a list that reloads on that event can
        // already find it.
        fileItem_scan.save();
        
        // 发送事件通知文件列表更新
        EventBus.getDefault().post(new EventMessage(55));
        
        // 显示对话框
        openDialog(fileItem_scan, 20);
    }

    /**
     * 打开存证对话框
     */
    private void openDialog(FileItem fileItems, int act_type) {
        // DialogActivity reads the item under "file_bean" and the mode under "act_type"; the item
        // must be Serializable to fit in the bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_bean", fileItems);
        bundle.putInt("act_type", act_type);
        gotoActivity(DialogActivity.class, false, bundle);
    }

    /**
     * 启动拍照页面
     */
    private void startTakePhoto() {
        // Muting is undone in onResume and again when event 68 delivers the result.
        AppState.getInstance().setMuted(true); // 启动相机前静音
        TakePhotoActivity.launch(mContext);
        EventBus.getDefault().post(new EventMessage(44));
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_scan_obtain;
    }

    @Override
    protected void init() {
        // Registration lets onMessageEvent receive results; it is paired with the unregister in
        // onDestroy.
        registerEventBus(this);
        
        // 隐藏顶部导航栏
        mTopBarLayout.setVisibility(View.GONE);
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * 处理图片选择和拍照结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful picks with the selector's CHOOSE_REQUEST code are handled; every other
        // result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 从相册或相机选择图片
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is used, and an empty result list would throw here.
                LocalMedia localMedia = localMedias.get(0);
                String mImagePath;
                // A compressed item is read from its compressed path rather than its original one.
                if (localMedia.isCompressed()) {
                    // 如果压缩了，就要获取压缩路径
                    mImagePath = localMedia.getCompressPath();
                    AppLog.info("压缩");
                } else {
                    mImagePath = localMedia.getPath();
                    AppLog.info("正常");
                }
                AppLog.info("图片路径=" + mImagePath);
                if (StringUtils.isEmpty(mImagePath)) {
                    ToastUtils.showToastText("图片获取失败！");
                } else {
                    AppLog.info("图片结果返回=======");
                    // 标记已选择图片，启动裁剪页面
                    hasPickedImage = true;
                    // 延迟打开裁剪页面
                    String finalMImagePath = mImagePath;
                    // Posting through the button's view queues the crop screen on the UI thread
                    // about 50 ms later, after this result callback has returned.
                    mOpenScan.postDelayed(() -> {
                        CropActivity.Companion.start(mContext, finalMImagePath);
                    }, 50);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the fragment while it is
        // torn down.
        unregisterEventBus(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        int event_type = eventMessage.getEventType();
        switch (event_type) {
            case 84:
                int obtainType = eventMessage.getObtainType();
                // Type 9 is the same type this fragment passes to MobileCheckActivity, so other
                // pages' obtain types are skipped.
                if (obtainType == 9) {
                    startTakePhoto();
                }
                break;
            case 68: // 获取扫描结果
                // Unmuting pairs with the mute set in startTakePhoto.
                AppState.getInstance().setMuted(false);
                saveScannedFile(eventMessage.getFilePath());
                break;
            case 73:
            case 74:
                    // After the permission page answers, the camera and storage permissions are
                    // checked again. Only a perType of 1005, the request code used on click,
                    // restarts the check flow.
                    int actionPerType = eventMessage.getPerType();
                    // 需要相机和存储权限
                    if (PermissionUtils.hasPermission(mContext, Manifest.permission.CAMERA)
                            && PermissionUtils.hasStoragePermission(mContext)
                            && actionPerType == 1005) {
                        MobileCheckActivity.Companion.start(mContext, 9);
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppState.getInstance().setMuted(false);
    }

    @OnClick({R.id.top_bar_left_layout, R.id.open_scan, R.id.my_scan_file})
    public void onViewClicked(View view) {
        // The per-id fast-click guard runs on top of the debouncing listener installed by the view
        // binding.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.top_bar_left_layout:
                break;
            case R.id.open_scan:
                // 录音或录屏过程中不能扫描取证
                int recordingState = AppState.getInstance().getRequestCode();
                // A request code of 1002 or 1003 in AppState blocks scanning with the matching
                // message and starts nothing.
                if (recordingState == 1002) {
                    ToastUtils.showToastText("录音过程中不能进行扫描取证");
                    return;
                }
                if (recordingState == 1003) {
                    ToastUtils.showToastText("录屏过程中不能进行扫描取证");
                    return;
                }
                // Request code 1005 travels with the permission page and comes back as the perType
                // checked for events 73 and 74.
                if (PermissionUtils.checkPermissionsForRequest(mContext, 1005)) {
                    // 缺少权限，显示权限说明页面
                    PermissionDialogActivity.launchInNewTask(mContext, "扫描取证需要的权限", "扫描需要的核心权限（拒绝将会无法工作）", 1005);
                } else {
                    MobileCheckActivity.Companion.start(mContext, 9);
                }
                break;
            case R.id.my_scan_file:
                // Opens the file list filtered to type 20, the type saveScannedFile stores.
                FileListActivity.launch(mContext, 20);
                break;
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // This page runs without a presenter or view contract and returns null for both.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }
}
