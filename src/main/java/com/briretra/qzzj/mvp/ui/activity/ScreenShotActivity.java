/*
 * Runs the screenshot screen, where two buttons ask for a normal or a long capture, one opens the
 * file list and one closes the screen. A capture request passes a chain of checks in order: no
 * recording already running, required permissions, overlay permission, an extra background-popup
 * permission on Xiaomi devices, and a screen projection. Only then is EventMessage 57 posted with
 * the long flag and FloatService stopped. Checks that leave the screen resume the chain from
 * onActivityResult, onResume or EventBus messages, so longShot and pendingOverlayPermission carry
 * state between these entry points. The activity registers for EventBus in initDatas and
 * unregisters in onDestroy.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.service.FloatService;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.EmptyPresenter;
import app.contract.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.presenter.ScreenShotPresenterImpl;

import org.greenrobot.eventbus.ThreadMode;

import app.util.ToastUtils;
import app.util.AppLog;

import app.capture.AppState;
import app.context.AppContext;
import clicks.ClickUtils;

public class ScreenShotActivity extends MvpBaseActivity<EmptyView, EmptyPresenter> implements EmptyView {
    @BindView(R.id.top_left_close)
    ImageView mBackView;
    @BindView(R.id.shot_open)
    FloatingActionButton mShotOpen;
    @BindView(R.id.shot_view)
    ImageView mShotStart;
    @BindView(R.id.shot_long_view)
    ImageView mShotLongStart;
    @BindView(R.id.top_bar_text_view)
    TextView mTopTitle;
    /**
     * Passed as the request code for the overlay-permission screen. onActivityResult checks for
     * the same value, 1001.
     */
    private final int permissionRequestCode = 1001; // 声明请求码
    /**
     * Set by whichever capture button was pressed and read later by sendShotEvent, which may run
     * only after permission or projection callbacks.
     */
    private boolean longShot = false;

    /**
     * True while the Xiaomi background-popup dialog is out. onResume checks it once and then
     * clears it.
     */
    private boolean pendingOverlayPermission = false;
    private ScreenShotPresenterImpl presenter;

    /**
     * Without overlay permission, this opens the permission dialog, and the chain resumes in
     * onActivityResult.
     */
    private void checkPermissionAndCapture() {
        if (PermissionUtils.canDrawOverlays(this)) {
            checkOverlayPermissionAndStart();
        } else {
            // 没有权限时跳转到权限设置页面
            PermissionUtils.showOverlayPermissionDialog(this, getString(R.string.permission_activity_shot_toast), permissionRequestCode);
        }
    }

    /*仅仅针对小米手机需要额外权限*/
    private void checkOverlayPermissionAndStart() {
        // Only an exact match on the manufacturer string takes this branch. Other manufacturers go
        // straight to the projection step.
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            if (PermissionUtils.isBackgroundPopupAllowed(this)) {
                requestProjectionOrStart();
            } else {
                pendingOverlayPermission = true;
                /*针对MIUI,需要额外开启后台弹出*/
                PermissionUtils.showFloatWindowDialog(this, new PermissionUtils.CancelCallback() {
                    @Override
                    public void onCancel() {
                        ToastUtils.show("权限授予失败，无法开启悬浮窗");
                    }
                });
            }
        } else {
            requestProjectionOrStart();
        }
    }

    /**
     * Entry point for both capture buttons. Request codes 1002 and 1003 stop here, with toasts
     * saying that audio or screen recording is under way.
     */
    private void onCaptureRequested() {
        int requestCode = AppState.getInstance().getRequestCode();
        if (requestCode == 1002) {
            ToastUtils.show("录音过程中不能进行截图取证");
            return;
        } else if (requestCode == 1003) {
            ToastUtils.show("录屏过程中不能进行截图取证");
            return;
        }
        // A true result launches the permission explanation screen in a new task instead of
        // capturing.
        if (PermissionUtils.checkPermissionsForRequest(this, 1006)) {
            PermissionDialogActivity.launchInNewTask(this, "截图取证需要的权限", "截图需要的核心权限（拒绝将会无法工作）", 1006);
        } else {
            checkPermissionAndCapture();
        }
    }

    /**
     * Without a projection, this launches TransparentActivity with type 15. EventBus event 47
     * later calls back into this method.
     */
    private void requestProjectionOrStart() {
        if (AppContext.getInstance().getProjection() == null) {
            TransparentActivity.Launcher.start(this, 15);
        } else {
            sendShotEvent();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ScreenShotActivity.class));
    }


    /**
     * Posts the capture event carrying longShot, then stops FloatService.
     */
    private void sendShotEvent() {
        EventMessage message = new EventMessage(57);
        message.setShotLong(longShot);
        EventBus.getDefault().post(message);

        FloatService.stop(this);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public EmptyPresenter createPresenter() {
        presenter = new ScreenShotPresenterImpl(this);
        return presenter;
    }

    @Override
    public EmptyView createView() {
        return this;
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void initDatas() {
        // Registration must come before any capture step whose continuation arrives as an EventBus
        // message.
        registerEventBus(this);

        //默认布局
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(getString(R.string.fragment_screenshot_title));
    }


    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        AppLog.info("onActivityResult:requestCode=" + i + ",resultCode=" + i2);
        if (i == 1001) {
            // The check runs 500 ms after returning, and only on API 23 and above. On success, the
            // Xiaomi step and the projection step follow.
            mShotStart.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 检查权限是否已授予
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(ScreenShotActivity.this)) {
                            ToastUtils.show("权限授予失败，无法开启悬浮窗");
                        } else {
                            ToastUtils.show("权限授予成功！");
                            checkOverlayPermissionAndStart();
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        super.onDestroy();
    }

    @OnClick({R.id.top_left_close, R.id.shot_long_view, R.id.shot_open, R.id.shot_view})
    public void onItemClick(View view) {
        // Clicks that ClickUtils.isFastClick flags for this id are ignored.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.shot_long_view: {
                longShot = true;
                onCaptureRequested();
            }
            break;
            case R.id.shot_open: {
                // Opens the file list with type 15.
                FileListActivity.launch(this, 15);
            }
            break;
            case R.id.shot_view: {
                longShot = false;
                onCaptureRequested();
            }
            break;
            case R.id.top_left_close: {
                finish();
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        // 47 retries the projection step. 73 falls through to 74, which restarts at the overlay
        // check only when storage permission and a projection are both present. 84 sends the
        // capture when its obtain type is 10.
        switch (message.getEventType()) {
            case 47: {
                requestProjectionOrStart();
            }
            break;
            case 73:

            case 74: {
                if (PermissionUtils.hasStoragePermission(this)) {
                    if (AppContext.getInstance().getProjection() != null) { // 确保已授予截图权限
                        checkPermissionAndCapture();
                    }
                }
            }
            break;
            case 84: {
                if (message.getObtainType() == 10) {
                    sendShotEvent();
                }
            }
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after the check, so a later resume does not repeat it.
        if (pendingOverlayPermission) {
            if (PermissionUtils.isBackgroundPopupAllowed(this)) {
                requestProjectionOrStart();
            } else {
                ToastUtils.show("权限授予失败，无法开启悬浮窗");
            }
        }
        pendingOverlayPermission = false;
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomDialog(msg);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_screen_shot;
    }
}
