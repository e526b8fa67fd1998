/*
 * Lets a user bind a phone number: they enter a number, request a code, type it in and submit it.
 * Codes are sent and checked either through SMSSDK or through two form posts to the app's server.
 * SMSSDK events come back through the SmsEventHandler registered in the constructor and reach the
 * SmsEventListener methods here. The server path's OkHttp callbacks instead post message 1000 or
 * 2000 to a main-looper Handler. Both paths end the same way: after a code is sent, a 60-second
 * SmsCodeTimer runs on the get-code button; after verification, the number is saved in AppState,
 * the OnPhoneBoundListener is told, and the dialog is dismissed. getContentViewCus chooses the
 * path.
 */
package app.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.capture.AppState;
import app.util.AppLog;
import app.util.StringUtils;
import app.util.ToastUtils;

import app.config.AppConstants;

import app.sms.SmsEventHandler;
import app.sms.SmsEventListener;

import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.dialog.BaseDialog;
import com.briretra.qzzj.bean.BindPhoneBean;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.widget.SmsCodeTimer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.api.ApiService;
import app.sign.SignUtil;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener , SmsEventListener {

    private ImageView closeButton;
    private TextView getCodeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView submitButton;
    /**
     * Kept for string lookups, colors and SmsCodeTimer, which all need a context outside
     * getContentViewCus.
     */
    private Activity activity;

    /**
     * Passed as the country code to both SMSSDK calls; the server path does not send it.
     */
    private String countryCode = "86";
    /**
     * Set from the trimmed input by both requestCode and submitCode and read by both success
     * paths, so the number that gets saved is whichever of the two last read the input.
     */
    private String phone ;
    /**
     * Set only by the phone watcher, from input length; it affects button styling and never gates
     * requestCode or submitCode, which validate again.
     */
    private boolean phoneValid ;
    private OnPhoneBoundListener boundListener;
    private SmsEventHandler smsEventHandler;


    // true: codes go through SMSSDK, false: through the app's own server
    private boolean useSmsSdk = true;

    /**
     * initDialog runs before the SMS handler is registered, and that same handler instance is
     * removed again in onDissMissListener.
     */
    public BindPhoneDialog(Activity activity) {
        this.activity = activity;
        initDialog(activity);
        registerSmsHandler();
    }

    /**
     * Both the empty check and StringUtils.isValidMobile must pass before any code is requested;
     * each failure shows its own toast and returns.
     */
    private void requestCode() {
        phone = phoneInput.getText().toString().trim() ;
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(activity.getString(R.string.login_need_mobile));
            return ;
        } else if (!StringUtils.isValidMobile(phone)) {
            ToastUtils.showToastText(activity.getString(R.string.login_mobile_error));
            return ;
        }
        if (useSmsSdk) {
            // The SDK reports the outcome asynchronously through the registered handler, not
            // through a return value here.
            SMSSDK.getVerificationCode(countryCode, phone, "6501453", new OnSendMessageHandler() {
                @Override
                public boolean onSendMessage(String s, String s1) {
                    return false;
                }
            });
        } else {
            requestCodeViaServer(phone);
        }


    }

    private void registerSmsHandler() {
        smsEventHandler = new SmsEventHandler(this) ;
        SMSSDK.registerEventHandler(smsEventHandler);
    }

    private void addInputWatchers() {
        // Eleven or more characters counts as a full number only for styling: the get-code button
        // switches to its selected background. The text color is white in both branches, so only
        // the background changes.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString() ;
                if (content.length() >= 11) {
                    phoneValid = true ;
                    getCodeButton.setBackgroundResource(R.drawable.shape_login_getcode_bg_sel);
                    getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                } else {
                    phoneValid = false ;
                    getCodeButton.setBackgroundResource(R.drawable.shape_login_getcode_bg);
                    getCodeButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString() ;
                // The submit button looks active only when four or more code characters are typed
                // and the phone watcher last saw at least 11; editing the phone afterwards does
                // not restyle it until the code changes again.
                if (content.length() >= 4 && phoneValid) {
                    submitButton.setBackgroundResource(R.drawable.shape_login_getcode_bg_sel);
                    submitButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                } else {
                    submitButton.setBackgroundResource(R.drawable.shape_login_getcode_bg);
                    submitButton.setTextColor(ContextCompat.getColor(activity, R.color.color_white));
                }
            }
        });

    }

    /**
     * Runs the same phone checks as requestCode, then requires a non-empty code; the code's length
     * is not checked here.
     */
    private void submitCode() {
        phone = phoneInput.getText().toString().trim() ;
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showToastText(activity.getString(R.string.login_need_mobile));
            return ;
        } else if (!StringUtils.isValidMobile(phone)) {
            ToastUtils.showToastText(activity.getString(R.string.login_mobile_error));
            return ;
        }
        String code = codeInput.getText().toString().trim() ;
        if (StringUtils.isEmpty(code)) {
            ToastUtils.showToastText(activity.getString(R.string.login_need_code));
            return ;
        }
        if (useSmsSdk) {
            SMSSDK.submitVerificationCode(countryCode, phone, code);
        } else {
            verifyCodeViaServer(phone, code);
        }
    }


    @Override
    public void onVerifyCodeError(String s) {
        ToastUtils.showCharSequenceToast(activity.getString(R.string.login_get_code_error));
        AppLog.info("验证码错误：" + s);
    }

    /**
     * Reached on the SMSSDK path and mirrors message 2000 of the server path: it saves the phone
     * under the current user id in AppState, notifies the listener, then dismisses.
     */
    @Override
    public void onVerifySuccess() {
        String userId = AppState.getInstance().getUserId() ;
        AppState.getInstance().saveSettingPhone(userId, phone);
        if (boundListener != null) {
            boundListener.onPhoneBound(phone);
        }
        dismiss();
    }

    /**
     * Starts a 60000 ms countdown ticking every 1000 ms on the get-code button, and moves focus to
     * the code field so the user can type at once.
     */
    @Override
    public void onGetCodeSuccess() {
        ToastUtils.showToastText(activity.getString(R.string.login_get_code_suc));
        SmsCodeTimer timer = new SmsCodeTimer(activity, getCodeButton, 60000, 1000);
        timer.start();
        if (codeInput != null) {
            codeInput.requestFocus() ;
        }
    }

    @Override
    public void onGetCodeFailure(String throwable) {
        ToastUtils.showToastText(activity.getString(R.string.login_get_code_fail));
        AppLog.info("获取验证码失败：" + throwable);
    }

    // 1000: code sent by the server, 2000: phone bound by the server
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Bound to the main looper because the OkHttp callbacks below run off the UI thread;
            // they post only a message code and this handler does the view work. Returning false
            // lets Handler's own handleMessage run as well.
            switch (msg.what) {
                case 1000 : {
                    ToastUtils.showToastText("手机验证码获取成功");
                    new SmsCodeTimer(activity, getCodeButton, 60000, 1000).start();
                    if (codeInput != null) {
                        codeInput.requestFocus() ;
                    }
                    break;
                }
                case 2000 : {
                    ToastUtils.showToastText("手机号绑定成功");
                    String userId = AppState.getInstance().getUserId() ;
                    AppState.getInstance().saveSettingPhone(userId, phone);
                    if (boundListener != null) {
                        boundListener.onPhoneBound(phone);
                    }
                    dismiss();
                    break;
                }
            }
            return false;
        }
    });

    @Override
    public View getContentViewCus(Activity activity) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_mobile_layout, null);
        phoneInput = contentView.findViewById(R.id.dialog_mobile_input);
        codeInput = contentView.findViewById(R.id.dialog_code_edit);
        getCodeButton = contentView.findViewById(R.id.dialog_getcode);
        submitButton = contentView.findViewById(R.id.dialog_mobile_sure);
        closeButton = contentView.findViewById(R.id.dialog_close);

        getCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // With no discover data the default SMSSDK path stays; otherwise send_way 2 selects SMSSDK
        // and any other value selects the server. This is decided each time the content view is
        // built.
        DiscoverData discoverData = AppState.getInstance().getDiscoverData();
        if (discoverData != null) {
            useSmsSdk = discoverData.getSend_way() == 2 ;
        }
        addInputWatchers();
        return contentView;
    }

    /**
     * The phone travels only inside SignUtil.sign's output under "key"; a new OkHttpClient is
     * built for each call and the post is enqueued asynchronously.
     */
    public void requestCodeViaServer(String phone) {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("key", SignUtil.sign(phone))
                .add("target", "a_qzzj")
                .add("current_version", AppConstants.CURRENT_VERSION)
                .build();

        Call call = httpClient.newCall(new Request.Builder().post(formBody).url(ApiService.url("api/Message/bindPhone")).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToastText("手机验证码获取失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string once, before the status check, so it is logged
                // for failed responses too.
                String responseStr = response.body().string();

                AppLog.info("创蓝1：response :" + responseStr);
                // Only a 2xx status is parsed; the bean's result flag then decides between posting
                // 1000 and toasting the server's msg.
                if (response.isSuccessful()) {
                    call.cancel();
                    Gson gson = new Gson() ;
                    BindPhoneBean result = gson.fromJson(responseStr, BindPhoneBean.class) ;
                    if (result.isResult()) {
                        handler.sendEmptyMessage(1000);
                    } else {
                        ToastUtils.showToastText(result.getMsg());
                    }
                } else {
                    ToastUtils.showToastText("手机验证码获取失败");
                }
            }
        });
    }

    /**
     * Same shape as requestCodeViaServer, adding the typed code and the type "bindPhone"; a true
     * result posts 2000, which finishes the binding on the main thread.
     */
    public void verifyCodeViaServer(String phone, String code) {
        OkHttpClient httpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("key", SignUtil.sign(phone))
                .add("code", code)
                .add("type", "bindPhone")
                .add("target", "a_qzzj")
                .add("current_version", AppConstants.CURRENT_VERSION)
                .build();

        Call call = httpClient.newCall(new Request.Builder().post(formBody).url(ApiService.url("api/Message/verifyCode")).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.showToastText("手机验证码校验失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();

                AppLog.info("创蓝2：response :" + responseStr);
                if (response.isSuccessful()) {
                    call.cancel();
                    Gson gson = new Gson() ;
                    BindPhoneBean result = gson.fromJson(responseStr, BindPhoneBean.class) ;
                    if (result.isResult()) {
                        handler.sendEmptyMessage(2000);

                    } else {
                        ToastUtils.showToastText(result.getMsg());
                    }
                } else {
                    ToastUtils.showToastText("手机验证码校验失败");
                }
            }
        });
    }

    @Override
    public void onShowListener() {

    }

    /**
     * Close only dismisses; get-code and submit each validate the input before doing anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close : {
                dismiss();
                break;
            }
            case R.id.dialog_getcode : {
                requestCode();
                break ;
            }
            case R.id.dialog_mobile_sure : {
                submitCode();
                break;
            }
        }
    }

    /**
     * Pairs with registerSmsHandler in the constructor, removing the same handler instance from
     * SMSSDK.
     */
    @Override
    public void onDissMissListener() {
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    public void setOnPhoneBoundListener(OnPhoneBoundListener onPhoneBoundListener) {
        this.boundListener = onPhoneBoundListener;
    }

    public interface OnPhoneBoundListener{
        void onPhoneBound(String phone) ;
    }
}
