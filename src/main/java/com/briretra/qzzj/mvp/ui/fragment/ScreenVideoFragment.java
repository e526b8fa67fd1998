/*
 * Runs the video-evidence page. The start button refuses while the shared request code is 1002 or
 * 1003, then either shows the permission page for request 1004 or starts MobileCheckActivity with
 * type 8. Event 84 with obtain type 8 starts capture: if a device camera can be opened, it is
 * released and CameraActivity records; otherwise PictureSelector records and returns with request
 * code 188. Both routes end in saveVideoItem. For the camera route the path arrives as a
 * CameraVideoEvent, and for the selector route it comes back through onActivityResult.
 * saveVideoItem stores an uncertified FileItem of type 14, posts event 55 and opens DialogActivity
 * with act_type 14.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import app.permission.PermissionUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

import butterknife.BindView;

import app.dialog.UploadProgressDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.android.FragmentEvent;

import app.contract.EmptyPresenterN;
import app.contract.EmptyView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.SettingsPresenter;

import org.greenrobot.eventbus.ThreadMode;

import app.util.DateUtils;
import app.util.ToastUtils;
import app.util.AppLog;
import app.util.VideoThumbnailUtils;
import app.bootstrap.FileUtils;
import app.util.FileManager;
import app.util.StringUtils;

import y.mycamera.CameraActivity;

import app.capture.AppState;

import y.mycamera.event.CameraVideoEvent;

public class ScreenVideoFragment extends BaseLazyFragment<EmptyView, EmptyPresenterN> implements EmptyView {
    @BindView(R.id.screen_video_start)
    ImageButton IBtn_start;
    @BindView(R.id.my_video2)
    FloatingActionButton mVideOpen;

    /**
     * Holds the camera opened by openCamera; startCameraCapture releases it and sets it back to
     * null straight after the probe.
     */
    private Camera camera = null;
    /**
     * Set in createPresenter and used by the upload dialog's cancel handler.
     */
    private SettingsPresenter presenter;
    private UploadProgressDialog uploadDialog;
    /**
     * Read only by the cancel handler, which acts on it only when it is non-null.
     */
    private FileItem pendingFile; // 待上传的文件
    // 未认证文件保留时间：48小时（毫秒）
    private final long retentionMillis = 48L * 60L * 60L * 1000L;
    private boolean hasPickedVideo = false;

    public static ScreenVideoFragment newInstance() {
        ScreenVideoFragment fragment = new ScreenVideoFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_screen_video;
    }

    @Override
    protected void init() {
        // Registration is needed for both onMessageEvent overloads and is undone in onDestroy.
        registerEventBus(this);
        initUploadDialog();
        IBtn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVideoPermissionAndRecord();
            }
        });

        mVideOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileListActivity.launch(mContext, 14);
            }
        });

    }

    private void initUploadDialog() {
        // The dialog is built only once, but the cancel listener is attached again on every call.
        if (uploadDialog == null) {
            uploadDialog = new UploadProgressDialog.Builder(getActivity())
                    .setTitle("上传中...")
                    .build();
            uploadDialog.setOutsideCancelable(false);
        }

        uploadDialog.setListener(new UploadProgressDialog.CancelListener() {
            @Override
            public void onCancel() {
                // Cancelling logs out through the presenter only if createPresenter has already
                // run.
                if (presenter != null) {
                    presenter.logout();
                }
                // 取消上传时重置文件状态并保存
                if (pendingFile != null) {
                    // A cancelled upload resets the file's state to "0", saves it again and posts
                    // event 55 so lists refresh.
                    pendingFile.setState("0");
                    pendingFile.save();
                    ToastUtils.showToastText("文件上传失败，已保存至“我的文件”-->“未存证文件”");
                    
                    // 发送事件通知文件列表更新
                    EventBus.getDefault().post(new EventMessage(55));
                }
            }
        });
    }

    private Camera openCamera() {
        if (camera == null) {
            try {
                // 使用后置摄像头
                camera = Camera.open();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return camera;
    }

    private void checkVideoPermissionAndRecord() {
        // The request code stored in AppState decides whether another recording blocks video
        // capture.
        int currentState = AppState.getInstance().getRequestCode();
        
        // 录音过程中不能进行视频取证
        if (currentState == 1002) {
            ToastUtils.showToastText("录音过程中不能进行视频取证");
            return;
        }
        
        // 录屏过程中不能进行视频取证
        if (currentState == 1003) {
            ToastUtils.showToastText("录屏过程中不能进行视频取证");
            return;
        }
        
        // Request code 1004 travels with the permission page and returns as the perType checked
        // for events 73 and 74.
        if (PermissionUtils.checkPermissionsForRequest(mContext, 1004)) {
            // 缺少必要权限，显示权限说明页面
            PermissionDialogActivity.launchInNewTask(mContext, "视频取证需要的权限", "视频需要的核心权限（拒绝将会无法工作）", 1004);
        } else {
            // Type 8 is the obtain type that event 84 must carry to start startCameraCapture.
            MobileCheckActivity.Companion.start(mContext, 8);
        }
    }

    /**
     * Builds and saves the video record from the file path and the thumbnail data. The fallback
     * paths pass an empty thumbnail, 0 × 0 size and empty duration.
     */
    private void saveVideoItem(String filePath, String thumbPath, int width, int height, String duration) {
        AppState.getInstance().setMuted(false);
        
        String userId = AppState.getInstance().getUserId();
        FileItem fileItem_vedio = null;
        File file = new File(filePath);
        String oldPicFile = file.getName();
        String[] parts = null;
        String oldPicFile1 = oldPicFile;
        // A name without a dot is used whole; otherwise only the part before the first dot is
        // kept, so "clip.01.mp4" becomes "clip".
        if (oldPicFile.contains(".")) {
            parts = oldPicFile.split("\\.");
            oldPicFile1 = parts[0];
        }
        fileItem_vedio = new FileItem();
        fileItem_vedio.setFilePath(filePath);
        fileItem_vedio.setName(oldPicFile1);
        fileItem_vedio.setVideoUrl(filePath);
        // The time comes from AppState's last upload time, stored in seconds.
        fileItem_vedio.setTime("" + DateUtils.millisToSeconds(AppState.getInstance().getLastUploadTime()));
        fileItem_vedio.setSize("" + file.length());
        fileItem_vedio.setUserId(userId);
        // The flag field carries the thumbnail path, or "" when thumbnail extraction failed.
        fileItem_vedio.setFlag(thumbPath);
        fileItem_vedio.setUserId(AppState.getInstance().getUserId());
        fileItem_vedio.setWidth(String.valueOf(width)); // 设置图像宽度
        fileItem_vedio.setHeight(String.valueOf(height)); // 设置图像高度
        fileItem_vedio.setTime_length(duration); // 设置时长
        // Type 14 matches the filter used by the "my video" button and the act_type sent in
        // openDialog.
        fileItem_vedio.setFileType(14);
        fileItem_vedio.setImei(AppState.getInstance().getDeviceId(mContext));
        fileItem_vedio.setSite(AppState.getInstance().getLocationText());
        fileItem_vedio.setIs_certified("0"); // 未认证
        // The expiry is the current time plus 172,800,000 ms (48 × 60 × 60 × 1000).
        fileItem_vedio.setStopTime(System.currentTimeMillis() + retentionMillis); // 48小时后到期
        AppLog.debug(fileItem_vedio.toString());
        fileItem_vedio.setState("0");
        // The record is saved before event 55 is posted and the dialog opens, so both see the
        // stored item.
        fileItem_vedio.save();
        
        // 发送事件通知文件列表更新
        EventBus.getDefault().post(new EventMessage(55));
        
        openDialog(fileItem_vedio);
    }

    private void openDialog(FileItem fileItems) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_bean", fileItems);
        bundle.putInt("act_type", 14);
        gotoActivity(DialogActivity.class, false, bundle);
    }

    /**
     * 启动相机录制视频
     */
    private void startCameraCapture() {
        // Muting is undone in onResume and at the start of saveVideoItem.
        AppState.getInstance().setMuted(true); // 启动录像前静音
        // The camera is opened only to test whether one is available; a null result chooses the
        // PictureSelector route.
        if (openCamera() == null) {
            // 如果无法获取 Camera 实例，则使用回退方案
            PictureSelector.create(ScreenVideoFragment.this)
                    .openCamera(PictureMimeType.ofVideo())
                    .videoQuality(1)
                    .compress(true)
                    .forResult(188);
        } else {
            // Releasing the probed camera frees it before CameraActivity starts, because only one
            // Camera client can hold a device camera at a time.
            camera.release();
            camera = null;
            startActivity(new Intent(getActivity(), CameraActivity.class));
        }
        // Event 44 is posted whichever capture route was taken.
        EventBus.getDefault().post(new EventMessage(44));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            LocalMedia localMedia = selectList.get(0);
            // The recorded file is moved from the selector's path into the app's video file
            // location before any metadata is read.
            String targetVideoPath = FileUtils.getVideoFile(true).getPath();
            String mImagePath = localMedia.getPath();
            // A missing source path is passed as an empty string, not null.
            boolean result = FileManager.moveFile(StringUtils.isEmpty(mImagePath) ? "" : mImagePath, targetVideoPath);
            if (result) {
                try {
                    // The extracted frame supplies the width and height. A null frame or any other
                    // exception falls through to the catch.
                    Bitmap mBitmap = VideoThumbnailUtils.extractFrame(targetVideoPath);
                    String time_length = VideoThumbnailUtils.extractDuration(targetVideoPath);
                    String thumbPath = VideoThumbnailUtils.saveThumbnail(targetVideoPath);
                    saveVideoItem(targetVideoPath, thumbPath, mBitmap.getWidth(), mBitmap.getHeight(), time_length);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The video is still saved when metadata extraction fails, with an empty
                    // thumbnail, size 0 × 0 and empty duration.
                    saveVideoItem(targetVideoPath, "", 0, 0, "");
                }
            } else {
                // When the move fails, only a log line is written: no record is saved and no
                // dialog opens.
                AppLog.debug("移动文件失败");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CameraVideoEvent event) {
        // 处理录像完成事件
        AppLog.debug("CameraVideoEvent :" + event.getPath());
        // An empty path from CameraActivity is ignored, so nothing is saved.
        if (!StringUtils.isEmpty(event.getPath())) {
            String mImagePath = event.getPath();
            try {
                Bitmap mBitmap = VideoThumbnailUtils.extractFrame(mImagePath);
                String time_length = VideoThumbnailUtils.extractDuration(mImagePath);
                String thumbPath = VideoThumbnailUtils.saveThumbnail(mImagePath);
                int width = mBitmap.getWidth();
                int height = mBitmap.getHeight();
                saveVideoItem(event.getPath(), thumbPath, width, height, time_length);
            } catch (Exception e) {
                e.printStackTrace();
                saveVideoItem(event.getPath(), "", 0, 0, "");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        int event_type = eventMessage.getEventType();
        switch (event_type) {
            case 73:
            case 74:
                // Unlike the scan page, this check also requires RECORD_AUDIO. Only perType 1004,
                // the code used by checkVideoPermissionAndRecord, restarts the check flow.
                int actionPerType = eventMessage.getPerType();
                // 需要相机、录音和存储权限
                if (PermissionUtils.hasPermission(mContext, Manifest.permission.CAMERA)
                        && PermissionUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        && PermissionUtils.hasStoragePermission(mContext)
                        && actionPerType == 1004) {
                    MobileCheckActivity.Companion.start(mContext, 8);
                }
                break;
            case 84:
                int obtainType = eventMessage.getObtainType();
                // Obtain types other than 8 are left for other pages.
                if (obtainType == 8) {
                    startCameraCapture();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the page always clears the mute flag, even if capture never reported back.
        AppState.getInstance().setMuted(false);
    }

    @Override
    public EmptyPresenterN createPresenter() {
        // The presenter is kept in a field so the upload dialog's cancel handler can call logout.
        presenter = new SettingsPresenter(mContext);
        return presenter;
    }

    @Override
    public EmptyView createView() {
        // The fragment itself serves as the view contract.
        return this;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        // Streams composed with this transformer end when the fragment next pauses.
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomDialog(msg);
    }
}
