/*
 * Drives one phone-based form whose fields and submit flow are chosen by an integer mode passed
 * through newInstance and read in onCreate. applyOpenTypeLayout shows or hides rows for that mode,
 * and three TextWatchers enable the submit button once the visible fields reach minimum lengths.
 * Submitting validates input into the shared phone and password fields and then sends a code check
 * through either SMSSDK or the presenter. Mode 2222 skips the code check and posts a login at
 * once. Verification callbacks continue into submitPasswordAction, which posts a login or a
 * password reset. A successful login result stores the user in AppState, records the sign-in with
 * MobclickAgent, posts an EventBus message and finishes the host activity.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import com.trello.rxlifecycle3.android.FragmentEvent;

import com.trello.rxlifecycle3.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import app.sms.SmsEventHandler;
import app.sms.SmsEventListener;

import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import app.util.AppLog;
import app.util.StringEncoder;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.capture.AppState;

import app.contract.ResultMessageView;
import app.contract.SearchPresenter;

import presenter.SearchPresenterImpl;

import app.config.AppConstants;

import clicks.ClickUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.ForgetPwdActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.widget.SmsCodeTimer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import app.sign.SignUtil;

/**
 * Serves as both the view its presenter reports to, since createView returns this, and the
 * listener handed to the SmsEventHandler registered with SMSSDK.
 */
public class LoginFragment extends BaseLazyFragment<ResultMessageView, SearchPresenter> implements SmsEventListener, ResultMessageView {

    @BindView(R.id.login_other_qq)
    ImageView mOtherQq;
    @BindView(R.id.login_other_wb)
    ImageView mOtherWb;
    @BindView(R.id.login_other_wx)
    ImageView mOtherWx;
    @BindView(R.id.login_submit)
    TextView mLoginSubmit;
    @BindView(R.id.login_pwd_forget)
    TextView mForgetPwd;

    @BindView(R.id.login_phone_edit)
    EditText mPhoneEdit;
    @BindView(R.id.login_clear)
    ImageView mPhoneClear;
    @BindView(R.id.login_phone_layout)
    RelativeLayout mPhoneLayout;
    @BindView(R.id.login_getcode)
    TextView mGetCode;
    @BindView(R.id.login_code_layout)
    LinearLayout mCodeLayout;
    @BindView(R.id.login_code_edit)
    EditText mCodeEdit;
    @BindView(R.id.login_deal_text)
    TextView mDealText;
    @BindView(R.id.login_deal_view)
    ImageView mDealView;
    @BindView(R.id.login_pwd_layout)
    RelativeLayout mPwdLayout;
    @BindView(R.id.login_pwd_content_text)
    TextView mPwdContent;
    @BindView(R.id.login_pwd_edit)
    EditText mPwdInput;
    @BindView(R.id.login_deal_fuwu)
    TextView mDealFuwu;
    @BindView(R.id.login_deal_yinsi)
    TextView mDealYinsi;
    @BindView(R.id.login_deal_layout)
    LinearLayout mDealLayout;

    @BindView(R.id.login_invite_edit)
    EditText mInviteEdit;
    @BindView(R.id.login_invite_layout)
    RelativeLayout mInviteLayout;

    /**
     * Set in init only when the host is a LoginActivity and stays null otherwise, which is why the
     * forgot-password click checks it before calling markFinishing.
     */
    private LoginActivity loginActivity;

    /**
     * Mode selector: 1111, 2222, 3333 and 4444 each pick a branch in the layout setup, the
     * watchers and the submit paths. Without arguments it stays 0, which behaves exactly like 1111
     * in the layout and the watchers but matches no case in onSubmitClicked, so tapping submit
     * then does nothing.
     */
    private int openType;
    private final String demoPhoneOne = "13800000001";
    private final String demoPhoneTwo = "13800000002";
    private final String demoPhoneThree = "13800000003";
    /**
     * Passed unchanged to every SMSSDK call, both when requesting a code and when submitting one.
     */
    private String countryCode = "86";
    /**
     * Toggled by tapping the agreement text or icon; submitCodeLogin, submitRegister,
     * submitPhonePasswordLogin and submitForgotPassword all stop with a toast while it is false.
     */
    private boolean dealAgreed = false;
    /**
     * Kept so onDestroy can unregister the same instance that initSmsSdk registered.
     */
    private SmsEventHandler smsEventHandler;

    /**
     * Shared across steps: each submit method writes the phone it validated here, and
     * submitPasswordAction reads it later when a verification callback arrives, so it must be set
     * before the code check is sent.
     */
    private String phone = "";

    private final String defaultLoginType = "mobile";
    /**
     * Decides which MobclickAgent sign-in overload handleLoginResponse uses; submitCodeLogin and
     * submitRegister reset it to the default, which selects the single-argument call.
     */
    private String profileType = defaultLoginType;

    /**
     * The mode is stored under "open_type" and read back in onCreate under the same key, so the
     * two strings must stay identical.
     */
    public static LoginFragment newInstance(int type) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("open_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_login;
    }

    @Override
    protected void init() {
        if (getActivity() instanceof LoginActivity) {
            loginActivity = (LoginActivity) getActivity();
        }

        initView();
        initSmsSdk();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // 1111 is only the fallback when arguments exist but lack the key; with no arguments
            // at all openType keeps its default 0.
            openType = getArguments().getInt("open_type", 1111);
        }
    }

    /**
     * True once the phone field holds at least 11 characters. In the else branch of the code
     * watcher, submit stays disabled until this is set, however long the code is.
     */
    private boolean codeReady = false;

    /**
     * useSmsSdk keeps its initial true unless AppState holds discovery data; there, a send_way of
     * 2 keeps the SDK route and any other value sends every code request and code check through
     * the presenter.
     */
    private void initSmsSdk() {
        DiscoverData discoverData = AppState.getInstance().getDiscoverData();
        if (discoverData != null) {
            useSmsSdk = discoverData.getSend_way() == 2;
        }
        smsEventHandler = new SmsEventHandler(this);
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initSmsSdk, so SMSSDK stops delivering events to this
        // fragment once it is destroyed.
        SMSSDK.unregisterEventHandler(smsEventHandler);
        super.onDestroy();
    }

    /**
     * Written by the submit methods and read by submitPasswordAction, which encodes it for the
     * reset request.
     */
    private String password = "";

    private void initView() {
        // Runs before any watcher is attached, so the setText calls inside it do not fire the
        // watchers; that is why its default branch sets codeReady and the code button itself.
        applyOpenTypeLayout();

        mPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneContent = s.toString();
                // The clear icon and the length checks below use the untrimmed text, while the
                // other fields are trimmed before measuring.
                mPhoneClear.setVisibility(phoneContent.length() > 0 ? View.VISIBLE : View.GONE);

                // Each branch recomputes submit from every field its mode shows, because any one
                // of the three watchers may be the last to fire. Example in 2222: an 11-digit
                // phone with password "abcd123" (7 chars) keeps submit disabled; typing an eighth
                // password character lets the password watcher enable it.
                if (openType == 2222) {
                    String pwdStr = mPwdInput.getText().toString().trim();
                    if (phoneContent.length() >= 11 && pwdStr.length() >= 8) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }

                } else if (openType == 3333) {
                    String code = mCodeEdit.getText().toString().trim();
                    String pwdStr = mPwdInput.getText().toString().trim();
                    if (phoneContent.length() >= 11 && pwdStr.length() >= 8 && code.length() >= 4) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }
                    // The get-code button is usable only with at least 11 phone characters; the
                    // background swap gives it the disabled look below that.
                    if (phoneContent.length() >= 11) {
                        codeReady = true;
                        mGetCode.setEnabled(true);
                        mGetCode.setBackgroundResource(R.drawable.selector_login_code_bg);
                    } else {
                        codeReady = false;
                        mGetCode.setEnabled(false);
                        mGetCode.setBackgroundResource(R.drawable.icon_code_enable);
                    }

                } else {
                    String code = mCodeEdit.getText().toString().trim();
                    if (phoneContent.length() >= 11 && code.length() >= 4) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }

                    if (phoneContent.length() >= 11) {
                        codeReady = true;
                        mGetCode.setEnabled(true);
                        mGetCode.setBackgroundResource(R.drawable.selector_login_code_bg);
                    } else {
                        codeReady = false;
                        mGetCode.setEnabled(false);
                        mGetCode.setBackgroundResource(R.drawable.icon_code_enable);
                    }

                    // test accounts get a fixed code filled in
                    if (phoneContent.equals(demoPhoneOne) || phoneContent.equals(demoPhoneTwo) || phoneContent.equals(demoPhoneThree)) {
                        // Setting the code text fires the code watcher as well; with an 11-digit
                        // phone codeReady is already true, so in the default mode that watcher
                        // enables submit too.
                        mCodeEdit.setText("1234");
                        mLoginSubmit.setEnabled(true);
                    }
                }
            }
        });

        mCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String codeStr = s.toString();
                // Mode 4444 ignores the phone field, because that layout hides it and the phone
                // comes from AppState's user instead.
                if (openType == 4444) {
                    String pwdStr = mPwdInput.getText().toString().trim();
                    if (codeStr.length() >= 4 && pwdStr.length() >= 8) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }
                } else if (openType == 3333) {
                    String phoneStr = mPhoneEdit.getText().toString().trim();
                    String pwdStr = mPwdInput.getText().toString().trim();
                    if (phoneStr.length() >= 11 && pwdStr.length() >= 8 && codeStr.length() >= 4) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }
                } else {
                    // Example: with codeReady false because the phone is shorter than 11, typing
                    // "1234" still leaves submit disabled.
                    if (codeStr.length() >= 4 && codeReady == true) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }
                }
            }
        });

        mPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In the else branch, which covers modes other than 2222 and 3333, only code and
                // password lengths are checked and the phone is not.
                String pwdStr = s.toString();
                if (openType == 2222) {
                    String phoneStr = mPhoneEdit.getText().toString().trim();
                    if (phoneStr.length() >= 11 && pwdStr.length() >= 8) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }
                } else if (openType == 3333) {
                    String phoneStr = mPhoneEdit.getText().toString().trim();
                    String codeStr = mCodeEdit.getText().toString().trim();
                    if (phoneStr.length() >= 11 && pwdStr.length() >= 8 && codeStr.length() >= 4) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }
                } else {
                    String codeStr = mCodeEdit.getText().toString().trim();
                    if (codeStr.length() >= 4 && pwdStr.length() >= 8) {
                        mLoginSubmit.setEnabled(true);
                    } else {
                        mLoginSubmit.setEnabled(false);
                    }
                }
            }
        });

    }

    private void applyOpenTypeLayout() {
        // The plain-text transformation is applied first, so every mode shows the password openly
        // except 2222, which switches to a masked password input below.
        mPwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        String loginPhone = AppState.getInstance().getLoginPhone();
        AppLog.info("获取手机号码：" + loginPhone);
        // loginPhone is the number saved by handleLoginResponse after a successful login and is
        // used here to prefill the form.
        int loginPhoneNum = loginPhone.length();
        switch (openType) {
            // The default branch covers 1111 and any unmatched mode, including 0.
            default:
                if (loginPhoneNum >= 11) {
                    codeReady = true;
                    mGetCode.setEnabled(true);
                    mGetCode.setBackgroundResource(R.drawable.selector_login_code_bg);
                }
                mPhoneClear.setVisibility(loginPhone.length() > 0 ? View.VISIBLE : View.GONE);
                mPhoneEdit.setText(loginPhone);
                if (loginPhoneNum > 0) {
                    // Places the cursor after the prefilled number; skipped when the stored number
                    // is empty.
                    mPhoneEdit.setSelection(loginPhoneNum);
                }
                mForgetPwd.setVisibility(View.GONE);
                mPwdLayout.setVisibility(View.GONE);
                mInviteLayout.setVisibility(View.VISIBLE);
                mCodeLayout.setVisibility(View.VISIBLE);
                break;
            case 2222:
                mPhoneClear.setVisibility(loginPhoneNum > 0 ? View.VISIBLE : View.GONE);
                mPhoneEdit.setText(loginPhone);
                if (loginPhoneNum > 0) {
                    mPhoneEdit.setSelection(loginPhoneNum);
                }
                mForgetPwd.setVisibility(View.VISIBLE);
                mCodeLayout.setVisibility(View.GONE);
                mPwdLayout.setVisibility(View.VISIBLE);
                mInviteLayout.setVisibility(View.VISIBLE);
                mPwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mPwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case 4444:
                // The phone row is hidden and the code button enabled at once, since
                // requestVerificationCode takes the phone from AppState's user instead of the
                // field.
                mPhoneLayout.setVisibility(View.GONE);
                mForgetPwd.setVisibility(View.GONE);
                mDealLayout.setVisibility(View.VISIBLE);
                mCodeLayout.setVisibility(View.VISIBLE);
                mPwdLayout.setVisibility(View.VISIBLE);
                mPwdContent.setVisibility(View.VISIBLE);
                mLoginSubmit.setText(getString(R.string.find_setpwd_sure));
                mGetCode.setEnabled(true);
                mGetCode.setBackgroundResource(R.drawable.selector_login_code_bg);
                break;
            case 3333:
                // This branch leaves the code button unchanged; the phone watcher turns it on once
                // 11 characters are typed.
                mForgetPwd.setVisibility(View.GONE);
                mCodeLayout.setVisibility(View.VISIBLE);
                mPwdLayout.setVisibility(View.VISIBLE);
                mDealLayout.setVisibility(View.VISIBLE);
                mLoginSubmit.setText(getString(R.string.login_text_xiugai));
                break;
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @OnClick({2131297233, 2131297218, 2131297216, 2131297215, 2131297222, 2131297224, 2131297223, 2131297230,
            2131297212, 2131297217, 2131297208})
    public void onViewClicked(View view) {
        // Returns early, ignoring the tap, when ClickUtils.isFastClick returns true for this view
        // id.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.login_pwd_forget://忘记密码
                if (loginActivity != null) {
                    // markFinishing is called on the host before the reset screen opens, and
                    // skipped when the host is not a LoginActivity.
                    loginActivity.markFinishing();
                }
                ForgetPwdActivity.start(mContext, getString(R.string.find_pwd_title), 3333);
                break;
            case R.id.login_getcode://获取验证码
                requestVerificationCode();
                break;
            case R.id.login_deal_text://同意
            case R.id.login_deal_view:
                // The text and the icon share this toggle; the icon is redrawn from the new value
                // so it always mirrors dealAgreed.
                if (dealAgreed) {
                    dealAgreed = false;
                } else {
                    dealAgreed = true;
                }
                mDealView.setImageResource(dealAgreed ? R.drawable.icon_login_deal_sel : R.drawable.icon_login_deal_nor);
                break;
            case R.id.login_deal_fuwu://服务协议
                WebViewActivity.startWithType(mContext, "http://apps.example/statement/index?id=18", "", false);
                break;
            case R.id.login_deal_yinsi://隐私政策
                WebViewActivity.startWithType(mContext, "http://apps.example/statement/index?id=8", "", false);
                break;
            case R.id.login_submit://提交
                onSubmitClicked();
                break;
            case R.id.login_clear:
                // Clearing the phone fires the phone watcher, which hides this icon and disables
                // submit and, in the modes that handle it there, the code button.
                mPhoneEdit.setText("");
                break;
            default:
                return;
        }
    }

    private void onSubmitClicked() {
        // Dispatches by mode. In 1111 a test-account number skips the code check and goes straight
        // to submitPasswordAction, while any other number goes through submitCodeLogin. 2222
        // submits without any SMS code.
        switch (openType) {
            case 1111:
                phone = mPhoneEdit.getText().toString().trim();
                if (!phone.equals(demoPhoneOne) && !phone.equals(demoPhoneTwo) && !phone.equals(demoPhoneThree)) {
                    submitCodeLogin();
                } else {
                    // test accounts log in without the SMS code check
                    if (StringUtils.isEmpty(phone)) {
                        ToastUtils.showToastText(getString(R.string.login_need_mobile));
                        return;
                    }
                    if (!StringUtils.isMobile(phone)) {
                        ToastUtils.showToastText(getString(R.string.login_mobile_error));
                        return;
                    }
                    submitPasswordAction();
                }
                break;
            case 2222:
                submitRegister();
                break;
            case 3333:
                submitPhonePasswordLogin();
                break;
            case 4444:
                submitForgotPassword();
                break;
        }
    }

    /**
     * Reads the phone from AppState's user in mode 4444 and from the field otherwise, validates
     * it, shows the loading dialog, then sends through SMSSDK with a per-mode template id or
     * through the presenter. The result callbacks further down dismiss the dialog.
     */
    private void requestVerificationCode() {
        if (openType == 4444) {
            User user = AppState.getInstance().getUser();
            if (user == null) {
                ToastUtils.showToastText(getString(R.string.login_error));
                return;
            } else {
                phone = user.getMobile();
            }
        } else {
            phone = mPhoneEdit.getText().toString().trim();
        }
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(getString(R.string.login_need_mobile));
            return;
        }
        if (!StringUtils.isMobile(phone)) {
            ToastUtils.showToastText(getString(R.string.login_mobile_error));
            return;
        }
        showLoadDialog();
        if (useSmsSdk) {
            // Only 1111, 3333 and 4444 set a template id; other modes send an empty one.
            String templateId = "";
            switch (openType) {
                case 1111:
                    templateId = "6501454";
                    break;
                case 3333:
                case 4444:
                    templateId = "13036403";
                    break;
            }

            SMSSDK.getVerificationCode(countryCode, phone, templateId, new OnSendMessageHandler() {
                @Override
                public boolean onSendMessage(String country, String phone) {
                    return false;
                }
            });
        } else {
            HashMap<String, String> param = new HashMap<>();
            // On the presenter route the phone travels only as the value returned by
            // SignUtil.encodeKey.
            String sign = SignUtil.encodeKey(phone);
            param.put("key", sign);
            param.put("target", "a_qzzj");
            param.put("current_version", AppConstants.V);
            getPresenter().sendVerificationCode(param, openType);
        }
    }

    /**
     * Validates phone presence, phone format, code presence and agreement in that order, stopping
     * at the first failure with a toast, and only then shows the dialog and sends the code check.
     * A passing check leads to submitPasswordAction, which builds the login from the phone stored
     * here.
     */
    private void submitCodeLogin() {
        phone = mPhoneEdit.getText().toString().trim();
        String code = mCodeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(getString(R.string.login_need_mobile));
            return;
        }
        if (!StringUtils.isMobile(phone)) {
            ToastUtils.showToastText(getString(R.string.login_mobile_error));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToastText(getString(R.string.login_need_code));
            return;
        }
        if (!dealAgreed) {
            ToastUtils.showToastText(getString(R.string.login_need_deal));
            return;
        }

        // Reset before the request so the later sign-in uses the single-argument MobclickAgent
        // call.
        profileType = defaultLoginType;
        showLoadDialog();
        if (useSmsSdk) {
            SMSSDK.submitVerificationCode(countryCode, phone, code);
        } else {
            HashMap<String, String> param = new HashMap<>();
            String sign = SignUtil.encodeKey(phone);
            param.put("key", sign);
            param.put("code", code);
            param.put("type", "getMsgCode");
            param.put("target", "a_qzzj");
            param.put("current_version", AppConstants.V);
            getPresenter().checkVerificationCode(param);
        }
    }

    /**
     * Posts presenter.login directly with no SMS step, sending the encoded password and isOpenId
     * "1". The 1111 login built in submitPasswordAction sends "0" and no password.
     */
    private void submitRegister() {
        phone = mPhoneEdit.getText().toString().trim();
        password = mPwdInput.getText().toString().trim();
        String inviteCode = mInviteEdit.getText().toString().trim();

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(getString(R.string.login_need_mobile));
            return;
        }
        if (!StringUtils.isMobile(phone)) {
            ToastUtils.showToastText(getString(R.string.login_mobile_error));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToastText(getString(R.string.login_need_pwd));
            return;
        }
        if (!dealAgreed) {
            ToastUtils.showToastText(getString(R.string.login_need_deal));
            return;
        }
        showLoadDialog();
        profileType = defaultLoginType;

        long currentTime = System.currentTimeMillis();
        String timestamp = currentTime + "";
        // Drops the last three digits of the millisecond clock to get whole seconds: 1234567890123
        // becomes "1234567890". The same string is signed and sent as timestamp, so the two match.
        timestamp = timestamp.substring(0, timestamp.length() - 3);

        String parentId = AppState.getInstance().getGeneralizeId();
        HashMap<String, String> param = new HashMap<>();
        String model = AppState.getInstance().getDeviceModel();
        String deviceId = AppState.getInstance().getDevicesId("");

        param.put("key", phone);
        param.put("target", "a_qzzj");
        param.put("current_version", AppConstants.V);
        // The sign is computed while key still holds the plain phone and before the device,
        // password and invite fields exist; the next line then overwrites key with the encoded
        // phone. Moving any put above this call changes what is signed.
        String sign = SignUtil.createSign(param, timestamp);

        param.put("key", StringEncoder.encode(phone));
        // rec and invite are added only when non-empty, so the request omits them otherwise.
        if (!StringUtils.isEmpty(parentId)) {
            param.put("rec", parentId);
        }
        param.put("device", model);
        param.put("device_id", deviceId);
        param.put("isOpenId", "1");
        param.put("passWord", StringEncoder.encode(password));
        param.put("sign", sign);
        param.put("timestamp", timestamp);
        if (!StringUtils.isEmpty(inviteCode)) {
            param.put("invite", inviteCode);
        }
        getPresenter().login(param);
    }

    /**
     * Initialized when the fragment is constructed, before initSmsSdk can override it; every code
     * request and code check branches on it.
     */
    private boolean useSmsSdk = true;

    /**
     * Checks phone, format, password, code and agreement in that order, then sends the code check.
     * On success submitPasswordAction sends a resetPassword request built from the phone and
     * password stored here.
     */
    private void submitPhonePasswordLogin() {
        phone = mPhoneEdit.getText().toString().trim();
        password = mPwdInput.getText().toString().trim();
        String code = mCodeEdit.getText().toString().trim();

        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(getString(R.string.login_need_mobile));
            return;
        }
        if (!StringUtils.isMobile(phone)) {
            ToastUtils.showToastText(getString(R.string.login_mobile_error));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToastText(getString(R.string.login_need_pwd));
            return;
        }

        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToastText(getString(R.string.login_need_code));
            return;
        }
        if (!dealAgreed) {
            ToastUtils.showToastText(getString(R.string.login_need_deal));
            return;
        }
        showLoadDialog();
        if (useSmsSdk) {
            SMSSDK.submitVerificationCode(countryCode, phone, code);
        } else {
            HashMap<String, String> param = new HashMap<>();
            String sign = SignUtil.encodeKey(phone);
            param.put("key", sign);
            param.put("code", code);
            param.put("type", "getMsgCode");
            param.put("target", "a_qzzj");
            param.put("current_version", AppConstants.V);
            getPresenter().checkVerificationCode(param);
        }
    }

    /**
     * Takes the phone from AppState's user rather than the hidden field. Agreement is checked
     * before the password, so an empty password with the box unticked reports the agreement first.
     */
    private void submitForgotPassword() {
        String code = mCodeEdit.getText().toString().trim();
        password = mPwdInput.getText().toString().trim();
        User user = AppState.getInstance().getUser();
        if (user == null) {
            ToastUtils.showToastText(getString(R.string.login_error));
            return;
        }
        phone = user.getMobile();
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(getString(R.string.login_error));
            return;
        }
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToastText(getString(R.string.login_need_code));
            return;
        }
        if (!dealAgreed) {
            ToastUtils.showToastText(getString(R.string.login_need_deal));
            return;
        }
        if (StringUtils.isEmpty(password)) {
            ToastUtils.showToastText(getString(R.string.login_need_pwd));
            return;
        }
        showLoadDialog();
        if (useSmsSdk) {
            SMSSDK.submitVerificationCode(countryCode, phone, code);
        } else {
            HashMap<String, String> param = new HashMap<>();
            String sign = SignUtil.encodeKey(phone);
            param.put("key", sign);
            param.put("code", code);
            param.put("type", "getMsgCode");
            param.put("target", "a_qzzj");
            param.put("current_version", AppConstants.V);
            getPresenter().checkVerificationCode(param);
        }
    }

    @Override
    public void showError(String msg) {
        dismissDialog();
        showToastOnMainThread(getString(R.string.login_get_code_suc));
        codeTimer = new SmsCodeTimer(mContext, mGetCode, 60000L, 1000L);
        codeTimer.start();
        if (mCodeEdit != null) {
            mCodeEdit.requestFocus();
        }
    }

    /**
     * Dismisses the dialog opened by the request and shows the same fixed text as
     * onVerifyCodeError; the incoming msg only goes to the log.
     */
    @Override
    public void showWarning(String msg) {
        AppLog.info(msg);
        dismissDialog();
        showToastOnMainThread(getString(R.string.login_get_code_error));
    }

    /**
     * Shows the same fixed failure text as onGetCodeFailure, after closing the loading dialog.
     */
    @Override
    public void showMessage(String msg) {
        dismissDialog();
        showToastOnMainThread(getString(R.string.login_get_code_fail));
        AppLog.info(msg);
    }

    /**
     * Runs after a code passes verification, or directly for a 1111 test account, and reads the
     * phone and password fields set by the submit method. 1111 builds a signed login unless
     * setForgetSendMsg(true) was called; 3333 and 4444 send a password reset; 2222 and other modes
     * send nothing.
     */
    private void submitPasswordAction() {
        switch (openType) {
            case 1111:
                if (!forgetSendMsg) {
                    long currentTime = System.currentTimeMillis();
                    String timestamp = currentTime + "";
                    timestamp = timestamp.substring(0, timestamp.length() - 3);

                    String parentId = AppState.getInstance().getGeneralizeId();
                    String inviteStr = mInviteEdit.getText().toString().trim();
                    String model = AppState.getInstance().getDeviceModel();
                    String deviceId = AppState.getInstance().getDevicesId("");
                    HashMap<String, String> param = new HashMap<>();

                    param.put("key", phone);
                    param.put("target", "a_qzzj");
                    param.put("current_version", AppConstants.V);
                    // Same signing order as submitRegister: the sign covers the plain key, and key
                    // is overwritten with the encoded phone only afterwards.
                    String sign = SignUtil.createSign(param, timestamp);

                    param.put("key", StringEncoder.encode(phone));
                    if (!StringUtils.isEmpty(parentId)) {
                        param.put("rec", parentId);
                    }

                    param.put("device", model);
                    param.put("device_id", deviceId);
                    param.put("isOpenId", "0");
                    param.put("sign", sign);
                    param.put("timestamp", timestamp);
                    if (!StringUtils.isEmpty(inviteStr)) {
                        param.put("invite", inviteStr);
                    }
                    getPresenter().login(param);
                }
                break;
            case 3333:
            case 4444:
                HashMap<String, String> param;
                param = new HashMap<>();
                // Unlike the login requests, the reset carries no sign or timestamp; phone and
                // password are both passed through StringEncoder.
                param.put("password", StringEncoder.encode(password));
                param.put("mobile", StringEncoder.encode(phone));
                param.put("target", "a_qzzj");
                param.put("current_version", AppConstants.V);
                getPresenter().resetPassword(param);
                break;
        }
    }

    @Override
    public void onFailure(BaseResponse baseResponse) {
        handleLoginResponse(baseResponse);
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        if (baseResponse.isResult()) {
            ToastUtils.showToastText(baseResponse.getMsg());
            getActivity().finish();
        } else {
            resetCodeState();
            ToastUtils.showToastText(baseResponse.getMsg());
        }
    }

    /**
     * Clearing the code fires the code watcher, which disables submit. onFinish is called by hand
     * after cancel so the timer's end step runs immediately.
     */
    private void resetCodeState() {
        mCodeEdit.setText("");
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer.onFinish();
        }
    }

    @Override
    public void setMsg(String msg) {
        ToastUtils.showToastText(msg);
    }

    @Override
    public void clearMessage() {
        AppLog.info("mOpenType==" + openType + ",isForgetSendMsg==" + forgetSendMsg);
        submitPasswordAction();
    }

    @Override
    public void onVerifySuccess() {
        AppLog.info("mOpenType==" + openType + ",isForgetSendMsg==" + forgetSendMsg);
        submitPasswordAction();
    }

    @Override
    public void onGetCodeSuccess() {
        dismissDialog();
        showToastOnMainThread(getString(R.string.login_get_code_suc));
        codeTimer = new SmsCodeTimer(mContext, mGetCode, 60000L, 1000L);
        codeTimer.start();
        if (mCodeEdit != null) {
            mCodeEdit.requestFocus();
        }
    }

    @Override
    public void onGetCodeFailure(String msg) {
        dismissDialog();
        showToastOnMainThread(getString(R.string.login_get_code_fail));
        AppLog.info(msg);
    }

    @Override
    public void onVerifyCodeError(String msg) {
        AppLog.info(msg);
        dismissDialog();
        showToastOnMainThread(getString(R.string.login_get_code_error));
    }

    /**
     * Holds the latest countdown so resetCodeState can stop it; null until a countdown is first
     * started.
     */
    private SmsCodeTimer codeTimer;

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenterImpl(mContext);
    }

    @Override
    public ResultMessageView createView() {
        return this;
    }

    /**
     * Read only by submitPasswordAction in mode 1111 and by the log lines, and set from outside
     * through setForgetSendMsg.
     */
    private boolean forgetSendMsg = false;

    public void setForgetSendMsg(boolean forgetSendMsg) {
        this.forgetSendMsg = forgetSendMsg;
    }

    /**
     * Posts to the UI thread through the host activity. If getActivity() returns null, the
     * resulting exception is caught and printed, and no toast is shown.
     */
    private void showToastOnMainThread(String message) {
        try {
            getActivity().runOnUiThread(() -> showToastOnUi(message));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showToastOnUi(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * On a true result the data must be a User; a null one shows an error and stops before any
     * state is saved. Otherwise the user, the logged-in flag and the login phone go to AppState,
     * MobclickAgent records the sign-in, an EventMessage is posted on the default EventBus and the
     * host activity finishes.
     */
    private void handleLoginResponse(BaseResponse baseResponse) {
        if (baseResponse.isResult()) {
            User userInfo = (User) baseResponse.getData();
            if (userInfo == null) {
                ToastUtils.showToastText(getString(R.string.login_error));
                return;
            }
            AppLog.info("userInfo===" + userInfo.toString());
            ToastUtils.showToastText(getString(R.string.login_suc));
            AppState.getInstance().setUser(userInfo);
            AppState.getInstance().setUserLogin(true);
            if (profileType.equals(defaultLoginType)) {
                MobclickAgent.onProfileSignIn(userInfo.getId());
            } else {
                MobclickAgent.onProfileSignIn(profileType, userInfo.getId());
            }
            AppLog.info("保存手机号码：" + userInfo.getMobile());
            // The mobile saved here is what applyOpenTypeLayout prefills into the phone field next
            // time.
            AppState.getInstance().setLoginPhone(userInfo.getMobile());
            EventBus.getDefault().post(new EventMessage(13));

            getActivity().finish();
        } else {
            ToastUtils.showToastText(baseResponse.getMsg());
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        showLoadDialog();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

}
