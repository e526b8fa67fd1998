/*
 * Shows one recent-call contact and starts a call-back to it through the presenter. A tap on the
 * contact row runs startRecordCall, which checks login and finds the caller's own number: first
 * the stored setting, then the SIM line number, then the logged-in user's mobile. It then sends a
 * signed request, and the presenter callbacks carry the flow on through a user-info refresh, a
 * confirm dialog and the call request itself, ending with either a waiting dialog or a direct dial
 * of a returned number. The fields dialNumber, callerNumber, memberId and user are shared by these
 * steps and by the EventBus handler, which is registered in initViews and unregistered in
 * onDestroy.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;
import app.dialog.BindPhoneDialog;
import app.dialog.CallConfirmDialog;
import app.dialog.CallingToastDialog;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.ContactsInfo;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.fragment.UserPhoneFragment;
import com.briretra.qzzj.service.FloatService;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.KeyedRequestPresenter2;
import app.contract.RequestResultView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter.CallDialPresenter;

import app.util.AppLog;
import app.util.StringUtils;
import app.util.ToastUtils;


import app.sign.SignUtil;

import app.capture.AppState;

import app.config.AppConstants;

import app.permission.PermissionUtils;

import window.FloatWindowUtils;

import clicks.ClickUtils;

/**
 * 回拨页面
 *
 */
public class RecentCallActivity extends MvpBaseActivity<RequestResultView/* 视图接口 */, KeyedRequestPresenter2> implements RequestResultView/* 视图接口 */ {

    @BindView(R.id.recall_address)
    TextView mRcAdress;
    @BindView(R.id.recall_avatar)
    TextView mRcAvatar;
    @BindView(R.id.recall_call_logo)
    ImageView mRcCallLogo;
    @BindView(R.id.recall_phone_num)
    TextView mRcPhoneNum;
    @BindView(R.id.recall_layout)
    RelativeLayout mRecallLayout;
    @BindView(R.id.top_left_close)
    ImageView mBackView;
    @BindView(R.id.top_title_text)
    TextView mTitleView;

    /**
     * The four dialog fields are built lazily on first use and reused afterwards; their listeners
     * are set again every time they are shown.
     */
    private AskDialog loginDialog;
    private ContactsInfo contactsInfo;
    private CallConfirmDialog callDialog;
    private AskDialog settingDialog;
    /**
     * Stays "0" until startRecordCall passes the login check and replaces it with the user's id;
     * event 35 reads it to look up the bound number.
     */
    private String memberId = "0";//用户Id
    private User user;
    /**
     * callerNumber is the user's own number; dialNumber is the last number passed to
     * startRecordCall, kept so the bind-phone listener and event 13 can retry that same call.
     */
    private String callerNumber = "";//主叫
    private String dialNumber = "";//被叫
    private UserPhoneFragment phoneFragment;
    private CallingToastDialog callingDialog;

    /**
     * 发起回拨请求
     */
    private void requestCall(String phone, String dialNumber) {
        // Builds an unsigned call request with both numbers normalised by formatPhone; the
        // formatted callee is also handed to the presenter as the second argument.
        HashMap param = new HashMap<>();
        String vCalleeNbr1 = formatPhone(dialNumber);
        String mobileNo1 = formatPhone(phone);
        param.put("member_id", memberId);
        param.put("mobileNo", mobileNo1);
        param.put("vCalleeNbr", vCalleeNbr1);
        param.put("target", "a_qzzj");
        getPresenter().putValue(param, vCalleeNbr1);
    }

    /**
     * The signed request holds only member id, caller mobile, target and app version; the callee
     * number goes to the presenter as a separate argument, not in the signed map.
     */
    private void requestSignedCall(String dialNumber) {
        String memberId = AppState.getInstance().getUserId();
        String settingPhone = AppState.getInstance().getSettingPhone(memberId);
        // A number bound in settings wins; otherwise the logged-in user's mobile is used.
        String mobileNo1 = StringUtils.isEmpty(settingPhone) ?
                AppState.getInstance().getUser().getMobile() : settingPhone;
        long timestamp = System.currentTimeMillis();
        AppLog.info("时间1==" + timestamp);
        // Drops the last three digits of the millisecond clock to get seconds, e.g. 1234567890123
        // becomes "1234567890".
        String timestamp1 = (timestamp + "").substring(0, (timestamp + "").length() - 3);
        HashMap param = new HashMap<>();
        param.put("member_id", memberId);
        param.put("mobileNo", mobileNo1);
        param.put("target", "a_qzzj");
        param.put("current_version", AppConstants.version);
        // 获取签名
        String sign = SignUtil.sign(param, timestamp1);
        param.put("sign", sign);
        param.put("timestamp", timestamp1);
        getPresenter().removeValue(param, dialNumber);
        showLoadingDialog("数据加载中...");
    }

    private void initPhoneFragment() {
        // Reads contactsInfo, so it must run after initViews has filled that field; initDatas
        // keeps this order.
        phoneFragment = UserPhoneFragment.newInstance(contactsInfo.getPhone());
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.recall_container, phoneFragment);
        fragmentTransaction.show(phoneFragment);
        fragmentTransaction.commit();
    }


    private void initViews() {
        // 注册事件
        EventBus.getDefault().register(this);
        mBackView.setVisibility(View.VISIBLE);
        int resDrawableId = R.drawable.icon_back;
        mBackView.setImageResource(resDrawableId);
        mTitleView.setText(getString(R.string.recent_call_title));
        // Every later use of contactsInfo assumes the launching intent carried a "contacts_bean"
        // extra.
        contactsInfo = (ContactsInfo) getIntent().getSerializableExtra("contacts_bean");

        mRcAvatar.setText(contactsInfo.getNameLastStr());
        int photo = contactsInfo.getPhoto();
        mRcAvatar.setBackgroundResource(photo);
        mRcPhoneNum.setText(contactsInfo.getName());
        mRcAdress.setText(contactsInfo.getAddress());
        int resLogoDrawable;
        int resTextColor;
        int type = contactsInfo.getCallType();
        // Call types 3 and 5 get icon_weijie and the color_font_ff3950 text colour; every other
        // type, e.g. 1, gets icon_yijie and white text.
        if (type == 3 || type == 5) {
            resLogoDrawable = R.drawable.icon_weijie;
            resTextColor = ContextCompat.getColor(this, R.color.color_font_ff3950);
        } else {
            resLogoDrawable = R.drawable.icon_yijie;
            resTextColor = ContextCompat.getColor(this, R.color.white);
        }
        mRcPhoneNum.setTextColor(resTextColor);
        mRcCallLogo.setImageResource(resLogoDrawable);
    }


    private void startFloatIfEnabled() {
        // Runs when the calling dialog is cancelled; FloatService starts only while the activity
        // switch in AppState is on.
        boolean isSkyOn = AppState.getInstance().isActivitySwitch(); //获取开关状态
        AppLog.info("resume-isSkyOn=" + isSkyOn);
        if (isSkyOn) {
            FloatService.start(this);//开始服务
        }
    }

    /**
     * 将号码变为我们要求的格式
     */
    private String formatPhone(String dialNumberS) {
        // Input that StringUtils.isEmpty rejects gives "" instead of going through the prefix
        // checks.
        if (StringUtils.isEmpty(dialNumberS)) {
            return "";
        }

        String dialNumber = dialNumberS;
        // The checks run in order: "+86 138-0000-0000" loses "+86", does not then start with "86"
        // because of the leading space, and ends as "13800000000" once spaces and dashes go;
        // "8613800000000" loses only "86".
        if (dialNumber.startsWith("+86")) {
            dialNumber = dialNumber.substring(3);
        }
        if (dialNumber.startsWith("86")) {
            dialNumber = dialNumber.substring(2);
        }
        String finalNumber = dialNumber.replace(" ", "");
        finalNumber = finalNumber.replace("-", "");
        return finalNumber;
    }

    /**
     * Needs user already set by startRecordCall; the same id goes under both user_id and
     * member_id, and showNumberS is passed to the presenter alongside the map.
     */
    private void requestUserInfo(String showNumberS) {
        HashMap param = new HashMap<>();
        param.put("user_id", user.getId());
        param.put("member_id", user.getId());
        param.put("target", "a_qzzj");
        param.put("current_version", AppConstants.version);
        getPresenter().getValue(param, showNumberS);
    }

    private void showSettingDialog() {
        if (settingDialog == null) {
            settingDialog = new AskDialog.AskDialogBuilder(this)
                    .setTitle("通话提示")
                    .setMessage("通话录音功能需要设定当前手机的号码")
                    .setSureText("去设置")
                    .build();
        }
        // Confirming opens the bind-phone dialog; cancelling does nothing.
        settingDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                showOverlayPermissionDialog();
            }

            @Override
            public void onCancel() {

            }
        });
        settingDialog.show();
    }

    /**
     * 显示正在呼叫的dialog
     */
    private void showCallingDialog() {
        // Touching outside cannot close this dialog; it is dismissed on event 2 or in onResume,
        // and cancelling it starts the float service when enabled.
        if (callingDialog == null) {
            callingDialog = new CallingToastDialog.CallingToastDialogBuilder(this)
                    .setText("正在为您呼叫...\n请留意接听028开头的来电！")
                    .build();
            callingDialog.setOutsideCancelable(false);
        }
        callingDialog.setListener(new CallingToastDialog.CallingToastDialogListener() {
            @Override
            public void onCancel() {
                startFloatIfEnabled();
            }
        });
        callingDialog.show();
    }

    /**
     * 显示打电话的dialog
     */
    private void showCallDialog(String dialNumber) {
        // Each showing refreshes the caller number and balance; confirm runs requestCall with the
        // dialNumber captured here, recharge opens CallCoinActivity and switch opens
        // SaveCallActivity with callerNumber.
        if (callDialog == null) {
            callDialog = new CallConfirmDialog.CallConfirmDialogBuilder(this)
                    .build();
        }
        callDialog.setPhone(callerNumber);
        callDialog.setBalance("" + AppState.getInstance().getVolume());
        callDialog.show();
        callDialog.setListener(new CallConfirmDialog.CallConfirmDialogListener() {
            @Override
            public void onConfirm() { //直接语音
                requestCall(callerNumber, dialNumber);
            }

            @Override
            public void onRecharge() { //充值
                CallCoinActivity.launch(RecentCallActivity.this);
            }

            @Override
            public void onSwitchNumber() {//保存模式
                SaveCallActivity.start(RecentCallActivity.this, callerNumber);
            }

        });
    }

    /**
     * 显示绑定本机号码的对话框
     */
    private void showOverlayPermissionDialog() {
        // A new dialog is built on every call; once a phone is bound it retries startRecordCall
        // with the stored dialNumber, if one is set.
        BindPhoneDialog bindPhoneDialog = new BindPhoneDialog(this);
        bindPhoneDialog.setOutsideCancelable(false);
        bindPhoneDialog.showNullBackground();
        bindPhoneDialog.setOnPhoneBoundListener(new BindPhoneDialog.OnPhoneBoundListener() {
            @Override
            public void onPhoneBound(String phoneNo) {
                if (!StringUtils.isEmpty(dialNumber))
                    startRecordCall(dialNumber);
            }
        });
    }

    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new AskDialog.AskDialogBuilder(this)
                    .setTitle("温馨提示")
                    .setMessage("拨打录音电话需要先登录")
                    .setSureText("登录")
                    .build();
        }
        loginDialog.show();
        // Confirm opens LoginActivity; cancel does nothing.
        loginDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                gotoActivity(LoginActivity.class);
            }

            @Override
            public void onCancel() {
            }
        });

    }


    @Override
    public void onSuccess2(BaseResponse responseObj, String success) {
        // Forwards the string so the number survives into the user-info request.
        requestUserInfo(success);
    }

    @Override
    public void onFailure(BaseResponse responseObj, String failureStr) {
        // Handles the user-info reply: getData is cast to User before isResult is checked, a
        // successful reply with null data returns silently, and a failed one shows the server
        // message.
        User data = (User) responseObj.getData();
        if (responseObj.isResult()) {
            if (data == null) {
                return;
            }
            AppLog.info("用户信息：" + data.toString());
            AppState.getInstance().setUser(data);
            // Event 36 is also handled in this class, where it refreshes the balance on the
            // confirm dialog; failureStr then serves as the callee number.
            EventBus.getDefault().post(new EventMessage(36));
            showCallDialog(failureStr);
        } else {
            //请求异常处理
            ToastUtils.showToastText(responseObj.getMsg());
        }
    }

    @Override
    public void showToast2(String failure) {
        ToastUtils.showToastText(failure);
    }

    @Override
    public void onError(BaseResponse responseObj, String error) {
        // Handles the call reply: closes the confirm dialog, posts event 37 carrying the called
        // number, and shows the float window when the switch is on.
        if (callDialog != null)
            callDialog.dismiss();
        /*********************** 通知已拨打的目标号码 ***********************/
        EventMessage eventMessage = new EventMessage(37);
        eventMessage.setTargetNum(error); //放置目标号码
        EventBus.getDefault().post(eventMessage);

        /*********************** 主动去读取常驻服务的状态 ***********************/
        boolean isSkyOn = AppState.getInstance().isActivitySwitch(); //获取开关状态
        if (isSkyOn)
            FloatWindowUtils.show(this);

        String videoQuality = responseObj.getLine();
        AppState.getInstance().setVideoQuality(videoQuality);
        // Line "1" shows only the waiting dialog; any other value, null included, dials
        // call_back_number, or shows a toast if that number is empty.
        if ("1".equals(videoQuality)) { //显示正在呼叫Dialog
            showCallingDialog();
        } else {
            String callBackNumber = responseObj.getCall_back_number();
            if (!StringUtils.isEmpty(callBackNumber)) {
                callPhone(callBackNumber);
            } else {
                ToastUtils.showToastText("拨号异常！");
            }
        }

    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    public void callPhone(String number) {
        // The ACTION_CALL intent is sent only after PermissionUtils reports the phone permission
        // granted; denial just shows a toast.
        PermissionUtils.requestPhonePermission(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }

            @Override
            public void onDenied() {
                ToastUtils.showToastText("拨号失败！没有对应权限。");

            }
        });
    }

    @Override
    public KeyedRequestPresenter2 createPresenter() {
        return new CallDialPresenter(this);
    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hideLoadingDialog() {
        // hideLoadingDialog and showToast both end in dismissDialog.
        dismissDialog();
    }

    @Override
    public RequestResultView createView() {
        return this;
    }

    @Override
    public void initDatas() {
        initViews();
        // Must follow initViews, which loads contactsInfo.
        initPhoneFragment();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick({R.id.top_left_close, R.id.recall_layout})
    public void onItemClick(View v) {
        // ClickUtils.isFastClick, keyed by view id, drops repeated taps before either action runs.
        if (ClickUtils.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.top_left_close:
                finish();
                break;
            case R.id.recall_layout:
                startRecordCall(contactsInfo.getPhone());
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage messageEvent) {
        // Events 2 and 13 use their own comments; 36 refreshes the balance on the confirm dialog,
        // and 35 reloads the bound number for memberId into it, both only once that dialog exists.
        int messageStatus = messageEvent.getEventType();
        switch (messageStatus) {
            case 2: //来电话了
                AppLog.info("接收到打来电话");
                if (callingDialog != null) {
                    callingDialog.dismiss();
                }
                break;
            case 13://获得拨打的电话
                if (!StringUtils.isEmpty(dialNumber))
                    startRecordCall(dialNumber);
                break;
            case 36:
                if (callDialog != null) {
                    callDialog.setBalance("" + AppState.getInstance().getVolume());
                }
                break;
            case 35:
                if (callDialog != null) {
                    callerNumber = AppState.getInstance().getSettingPhone(memberId);
                    callDialog.setPhone(callerNumber);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen clears any waiting dialog left from a call.
        if (callingDialog != null) {
            callingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToastText(msg);
        dismissDialog();
    }

    /**
     * 获得拨打的电话
     */
    public void startRecordCall(String dialNumber) {
        // Stored before the login check, so a later retry through event 13 or the bind dialog can
        // reuse it even when this attempt stops early.
        this.dialNumber = dialNumber;
        // 判断是否登录
        if (!AppState.getInstance().isUserLoggedIn()) {
            showLoginDialog();
            return;
        }
        user = AppState.getInstance().getUser();
        if (user == null)
            return;
        memberId = user.getId();

        //当前用户绑定的本机手机号
        callerNumber = AppState.getInstance().getSettingPhone(memberId);

        // Falls back to the SIM line number, then the user's mobile; whatever comes out, even
        // empty, is saved as the bound number for memberId.
        if (StringUtils.isEmpty(callerNumber)) {
            //获取自己的手机号码
            try {
                // getLine1Number can throw without phone permission; the catch treats any
                // exception as "no number".
                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                callerNumber = tm.getLine1Number();
                callerNumber = formatPhone(callerNumber);
            } catch (Exception e) {
                callerNumber = "";
            }
            if (StringUtils.isEmpty(callerNumber)) {
                //个人信息获取不到手机号码则从登录后的User信息获取手机号码
                callerNumber = this.user.getMobile();
            }
            AppState.getInstance().saveSettingPhone(memberId, callerNumber);
        }
        // With still no caller number, the setting dialog asks the user to bind one.
        if (StringUtils.isEmpty(callerNumber)) {
            showSettingDialog();
            return;
        }

        // Both sides go through formatPhone so that "+86 138..." and "138..." count as the same
        // number.
        if (formatPhone(dialNumber).equals(formatPhone(callerNumber))) {
            ToastUtils.showToastText("拨号失败！本机号码与拨出号码一样。");
            return;
        }
        requestSignedCall(dialNumber);
    }

    @Override
    public void showTip(String msg) {
        // Sends the message on as the second argument of a user-info request, just as onSuccess2
        // does.
        requestUserInfo(msg);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_recent_call;
    }
}
