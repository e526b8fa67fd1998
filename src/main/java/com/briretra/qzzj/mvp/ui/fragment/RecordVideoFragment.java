/*
 * Drives a screen-recording screen: taps on one start button are split by position into start,
 * stop and pause or resume, and recording state changes repaint that button and a timer label. A
 * start first checks the runtime permissions, login and the overlay or background-popup
 * permission, then opens a check activity. A later EventBus message (type 84, obtain type 7) calls
 * startScreenCapture, which starts the float service and recording and sends the task to the back.
 * Other EventBus messages show, update and dismiss an upload progress dialog that init builds.
 * EventBus registration follows onResume and onDestroy, and the FloatRecordHelper listener follows
 * init and onDestroyView.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import app.capture.AppState;
import app.dialog.UploadProgressDialog;
import app.permission.PermissionUtils;
import app.util.AppLog;
import app.bootstrap.FileUtils;
import app.util.FloatRecordHelper;
import app.util.ToastUtils;

import app.context.AppContext;

import config.ScreenRecordConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.VideoCaptureEvent;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.mvp.ui.activity.TransparentActivity;
import com.briretra.qzzj.service.FloatService;
import com.briretra.qzzj.service.RecordVideoService;
import com.briretra.screenrecordlib.record.record50.ScreenRecordActivity;

import listener.PermissionResultListener;
import listener.RecordStateListener;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Gets state changes both from FloatRecordHelper callbacks and from EventBus messages, and
 * repaints the same views for either.
 */
public class RecordVideoFragment extends BaseLazyFragment implements RecordStateListener, PermissionResultListener, View.OnClickListener{
    private String tag = RecordVideoFragment.class.getSimpleName();
    /**
     * These fields are filled by RecordVideoFragment_ViewBinding and stay null until that binding
     * has run.
     */
    @BindView(R.id.record_video_start_record)
    ImageView btn_start_record;
    @BindView(R.id.top_title_text)
    TextView title;
    @BindView(R.id.my_video)
    FloatingActionButton my_video;
    @BindView(R.id.click_to_record)
    TextView time_tips;
    @BindView(R.id.record_video_green)
    Button btn_green;
    @BindView(R.id.btn_back)
    ImageView btn_back;

    /**
     * Leads toward the check activity with value 7, but for one manufacturer string the
     * background-popup permission is checked first. When that permission is missing,
     * waitingOverlayPermission is set so onResume checks again after the user comes back from the
     * permission dialog.
     */
    private void startFloatWindowIfPermitted() {
        // On Xiaomi devices the background popup permission is checked first
        String manufacturer = Build.MANUFACTURER;

        // The match is exact and case-sensitive; every other manufacturer goes straight to the
        // check activity.
        if (manufacturer.equals("Xiaomi")) {
            if (PermissionUtils.isBackgroundPopupAllowed(getActivity())) {
                // Permission satisfied
                MobileCheckActivity.Companion.start(mContext, 7);
            } else {
                waitingOverlayPermission = true;
                // Permission not satisfied, display a dialog for the user to grant permission
                PermissionUtils.showFloatWindowDialog(getActivity(), new PermissionUtils.CancelCallback() {
                    @Override
                    public void onCancel() {
                        ToastUtils.showToastText("权限授予失败，无法开启悬浮窗");
                    }
                });
            }
        } else {
            MobileCheckActivity.Companion.start(mContext, 7);
        }
    }

    /**
     * Passed to the overlay permission dialog and matched again in onActivityResult, so both
     * places must use this same value.
     */
    private final int requestCode = 1001;
    /**
     * Measured again on each ACTION_UP. Down and move events use the last stored width, which
     * stays 0 until the first release, so before then any x at or above 0 counts as the right
     * half.
     */
    private float start_Image_with = 0;
    /**
     * Pending callbacks on this handler are cleared in onDestroyView, so the delayed recording
     * start cannot fire after the view is gone.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean waitingOverlayPermission = false;
    private UploadProgressDialog uploadDialog;

    /**
     * Returns false so the touch is not consumed and the view's normal click processing still
     * runs; onClick has no case for this button.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.record_video_start_record) {

                // While the shared request code is 1002 the touch is refused, and the toast
                // appears only on release so a drag does not repeat it.
                if (AppState.getInstance().getRequestCode() == 1002) {
                    // An audio recording is in progress

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Toast.makeText(mContext,"录音过程中不能进行录屏取证",1).show();
                    }
                } else {
                    handleTouch(event);
                }
            }
            return false;
        }
    };

    /**
     * Release decides the action and down, move or action 11 only preview it. With a width of 200,
     * releasing at x=150 stops recording, at x=60 it pauses or resumes, and at x=250 or x=-5 it
     * does nothing.
     */
    private void handleTouch(MotionEvent event) {
        AppLog.debug("Action" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_UP) {
            start_Image_with = btn_start_record.getMeasuredWidth();
            AppLog.debug("touch  " + event.getX() + " start_Image_with " + start_Image_with);
            if (AppContext.getInstance().isRecording()) {
                if (event.getX() >= start_Image_with / 2 && event.getX() <= start_Image_with) {
                    stopRecording();
                } else if (event.getX() < start_Image_with / 2 && event.getX() >= 0) {
                    pauseOrResumeRecording();
                }
            } else {
                // When the check for request 1003 returns true, the permission activity is opened
                // instead of going on; in both branches the pressed icon goes back to the idle
                // start image.
                if (PermissionUtils.checkPermissionsForRequest(mContext, 1003)) {
                    PermissionDialogActivity.launchInNewTask(mContext, "录屏取证需要的权限", "录屏需要的核心权限（拒绝将会无法工作）",1003);
                    btn_start_record.setImageDrawable(getResources().getDrawable(R.drawable.screenrecordstart));
                } else {
                    btn_start_record.setImageDrawable(getResources().getDrawable(R.drawable.screenrecordstart));
                    requestScreenCapturePermission();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == 11) {
            if (AppContext.getInstance().isRecording()) {
                if (event.getX() >= start_Image_with / 2) {
                    btn_start_record.setImageDrawable(getResources().getDrawable(R.drawable.screenrecording_save));
                } else {
                    btn_start_record.setImageDrawable(getResources().getDrawable(R.drawable.screenrecording_pause));
                }
            } else {
                btn_start_record.setImageDrawable(getResources().getDrawable(R.drawable.screenrecordstart2));
            }
        }
    }

    /**
     * Builds the dialog only once but sets a new cancel listener on every call. The dialog is
     * shown by message 51, dismissed by 52 and updated by 53, and cancelling it posts message 54.
     */
    private void showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new UploadProgressDialog.Builder(getActivity())
                    .setTitle("上传中...")
                    .build();
            // Touches outside the dialog do not close it, so the cancel listener is the only user
            // way out.
            uploadDialog.setOutsideCancelable(false);
        }
        uploadDialog.setListener(new UploadProgressDialog.CancelListener() {
            @Override
            public void onCancel() {
                EventBus.getDefault().post(new EventMessage(54));
                ToastUtils.showToastText("您已取消上传");
            }
        });
    }

    /**
     * The arguments bundle is empty, so the fragment needs no arguments to be set up.
     */
    public static RecordVideoFragment newInstance() {
        RecordVideoFragment fragment = new RecordVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns no presenter and no view, so this screen runs without the base MVP wiring.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }


    @Override
    protected int setContentView() {
        return R.layout.fragment_record_video;
    }

    /**
     * Listener and receiver registration made here is undone in onDestroyView, so the two must
     * stay paired.
     */
    @Override
    protected void init() {
        FloatRecordHelper.getInstance().registerListener(this);
        FloatRecordHelper.getInstance().registerReceiver(this);

        btn_start_record.setOnClickListener(this);
        my_video.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_back.setVisibility(View.VISIBLE);
        btn_start_record.setOnTouchListener(touchListener);
        // 14sp is the idle size, the same value refreshRecordState uses when recording is not
        // active.
        time_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setText(getString(R.string.main_home_screen));

        showUploadDialog();
    }

    /**
     * Starts the recording service, then after 800 ms opens the recording activity with a new
     * video file path.
     */
    @Override
    protected void lazyLoad() {
        RecordVideoService.startRecordingService();
        startRecordingDelayed(800);
    }

    /**
     * The 500 ms delay comes before the overlay check; my_video is null-checked first because the
     * result can arrive after the view is gone. Below API 23 nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (my_video == null) return;
            my_video.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Handle the result returned from the settings page
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(getActivity())) {
                            ToastUtils.showToastText("权限授予失败，无法开启悬浮窗");
                        } else {
                            ToastUtils.showToastText("权限授予成功！");
                            startFloatWindowIfPermitted();
                        }
                        // Set after either outcome, whether or not the permission was granted.
                        AppState.getInstance().setActivitySwitch(true);
                    }
                }
            }, 500);
        }
    }

    /**
     * Only the list button and the back button are handled here; start-button taps go through the
     * touch listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_video:
                FileListActivity.launch(mContext, 13);
                break;
            case R.id.btn_back:
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in onResume; messages can still arrive between onDestroyView
        // and this call.
        unregisterEventBus(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every pending callback and message, including the delayed recording
        // start.
        mainHandler.removeCallbacksAndMessages(null);
        FloatRecordHelper.getInstance().unregisterListener(this);
        FloatRecordHelper.getInstance().unregisterReceiver(this);
    }

    /**
     * Runs on the main thread, so the dialog and button changes below need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 84:
                // Only obtain type 7 starts capture; other messages of type 84 are ignored.
                if (message.getObtainType() == 7) {
                    startScreenCapture();
                }
                break;
            case 51:
                if (uploadDialog != null) uploadDialog.show();
                break;
            case 52:
                if (uploadDialog != null) uploadDialog.dismiss();
                break;
            case 53:
                int progress = message.getProgress();
                if (uploadDialog != null) uploadDialog.setProgress(progress);
                break;
            // Types 73 and 74 start the capture request again, but only when audio and storage
            // permissions are held and a user is logged in.
            case 73:
            case 74:
                if (PermissionUtils.hasPermission(mContext, Manifest.permission.RECORD_AUDIO)
                        && PermissionUtils.hasStoragePermission(mContext)
                        && AppContext.getInstance().getUser() != null
                ) {
                    btn_start_record.setImageDrawable(getResources().getDrawable(R.drawable.screenrecordstart));
                    requestScreenCapturePermission();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordVideoEvent(VideoCaptureEvent event) {
        // 刷新录制界面按钮样式
        refreshRecordState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering on every resume matches the one unregistration in onDestroy.
        registerEventBus(this);

        // The flag is set only by startFloatWindowIfPermitted; when set, the popup permission is
        // checked once here and the float service starts if it was granted.
        if (waitingOverlayPermission) {
            // 用户已从系统设置页返回，重新检测是否已经被授予悬浮窗权限
            if (PermissionUtils.isBackgroundPopupAllowed(mContext)) {
                AppState.getInstance().setActivitySwitch(true);
                FloatService.start(getActivity());
            } else {
                ToastUtils.showToastText("权限授予失败，无法开启悬浮窗");
            }
        }
        // Cleared in every case, so a later resume does not check again.
        waitingOverlayPermission = false;
    }

    @Override
    public void onRecordStateChanged() {
        // The same 1002 code that blocks touches makes a state change show a toast instead of a
        // repaint.
        if (AppState.getInstance().getRequestCode() == 1002) {
            // 录音中
            ToastUtils.showToastText("录音过程中不能进行录屏取证");
        } else {
            // 录屏事件 刷新录制界面按钮样式
            refreshRecordState();
        }
    }

    @Override
    public void onScreenPermissionResult() {
        // Only the 1003 request leads to a repaint; other permission results are ignored.
        if (AppState.getInstance().getRequestCode() == 1003) {
            refreshRecordState();
        }
    }

    /**
     * 刷新录制状态
     */
    private void refreshRecordState() {

        if (AppContext.getInstance().isRecording()) {
            if (AppContext.getInstance().isPaused()) {
                btn_start_record.post(new Runnable() {
                    @Override
                    public void run() {
                        btn_start_record.setImageDrawable(getResources().getDrawable(R.drawable.screenrecordstop));
                    }
                });
            } else {
                time_tips.post(new Runnable() {
                    @Override
                    public void run() {
                        setStartButtonRecording(true);
                        time_tips.setText(AppContext.getInstance().getDurationText());
                        time_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                        time_tips.setTextColor(Color.rgb(0,122,255));
                        time_tips.getPaint().setFakeBoldText(true);
                        blinkGreenIndicator();
                    }
                });
            }
        } else {
            time_tips.post(new Runnable() {
                @Override
                public void run() {
                    setStartButtonRecording(false);
                    time_tips.setText(getString(R.string.click_to_record_video));
                    time_tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    time_tips.setTextColor(Color.parseColor("#86befc"));
                    time_tips.getPaint().setFakeBoldText(false);

                    setGreenVisible(false);
                }
            });
        }
    }
    /**
     * 开始录制
     */
    private void startScreenCapture() {
        // The order matters: the switch flag is set, the float service started and its view shown
        // before recording begins, and only then is the task moved to the back.
        AppState.getInstance().setActivitySwitch(true);
        //start service
        FloatService.start(getActivity());
        RecordVideoService.showFloatView();
        RecordVideoService.startScreenRecord();
        getActivity().moveTaskToBack(true);
    }

    private void blinkGreenIndicator() {
        // Since 60 is even, taking the value mod 60 and then mod 2 is the same as mod 2. At 37
        // seconds the result is 1 and the indicator shows; at 38 it is 0 and the indicator hides,
        // so it toggles once per second of each repaint.
        long elapsedSeconds = AppContext.getInstance().getElapsedSeconds() % 60 % 2;

        if (elapsedSeconds == 0) {
            setGreenVisible(false);
        } else {
            setGreenVisible(true);
        }
    }

    private void setGreenVisible(boolean visible) {
        if (visible) {
            btn_green.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, so hiding it does not shift nearby
            // views.
            btn_green.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When no video file is returned, nothing is launched and no error is shown.
     */
    private void startRecordingDelayed(int delayMillis) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // getVideoFile is called only when the delay has passed, not when the call is
                // scheduled.
                File file = FileUtils.getVideoFile(false);
                if (file != null) {
                    ScreenRecordActivity.start(getContext(), file.getPath(), ScreenRecordConfig.fileAuthority, "");
                }
            }
        }, delayMillis);
    }

    private void requestScreenCapturePermission() {
        // Does nothing while recording is already running.
        if (!AppContext.getInstance().isRecording()) {
            // Pre-check: First ensure user is already logged in
            if (AppContext.getInstance().getUser() == null) {
                TransparentActivity.Launcher.start(mContext, 13);
                return;
            }
            // Then ensure the overlay permission
            if (PermissionUtils.canDrawOverlays(getContext())) {
                startFloatWindowIfPermitted();
            } else {
                // Passes requestCode so onActivityResult can recognize the return from the
                // settings page.
                PermissionUtils.showOverlayPermissionDialog(getActivity(), getString(R.string.permission_activity_record_toast), requestCode);
            }
        }
    }

    /**
     * Stop recording
     */
    private void stopRecording() {
        // The idle icon is set right away without waiting for a state callback; refreshRecordState
        // sets it again when the state changes.
        RecordVideoService.stopScreenRecord();
        setStartButtonRecording(false);
    }

    private void pauseOrResumeRecording() {
        // The paused flag decides the direction, so the same tap area both pauses and resumes.
        if (AppContext.getInstance().isRecording()) {
            // 已经开始录屏
            if (AppContext.getInstance().isPaused()) {
                // 且已经暂停 继续录制
                RecordVideoService.resumeScreenRecord();
            } else {
                // 且已经开始录制 暂停录制
                RecordVideoService.pauseScreenRecord();
            }
        }
    }

    /**
     * 设置录制图标状态
     *
     * @param isRecording 是否正在录制
     */
    private void setStartButtonRecording(boolean isRecording) {
        // Uses mContext resources, unlike the touch handling, which uses the fragment's
        // getResources.
        if (isRecording) {
            btn_start_record.setImageDrawable(mContext.getResources().getDrawable(R.drawable.screenrecording));
        } else {
            btn_start_record.setImageDrawable(mContext.getResources().getDrawable(R.drawable.screenrecordstart));
        }
    }
}
