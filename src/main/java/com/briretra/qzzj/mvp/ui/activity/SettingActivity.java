/*
 * Runs the settings screen: it shows saved switch states from AppState, asks for permission before
 * starting the floating-window service, saves the chosen split interval, and sends each row click
 * to another screen or web page. The version check goes out through the presenter, and its reply
 * comes back into onUpdateSuccess. Three fields tie the permission flow together across the
 * dialog, onActivityResult and onResume. floatEnabled holds the wanted state, fromCallSwitch holds
 * which switch started the flow, and pendingPermissionCheck marks an extra permission check still
 * owed. The event bus is registered on every resume and unregistered in onDestroy and before the
 * file-password screen opens.
 */
package com.briretra.qzzj.mvp.ui.activity;

import app.permission.PermissionUtils;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.dialog.AskDialog;
import app.dialog.VersionUpdateDialog;

import butterknife.BindView;
import butterknife.OnClick;

import clicks.ClickUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.base.dialog.BaseDialog;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.Version;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.service.FloatService;
import com.briretra.qzzj.widget.SwitchButton;
import com.briretra.qzzj.widget.XCDropDownListView;

import ads.Analytics;

import app.util.AppInitHelper;
import app.util.AppLog;
import app.util.Prefs;
import app.util.ToastUtils;
import app.util.UpdateManager;

import app.capture.AppState;

import app.contract.BatchView;
import app.contract.MultiActionPresenter;

import app.config.AppConstants;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.presenter.MainPresenterImpl;

import app.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own BatchView, and createPresenter hands that view to a MainPresenterImpl, so
 * presenter results come back into the callbacks below.
 */
public class SettingActivity extends MvpBaseActivity<BatchView, MultiActionPresenter> implements BatchView {

    @BindView(R.id.setting_spinner_list)
    XCDropDownListView mSpinnerList;
    @BindView(R.id.setting_activity_onoff)
    SwitchButton mActivityOnoff;
    @BindView(R.id.setting_call_onoff)
    SwitchButton mCallOnoff;
    @BindView(R.id.setting_phone_layout)
    LinearLayout mPhoneLayout;
    @BindView(R.id.setting_recommend_layout)
    LinearLayout mRecommendLayout;
    @BindView(R.id.setting_fuwu_layout)
    LinearLayout mFuwuLayout;
    @BindView(R.id.setting_icp_layout)
    LinearLayout mIcpLayout;
    @BindView(R.id.setting_version_layout)
    LinearLayout mVersionLayout;
    @BindView(R.id.setting_red_point)
    ImageView mRedPoint;
    @BindView(R.id.setting_appper_layout)
    LinearLayout mApperLayout;
    @BindView(R.id.setting_permission_layout)
    LinearLayout mPermissionLayout;
    @BindView(R.id.setting_privacy_layout)
    LinearLayout mPrivacyLayout;
    @BindView(R.id.setting_file_pwd_layout)
    LinearLayout mFilePwdLayout;
    @BindView(R.id.setting_reprot_layout)
    LinearLayout mReprotLayout;
    @BindView(R.id.top_title)
    TextView mTopTitle;
    @BindView(R.id.top_back)
    ImageView mTopBack;
    @BindView(R.id.setting_personal_info_layout)
    LinearLayout mPersonalInfoLayout;
    @BindView(R.id.setting_sdk_permission_layout)
    LinearLayout mSdkPermissionLayout;

    /**
     * Request code for the overlay settings screen; onActivityResult acts only on a result that
     * carries this code.
     */
    private final int overlayRequestCode = 1001;
    private AskDialog permissionDialog;
    /**
     * Default value, replaced in initSwitches whenever AppState holds discover data.
     */
    private String qqService = "100000000";
    /**
     * Customer-service page that the report row opens; initSwitches replaces it when discover data
     * is present.
     */
    private String kefuUrl = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/4";
    /**
     * Wanted on/off state of the floating window; applyFloatSwitchState copies it to the switches
     * and to AppState.
     */
    private boolean floatEnabled = false;
    /**
     * True while the call switch started the permission flow. It picks the dialog text and the
     * switch that cancel resets, and applyFloatSwitchState or the activity switch listener clears
     * it.
     */
    private boolean fromCallSwitch = false;

    /**
     * Set when the extra manufacturer permission dialog is shown, so the next onResume checks that
     * permission again.
     */
    private boolean pendingPermissionCheck = false;

    @Override
    public void onFailure(BaseResponse t) {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_setting;
    }

    /**
     * The top bar is set first, then the switches are filled from AppState and their listeners
     * attached.
     */
    @Override
    public void initDatas() {
        initTopBar();
        initSwitches();
    }


    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void showItems(List items) {

    }

    @Override
    public void onAddSuccess(BaseResponse o) {

    }

    @Override
    public void onRemoveSuccess(BaseResponse o) {

    }

    /**
     * A true result is read as a list of versions whose first entry is the newest, so the list
     * must hold at least one entry. A false result hides the red dot and shows a "no newer
     * version" toast.
     */
    @Override
    public void onUpdateSuccess(BaseResponse data) {
        if (data.isResult()) {
            List<Version> versions = (List<Version>) data.getData();
            Version version = versions.get(0);
            showUpdateDialog(version);
        } else {
            mRedPoint.setVisibility(View.GONE);
            ToastUtils.showToastText("暂没有最新版本");
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public BatchView createView() {
        return this;
    }

    @Override
    public MultiActionPresenter createPresenter() {
        return new MainPresenterImpl(this);
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToastText(msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
    }

    @Override
    public void hideLoadingDialog() {
    }


    /**
     * The dialog is built once and reused. Its text and listener are set again on each call
     * because fromCallSwitch may differ between calls.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new AskDialog.AskDialogBuilder(this)
                    .setTitle("温馨提示")
                    .setMessage(getString(R.string.permission_activity_toast))
                    .setCancelText("取消")
                    .setSureText("去设置")
                    .build();
        }
        if (fromCallSwitch) {
            permissionDialog.setContentText(getString(R.string.permission_activity_call_toast));
        } else {
            permissionDialog.setContentText(getString(R.string.permission_activity_toast));
        }
        // Taps outside the dialog can't dismiss it, so one of confirm or cancel always runs and
        // the switch never stays on without a decision.
        permissionDialog.setOutsideCancelable(false);
        permissionDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                // Opens the system overlay-permission page for this package; the outcome comes
                // back through onActivityResult with overlayRequestCode.
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, overlayRequestCode);
            }

            @Override
            public void onCancel() {
                // Cancel turns off and greys only the switch that started the flow.
                if (fromCallSwitch) {
                    mCallOnoff.setChecked(false);
                    mCallOnoff.setButtonColor(ContextCompat.getColor(SettingActivity.this, R.color.color_line_ccc));
                } else {
                    mActivityOnoff.setChecked(false);
                    mActivityOnoff.setButtonColor(ContextCompat.getColor(SettingActivity.this, R.color.color_line_ccc));
                }
            }
        });

        permissionDialog.show();
    }

    /**
     * The activity switch always mirrors floatEnabled. The call switch and the call-record flag
     * mirror it only when the flow came from the call switch. fromCallSwitch is then cleared so a
     * later flow does not inherit it.
     */
    private void applyFloatSwitchState() {
        if (fromCallSwitch) {
            mCallOnoff.setChecked(floatEnabled);
            mCallOnoff.setButtonColor(floatEnabled ? Color.WHITE
                    : ContextCompat.getColor(this, R.color.color_line_ccc));
            AppState.getInstance().setCallRecord(floatEnabled);
        }
        mActivityOnoff.setChecked(floatEnabled);
        mActivityOnoff.setButtonColor(floatEnabled ? Color.WHITE
                : ContextCompat.getColor(this, R.color.color_line_ccc));
        AppState.getInstance().setActivitySwitch(floatEnabled);
        fromCallSwitch = false;
    }

    /**
     * On devices whose Build.MANUFACTURER equals the checked string, the service starts only if
     * background pop-ups are allowed; otherwise the permission dialog is shown. All other devices
     * start the service at once.
     */
    private void startFloatIfPermitted() {
        // Xiaomi devices need a further permission before the float window can start
        if (Build.MANUFACTURER.equals("Xiaomi")) {
            boolean en = PermissionUtils.isBackgroundPopupAllowed(this);
            if (en) {
                FloatService.start(this);
                floatEnabled = true;
                applyFloatSwitchState();
            } else {
                // Set before the dialog opens so that onResume, after the user returns from the
                // system page, checks the permission again and sets the switches to the result.
                pendingPermissionCheck = true;
                PermissionUtils.showFloatWindowDialog(this, new PermissionUtils.CancelCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling the manufacturer dialog leaves the window off and greys the
                        // switches.
                        floatEnabled = false;
                        applyFloatSwitchState();
                    }
                });
            }
        } else {
            FloatService.start(this);
            floatEnabled = true;
            applyFloatSwitchState();
        }
    }


    /**
     * Overlay permission is read 800 ms after the result arrives, on the main thread through the
     * switch's handler. Denied resets the switches. Granted calls startFloatIfPermitted, which may
     * still need the manufacturer check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == overlayRequestCode) {
            mActivityOnoff.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Settings.canDrawOverlays exists only from API 23, so on older versions the
                    // result is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(SettingActivity.this)) {
                            ToastUtils.showToastText("权限授予失败，无法开启悬浮窗");
                            floatEnabled = false;
                            applyFloatSwitchState();
                        } else {
                            floatEnabled = true;
                            ToastUtils.showToastText("权限授予成功！");
                            startFloatIfPermitted();
                        }
                    }
                }
            }, 800);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown runs.
        unregisterEventBus(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Event type 13 opens the password flow and type 61 unchecks
     * both switches; any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage message) {
        switch (message.getEventType()) {
            case 13:
                openPasswordSetting();
                break;
            case 61:
                mActivityOnoff.setChecked(false);
                mCallOnoff.setChecked(false);
                break;
            default:
                break;
        }

    }

    /**
     * Runs each time the screen comes back to the front, including after the system permission
     * pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Re-check the permission after returning from the Xiaomi permission dialog
        if (pendingPermissionCheck) {
            boolean en = PermissionUtils.isBackgroundPopupAllowed(this);
            if (en) {
                FloatService.start(this);
                floatEnabled = true;
                applyFloatSwitchState();
            } else {
                floatEnabled = false;
                applyFloatSwitchState();
            }
        }
        pendingPermissionCheck = false;
        // Registering on every resume also re-registers after the file-password row unregistered
        // before leaving.
        registerEventBus(this);
    }

    @OnClick({R.id.setting_phone_layout, R.id.setting_recommend_layout, R.id.setting_fuwu_layout, R.id.setting_icp_layout, R.id.top_back,
            R.id.setting_version_layout, R.id.setting_appper_layout, R.id.setting_permission_layout, R.id.setting_privacy_layout,
            R.id.setting_file_pwd_layout, R.id.setting_reprot_layout,R.id.setting_personal_info_layout,R.id.setting_sdk_permission_layout,
            R.id.setting_pwd_layout})
    public void onViewClicked(View view) {
        // Clicks repeated quickly on the same view id are dropped.
        if (ClickUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.setting_phone_layout:
                submitPhoneNumber();
                break;
            case R.id.setting_recommend_layout://应用推荐
                UserCenterActivity.start(this, 1);
                break;
            case R.id.setting_fuwu_layout://服务协议
                WebViewActivity.startWithType(this, "http://apps.vendor.example/Lpds304/statement/index?id=18", "", false);
                break;
            case R.id.setting_personal_info_layout://个人信息收集
                WebViewActivity.startWithType(this, "http://apps.vendor.example/Lpds304/statement/index?id=109", getString(R.string.setting_personal_info), false);

                break;
            case R.id.setting_icp_layout://工信部网站
                WebViewActivity.startWithType(this, "https://beian.miit.gov.cn/", "粤ICP备00000000号-1", false);
                break;
            case R.id.top_left:
                finish();
                break;
            case R.id.setting_version_layout://版本号更新
                // A new check is refused while an update package is still downloading.
                if (UpdateManager.getInstance().isDownloading()) {
                    ToastUtils.showToastText("更新包正在下载中，重复操作容易出错！");
                    return;
                }
                Analytics.trackEvent("setting_version");
                checkVersion();
                break;
            case R.id.setting_appper_layout://应用权限管理
                gotoActivity(AppPermissionActivity.class);
                break;
            case R.id.setting_permission_layout://系统权限管理
                gotoActivity(PermissionListActivity.class);
                break;
            case R.id.setting_privacy_layout://隐私协议
                WebViewActivity.startWithType(this, "http://apps.vendor.example/Lpds304/statement/index?id=8", "", false);
                Analytics.trackEvent("setting_privacy");
                break;
            case R.id.setting_file_pwd_layout://密码设置
                LockTypeActivity.Companion.start(this);
                // Stops events while the lock-type screen is open; onResume registers again on
                // return.
                unregisterEventBus(this);
                break;
            case R.id.setting_pwd_layout:
                openPasswordSetting();
                break;
            case R.id.setting_reprot_layout://客服
                Analytics.trackEvent("setting_report");
                WebViewActivity.startWithType(this, kefuUrl, "客服", false);
                break;
            case R.id.setting_sdk_permission_layout://SDK权限说明
                WebViewActivity.startWithType(this, "http://apps.vendor.example/Lpds304/statement/index?id=110", getString(R.string.setting_sdk_permission), false);
                break;
        }
    }

    /**
     * Removes a leading "+86", then a leading "86", then all spaces and dashes. Example: "+86
     * 123-4567" becomes " 123-4567" and then "1234567". Empty input returns "".
     */
    private String normalizePhone(String phone) {
        if (StringUtils.isEmpty(phone)) return "";
        if (phone.startsWith("+86")) {
            phone = phone.substring(3);
        }
        if (phone.startsWith("86")) {
            phone = phone.substring(2);
        }
        phone = phone.replace(" ", "").replace("-", "");
        return phone;
    }

    /**
     * For a logged-in user, the number cached under the user id wins. If none is cached, the
     * normalized SIM line number is tried, and the account mobile is used when that fails
     * validation. The chosen number is cached so later clicks skip the lookup. With no user, the
     * next screen gets "".
     */
    private void submitPhoneNumber() {
        User user = AppState.getInstance().getUser();
        if (user != null) {
            String phone = AppState.getInstance().getSettingPhone(user.getId());
            if (StringUtils.isEmpty(phone)) {
                String localPhone = "";
                try {
                    TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    String line1Number = tm.getLine1Number();
                    AppLog.info("本地号码：" + line1Number);
                    String normalized = normalizePhone(line1Number);
                    AppLog.info("处理后：" + normalized);
                    localPhone = normalized;
                } catch (Exception e) {
                }
                if (!StringUtils.isValidPhone(localPhone)) {
                    phone = user.getMobile();
                } else
                    phone = localPhone;
                AppState.getInstance().saveSettingPhone(user.getId(), phone);
            }
            SaveCallActivity.start(this, phone);

        } else {
            SaveCallActivity.start(this, "");
        }
    }

    /**
     * Logged-in users go to the password screen. Otherwise the login screen opens with a toast
     * that asks the user to log in first.
     */
    private void openPasswordSetting() {
        if (AppState.getInstance().isUserLoggedIn()) {
            ForgetPwdActivity.start(this, getString(R.string.find_setpwd_title), 4444);
        } else {
            gotoActivity(LoginActivity.class);
            ToastUtils.showCharSequenceToast(getString(R.string.setting_pwd_login_toast));
        }
    }

    private void initTopBar() {
        Analytics.trackEvent("main_setting");
        mTopBack.setVisibility(View.VISIBLE);
        mTopBack.setImageResource(R.drawable.icon_back);
        mTopTitle.setText(getString(R.string.setting_title_name));
        // The red dot shows when AppState reports recording; onUpdateSuccess is the only code here
        // that hides it again.
        if (AppState.getInstance().isRecording()) {
            mRedPoint.setVisibility(View.VISIBLE);
        }
    }


    private void initSwitches() {
        // When discover data exists, its getQq() result is read without a null check, so that
        // nested object must be present.
        DiscoverData data = AppState.getInstance().getDiscoverData();
        if (data != null) {
            qqService = data.getQq().getQq_online_service();
            kefuUrl = data.getQq().getService_53kf();
        }
        // Both switches take their first checked state and colour from AppState before any
        // listener is attached.
        floatEnabled = AppState.getInstance().isActivitySwitch();
        boolean callRecordEnabled = AppState.getInstance().isCallRecord();
        mActivityOnoff.setChecked(floatEnabled);
        mCallOnoff.setChecked(callRecordEnabled);
        mActivityOnoff.setButtonColor(floatEnabled ? Color.WHITE
                : ContextCompat.getColor(this, R.color.color_line_ccc));
        mCallOnoff.setButtonColor(callRecordEnabled ? Color.WHITE
                : ContextCompat.getColor(this, R.color.color_line_ccc));
        // The spinner saves the label text, not the seconds, and the first label is the default;
        // setData gets the saved label so it can show it as chosen.
        String subsectionStr = (String) Prefs.get("subsection_time_str", "不开启");
        List<String> list = new ArrayList<>();
        list.add("不开启");
        list.add("5分钟");
        list.add("10分钟");
        list.add("15分钟");
        list.add("30分钟");
        list.add("45分钟");
        list.add("60分钟");
        list.add("90分钟");
        list.add("2小时");
        list.add("4小时");
        mSpinnerList.setData(list, subsectionStr);
        mSpinnerList.setOnItemClickListener(new XCDropDownListView.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
                // Each label becomes seconds: "90分钟" gives 90*60 = 5400 and "2小时" gives 120*60 =
                // 7200. A label matched by no case stays at 0. Seconds go to AppState and the
                // label to Prefs.
                Integer seconds = 0;
                switch (item) {
                    case "不开启":
                        seconds = 0;
                        break;
                    case "5分钟":
                        seconds = 5 * 60;
                        break;
                    case "10分钟":
                        seconds = 10 * 60;
                        break;
                    case "15分钟":
                        seconds = 15 * 60;
                        break;
                    case "30分钟":
                        seconds = 30 * 60;
                        break;
                    case "45分钟":
                        seconds = 45 * 60;
                        break;
                    case "60分钟":
                        seconds = 60 * 60;
                        break;
                    case "90分钟":
                        seconds = 90 * 60;
                        break;
                    case "2小时":
                        seconds = 120 * 60;
                        break;
                    case "4小时":
                        seconds = 4 * 60 * 60;
                        break;
                }
                AppState.getInstance().setSubsectionTime(seconds);
                Prefs.put("subsection_time_str", item);
                Analytics.trackEvent("setting_subsection");
            }
        });
        // Saves the call-record flag and colour at once. The permission dialog appears only when
        // the switch turns on without overlay permission; this listener never starts the service.
        mCallOnoff.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                view.setButtonColor(isChecked ? Color.WHITE : ContextCompat.getColor(SettingActivity.this, R.color.color_line_ccc));
                AppState.getInstance().setCallRecord(isChecked);
                // Set before the dialog may open so that its text, its cancel path and
                // applyFloatSwitchState act on the call switch.
                fromCallSwitch = true;
                if (!PermissionUtils.canDrawOverlays(SettingActivity.this) && isChecked) {
                    showPermissionDialog();
                }
            }
        });
        // Turning on goes through the permission checks; turning off stops the service at once.
        // AppState is written right away, even before permission is granted, and a later
        // applyFloatSwitchState corrects it if permission is refused.
        mActivityOnoff.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                fromCallSwitch = false;
                if (isChecked) {
                    toggleFloatWindow();
                } else {
                    FloatService.stop(SettingActivity.this);
                }
                AppState.getInstance().setActivitySwitch(isChecked);
                Analytics.trackEvent("setting_switch_suspend");
                view.setButtonColor(isChecked ? Color.WHITE : ContextCompat.getColor(SettingActivity.this, R.color.color_line_ccc));
            }
        });
    }

    /**
     * With overlay permission the start goes ahead, subject to the manufacturer check. Without it,
     * the dialog opens, and its confirm path goes on through onActivityResult.
     */
    private void toggleFloatWindow() {
        if (PermissionUtils.canDrawOverlays(this)) {
            startFloatIfPermitted();
        } else {
            showPermissionDialog();
        }
    }

    /**
     * Sends the build number, a fixed target key and the current version to the presenter;
     * onUpdateSuccess is the view callback that handles the version result.
     */
    private void checkVersion() {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("build", AppInitHelper.getBuildNumber() + "");
        maps.put("target", "a_qzzj");
        maps.put("current_version", AppConstants.version);
        getPresenter().checkVersion(maps);
    }

    /**
     * Flag "N" means no newer version and only shows a toast. Flag "A" makes the update forced.
     * Any other flag shows an optional update dialog.
     */
    private void showUpdateDialog(Version version) {
        if (version == null) {
            return;
        }
        String update_flag = version.getUpdate_flag();
        if (update_flag.equals("N")) {
            ToastUtils.showToastText("当前已经是最新版本");
            return;
        }
        boolean isForce = update_flag.equals("A");
        BaseDialog dialogStyle1 = new VersionUpdateDialog.Builder(this)
                .setContent(version.getChange_log())
                .setDownloadUrl(version.getUrl())
                .setForceUpdate(isForce)
                .setVersionNum(version.getVersion_str())
                .build();
        // Taps outside the dialog can't dismiss it, so a forced update has to be answered through
        // its own buttons.
        dialogStyle1.setOutsideCancelable(false);
        dialogStyle1.show();
    }
}
