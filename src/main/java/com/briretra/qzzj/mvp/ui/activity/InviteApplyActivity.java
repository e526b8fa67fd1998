/*
 * Runs the promoter application form: the user enters a name, a mobile number and an SMS code,
 * SMSSDK checks the code, and then a signed application goes through the presenter. Getting a code
 * calls SMSSDK, and onGetCodeSuccess starts a 60-second resend timer. Submit calls
 * submitVerifyCode, onVerifySuccess then calls submitApply, and showPassword finally stores the
 * returned promote URL on the user, posts event 59 and closes the screen. name and mobile are
 * captured when verification starts and reused when applying. The SMS handler is registered in
 * initDatas and unregistered in onDestroy, and text watchers enable the two buttons.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import clicks.ClickUtils;

import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.widget.SmsCodeTimer;

import app.config.AppConstants;

import app.contract.FileRequestPresenter;
import app.contract.PasswordView;

import app.capture.AppState;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.presenter.SharePresenter;

import app.sign.SignUtil;

import app.sms.SmsEventHandler;
import app.sms.SmsEventListener;

import app.util.AppLog;
import app.util.StringUtils;
import app.util.ToastUtils;

public class InviteApplyActivity extends MvpBaseActivity<PasswordView, FileRequestPresenter>
        implements PasswordView, TextWatcher, SmsEventListener {

    @BindView(R.id.iv_action_back)
    ImageView mBackView;
    @BindView(R.id.tv_action_top_title)
    TextView mInviteTitle;

    @BindView(R.id.apply_name)
    EditText mInputName;
    @BindView(R.id.apply_mobile)
    EditText mInputMobile;
    @BindView(R.id.apply_code)
    EditText mInputCode;
    @BindView(R.id.apply_getcode)
    TextView mApplyGetCode;
    @BindView(R.id.apply_submit)
    Button mApplySubmit;

    /**
     * Country code sent with both the code request and the code check.
     */
    private String countryCode = "86";
    /**
     * Set by submitVerifyCode and read by submitApply, so the application carries the values that
     * were validated even if the fields change before the check returns.
     */
    private String name;
    private String mobile;
    /**
     * The user taken in initDatas; if it is null, submitApply refuses with a toast instead of
     * sending.
     */
    private User user;
    /**
     * Kept so onDestroy can unregister the same handler instance from SMSSDK.
     */
    private SmsEventHandler smsEventHandler;

    public static void start(Context activity) {
        activity.startActivity(new Intent(activity, InviteApplyActivity.class));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_invite_apply2;
    }

    @Override
    public FileRequestPresenter createPresenter() {
        return new SharePresenter(this);
    }

    @Override
    public PasswordView createView() {
        return this;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void initDatas() {
        mBackView.setVisibility(View.VISIBLE);
        mInviteTitle.setText(getString(R.string.invite_apply_title));
        smsEventHandler = new SmsEventHandler(this);
        // Registered before any SMS request can be made from this screen.
        SMSSDK.registerEventHandler(smsEventHandler);
        bindInputWatchers();
        //填入用户信息
        user = AppState.getInstance().getUser();
        if (user != null) {
            // Watchers are already attached, so this prefill runs afterTextChanged and enables
            // get-code when the stored number has 11 or more characters.
            mInputMobile.setText(user.getMobile());
        }
    }

    private void bindInputWatchers() {
        mInputName.addTextChangedListener(this);
        mInputMobile.addTextChangedListener(this);
        mInputCode.addTextChangedListener(this);
    }

    private void submitVerifyCode() {
        name = mInputName.getText().toString().trim();
        mobile = mInputMobile.getText().toString().trim();
        String code = mInputCode.getText().toString().trim();
        // Checks run in order: name present, mobile present, mobile format, code present. The
        // first failure shows its toast and nothing is sent.
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showToastText(getString(R.string.login_need_name));
            return;
        }
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToastText(getString(R.string.login_need_mobile));
            return;
        }
        if (!StringUtils.isMobileNumber(mobile)) {
            ToastUtils.showToastText(getString(R.string.login_mobile_error));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToastText(getString(R.string.login_need_code));
            return;
        }
        // The dialog opened here stays up after this method; onVerifyCodeError and the no-user
        // branch of submitApply dismiss it.
        showLoadingDialog("数据加载中...");
        SMSSDK.submitVerificationCode(countryCode, mobile, code);
    }

    private void requestVerifyCode() {
        // Uses a local mobile, so requesting a code leaves the field that submitApply sends
        // untouched.
        String mobile = mInputMobile.getText().toString().trim();
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showToastText(getString(R.string.login_need_mobile));
            return;
        }
        if (!StringUtils.isMobileNumber(mobile)) {
            ToastUtils.showToastText(getString(R.string.login_mobile_error));
            return;
        }
        showLoadingDialog("获取验证码中...");
        //获取验证码，第一个参数是国家代号，中国为86
        OnSendMessageHandler onSendMessageHandler = new OnSendMessageHandler() {
            @Override
            public boolean onSendMessage(String s, String s1) {
                return false;
            }
        };
        //参数：国家地区号、手机号、模板、短信返回的回调监听。
        SMSSDK.getVerificationCode(countryCode, mobile, "4724294", onSendMessageHandler);
    }

    private void submitApply() {
        //提交申请
        if (user != null) {
            String currentTime = System.currentTimeMillis() + "";
            // Milliseconds cut to seconds, e.g. "1234567890123" becomes "1234567890"; sign is
            // computed before timestamp and sign are added to the map.
            String timeStamp = currentTime.substring(0, currentTime.length() - 3);
            //生成规范签名
            Map<String, String> params = new HashMap<>();
            params.put("member_id", user.getId());//用户id
            params.put("mobileNo", mobile);//手机号
            params.put("name", name);//真实姓名
            params.put("target", "a_qzzj");
            params.put("current_version", AppConstants.CURRENT_VERSION);
            String sign = SignUtil.createSign(params, timeStamp);
            params.put("timestamp", timeStamp);
            params.put("sign", sign);
            // The map was created as a HashMap, so this cast holds.
            getPresenter().requestFile((HashMap) params);
        } else {
            // Dismisses the dialog from submitVerifyCode, since no request follows.
            dismissDialog();
            ToastUtils.showToastText("请先登录，否则无法报名！");
        }

    }

    @OnClick({R.id.iv_action_back, R.id.apply_getcode, R.id.apply_submit})
    public void onItemClick(View v) {
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_action_back:
                finish();
                break;
            case R.id.apply_submit:
                // Submit only starts the SMS check. The application itself is sent from
                // onVerifySuccess.
                submitVerifyCode();
                break;
            //获取验证码
            case R.id.apply_getcode:
                requestVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void showPassword(String password) {
        //填入推广链接
        //推广成功，更新用户数据，发送事件消息给推广中心界面更新
        User user = AppState.getInstance().getUser();
        // The returned string is saved as the promote URL and the user is marked promoter with
        // "1", then written back to AppState before event 59 is posted, so any receiver that reads
        // the user sees the update.
        user.setIsPromoter("1");
        user.setPromoteUrl(password);
        AppState.getInstance().setUser(user);
        EventBus.getDefault().post(new EventMessage(59));
        finish();
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomDialog(msg);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showToastText(msg);
    }

    @Override
    public void onGetCodeSuccess() {
        dismissDialog();
        ToastUtils.showToastText(getString(R.string.login_get_code_suc));
        //倒计时
        SmsCodeTimer smsCodeTimer = new SmsCodeTimer(this, mApplyGetCode, 60000L, 1000L);
        smsCodeTimer.start();
        if (mInputCode != null) {
            mInputCode.requestFocus();
        }
    }

    @Override
    public void onVerifyCodeError(String errorMsg) {
        dismissDialog();
        // errorMsg is neither shown nor logged here, unlike in onGetCodeFailure.
        ToastUtils.showCharSequenceToast(getString(R.string.login_get_code_error));
    }

    @Override
    public void onGetCodeFailure(String errorMsg) {
        dismissDialog();
        ToastUtils.showToastText(getString(R.string.login_get_code_fail));
        AppLog.info(errorMsg);
    }

    @Override
    public void onVerifySuccess() {
        //验证码校验成功，提交申请。
        submitApply();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the same handler instance that initDatas registered.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // One watcher serves all three fields, so every change re-reads all of them.
        String name = mInputName.getText().toString().trim();
        String mobile = mInputMobile.getText().toString().trim();
        String code = mInputCode.getText().toString().trim();
        // Only length is checked here, and 11 or more characters enable get-code; the number's
        // format is checked on click by isMobileNumber.
        if (mobile.length() >= 11) {
            mApplyGetCode.setEnabled(true);
            mApplyGetCode.setBackgroundResource(R.drawable.selector_apply_code);
        } else {
            mApplyGetCode.setEnabled(false);
            mApplyGetCode.setBackgroundResource(R.drawable.icon_apply_code_bg_enable);
        }
        // Submit needs a non-empty name, a mobile of 11 or more characters and a code of 4 or
        // more; for example, a 3-character code keeps it disabled.
        if (!StringUtils.isEmpty(name) && mobile.length() >= 11 && code.length() >= 4) {
            mApplySubmit.setEnabled(true);
        } else {
            mApplySubmit.setEnabled(false);
        }
    }
}
