/*
 * Settings screen for the call-recording switch, whose state lives in AppState.isCallRecord.
 * Toggling saves the new state at once. If the app can draw overlays, it then checks runtime
 * permissions under request code 1001 and opens PermissionDialogActivity when some are missing;
 * otherwise it sends the user to the overlay settings and checks again on return. EventBus events
 * 73 and 74 set both the switch and the stored state to whether the record-audio and storage
 * permissions are held, which is why registering in initDatas is paired with unregistering in
 * onDestroy.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.BaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.widget.SwitchButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.ToastUtils;

import app.capture.AppState;

import clicks.ClickUtils;

/**
 * 来电录音中心
 *
 */
public class RecordCallStActivity extends BaseActivity {

    @BindView(R.id.top_bar_left_view)
    ImageView mTopLeftView;
    @BindView(R.id.top_title_text)
    TextView mTopTitleText;
    @BindView(R.id.call_text_two)
    TextView mDestTwo;
    @BindView(R.id.call_setting_record_onoff)
    SwitchButton mSwitchButton;
    private AskDialog permissionDialog;
    public static void start(Context context) {
        // Opens this screen with a plain explicit intent and no extras.
        Intent intent = new Intent(context, RecordCallStActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initDatas() {
        registerEventBus(this);
        mTopTitleText.setVisibility(View.VISIBLE);
        mTopLeftView.setVisibility(View.VISIBLE);
        int resDrawableId = R.drawable.icon_back;
        mTopLeftView.setImageResource(resDrawableId);
        mTopTitleText.setText(getString(R.string.recent_call_setting));
        SpannableStringBuilder recordStyle = new SpannableStringBuilder(getString(R.string.recent_call_dest_two));
        ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.parseColor("#007aff"));
        // Colours indexes 7 to 12 (the end is exclusive) of recent_call_dest_two; that string must
        // have at least 13 characters or setSpan throws. Tapping this text opens
        // PermissionListActivity.
        recordStyle.setSpan(fcsBlue, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mDestTwo.setText(recordStyle);

        boolean isCallRecord = AppState.getInstance().isCallRecord();
        mSwitchButton.setChecked(isCallRecord);
        // -1 while on and color_line_ccc while off; the listener below applies the same rule on
        // each toggle.
        int colorButton = isCallRecord ? -1 : ContextCompat.getColor(this, R.color.color_line_ccc);

        mSwitchButton.setButtonColor(colorButton);
        mSwitchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                int color = isChecked ? -1 : ContextCompat.getColor(RecordCallStActivity.this, R.color.color_line_ccc);
                button.setButtonColor(color);
                // The state is stored before any permission check, so it stays on while a
                // permission flow is pending; the dialog, events 73 and 74 and onActivityResult
                // turn it back off when a permission is still missing.
                AppState.getInstance().setCallRecord(isChecked);
                // 已有悬浮窗权限时检查录音所需权限，否则先申请悬浮窗权限
                if (PermissionUtils.canDrawOverlays(RecordCallStActivity.this)) {
                    boolean isNeed2Request = PermissionUtils.checkPermissionsForRequest(RecordCallStActivity.this,
                            1001);
                    // The permission screen opens only when turning on; turning off with overlays
                    // allowed just stores false.
                    if (isNeed2Request && isChecked)
                        PermissionDialogActivity.launchInNewTask(RecordCallStActivity.this, "通话录音需要的权限", "录音需要的核心权限（拒绝将会无法工作）", 1001);
                } else if(isChecked) {
                    showOverlayPermissionDialog();//显示悬浮窗的权限对话框
                }
            }
        });

    }

    /**
     * Same value as the literal 1001 used in the permission checks and in onActivityResult, whose
     * parameter hides this field.
     */
    private final int requestCode = 1001;

    private void showOverlayPermissionDialog() {//显示悬浮窗的权限对话框
        if (permissionDialog == null) {
            permissionDialog = new AskDialog.AskDialogBuilder(this)
                    .setTitle("温馨提示")
                    .setMessage(getString(R.string.permission_activity_toast))
                    .setCancelText("取消")
                    .setSureText("去设置")
                    .build();
        }
        // Touching outside cannot close the dialog, so the user must choose: confirm opens the
        // overlay settings for this package, with the result coming back as 1001, and cancel turns
        // the switch and the stored state off.
        permissionDialog.setOutsideCancelable(false);
        permissionDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                // 用户返回后处理悬浮窗逻辑
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, requestCode);
            }

            @Override
            public void onCancel() {
                mSwitchButton.setChecked(false);
                AppState.getInstance().setCallRecord(false);
            }
        });
        permissionDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        int messageStatus = messageEvent.getEventType();
        switch (messageStatus) {
            case 73:
            case 74:
                // Events 73 and 74 are handled the same way; recording stays on only when both
                // RECORD_AUDIO and the storage permission are granted.
                if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                        && PermissionUtils.hasStoragePermission(this)) {
                    mSwitchButton.setChecked(true);
                    AppState.getInstance().setCallRecord(true);
                    ToastUtils.showToastText("成功开启来电录音功能！");
                } else {
                    mSwitchButton.setChecked(false);
                    AppState.getInstance().setCallRecord(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus(this);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Waits 500 ms before reading the overlay permission again; below Android M the
            // runnable does nothing, and with overlays still refused it shows a toast and turns
            // recording off.
            mSwitchButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(RecordCallStActivity.this)) {
                            boolean isNeed2Request = PermissionUtils.checkPermissionsForRequest(RecordCallStActivity.this, 1001);
                            if (isNeed2Request)
                                PermissionDialogActivity.launchInNewTask(RecordCallStActivity.this, "通话录音需要的权限", "录音需要的核心权限（拒绝将会无法工作）", 1001);
                        } else {
                            ToastUtils.showToastText("开启来电录音功能失败，请授予悬浮窗权限！");
                            mSwitchButton.setChecked(false);
                            AppState.getInstance().setCallRecord(false);
                        }
                    }
                }
            }, 500L); //要延迟一段时间去判断
        }
    }


    @OnClick({R.id.top_bar_left_view, R.id.call_text_two})
    public void onViewClicked(View v) {
        // Repeated fast taps on the same view are dropped before either action runs.
        if (ClickUtils.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.top_bar_left_view:
                finish();
                break;
            case R.id.call_text_two:
                gotoActivity(PermissionListActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_call_setting;
    }
}
