/*
 * Lets the user convert points from a balance, showing a tenth of the typed amount, and submits
 * the conversion through a presenter. openExchange passes the current balance as a double extra.
 * initDatas displays it and installs a watcher that updates the derived amount as the user types.
 * A submit click checks that the input is a multiple of 100, builds a signed request map and calls
 * applyCoupon. When hideIntegral is later called, the submitted amount is subtracted from the
 * local balance, the form is cleared and an EventMessage with code 60 is posted. inputText carries
 * the submitted amount between those two steps.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.integral.IntegralInfo;

import app.capture.AppState;

import clicks.ClickUtils;

import app.config.AppConstants;

import app.contract.CouponRequestPresenter2;
import app.contract.IntegralView;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.presenter.IntegralPresenter;

import app.sign.SignUtil;

import app.util.StringUtils;
import app.util.ToastUtils;

public class ExchangeActivity extends MvpBaseActivity<IntegralView, CouponRequestPresenter2> implements IntegralView {
    @BindView(R.id.top_left)
    ImageView mBackView;
    @BindView(R.id.top_title_text)
    TextView mInviteTitle;
    @BindView(R.id.exchange_count_input)
    EditText mIntegralInput;
    @BindView(R.id.exchange_lyb_show)
    TextView mLybShow;
    @BindView(R.id.exchange_submit)
    Button mSubmit;
    @BindView(R.id.exchange_mine_integral)
    TextView mMineIntegral;
    /**
     * Written by submitExchange and parsed by hideIntegral, so it must still hold the submitted
     * digits when that callback arrives.
     */
    private String inputText;
    /**
     * Created in initDatas, which has to happen before showMineIntegral first formats the balance.
     */
    private DecimalFormat decimalFormat;
    private double integralCount = 0;

    public static void openExchange(Context context, double integralData){
        Intent intent = new Intent(context, ExchangeActivity.class);
        intent.putExtra("integral_count", integralData);
        context.startActivity(intent);
    }

    /**
     * Expects digits that fit in an int; for example "300" gives 300 % 100 == 0 and passes, while
     * "250" leaves 50 and fails.
     */
    private boolean isMultipleOf100(String str){
        int num = Integer.parseInt(str);
        return num%100==0;
    }

    private void addInputWatcher() {
        mIntegralInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the derived amount and shrinks the input to 13sp, and
                // digits enlarge it to 30sp.
                String txt = s.toString().trim();
                if(StringUtils.isEmpty(txt)){
                    mLybShow.setText("");
                    mIntegralInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
                }else{
                    int value = Integer.parseInt(txt);
                    // Integer division drops the remainder; for example an input of 1234 shows
                    // "123".
                    mLybShow.setText(""+value/10);
                    mIntegralInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
                }
            }
        });
    }

    private void showMineIntegral() {
        // The "#.00" pattern formats 1234.5 as "1234.50", but it would turn exactly zero into
        // ".00", so zero takes the separate "0" branch.
        if(integralCount != 0){
            mMineIntegral.setText(decimalFormat.format(integralCount));
        }else{
            mMineIntegral.setText("0");
        }
    }

    @Override
    public CouponRequestPresenter2 createPresenter() {
        return new IntegralPresenter(this);
    }


    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public IntegralView createView() {
        return this;
    }

    @Override
    public void showLoadingDialog(String type) {
        showCustomDialog(type);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initDatas() {
        // With no extra, the balance starts at 0 and is shown as "0".
        integralCount = getIntent().getDoubleExtra("integral_count", 0);
        mBackView.setVisibility(View.VISIBLE);
        mInviteTitle.setText(getString(R.string.exchange_title));
        decimalFormat = new DecimalFormat("#.00");
        showMineIntegral();
        addInputWatcher();
    }

    private void submitExchange(){
        inputText = mIntegralInput.getText().toString().trim();
        // Checking for empty text first keeps isMultipleOf100 from parsing an empty string.
        if(StringUtils.isEmpty(inputText)){
            ToastUtils.show("请正确输入需要兑换的积分！");
            return;
        }if(!isMultipleOf100(inputText)){
            ToastUtils.show("请输入100的整数！");
            return;
        }
        // A member id of "-1" makes the submission do nothing, with no toast.
        String memberId = AppState.getInstance().getUserId();

        if(!"-1".equals(memberId)){
            // Timestamp in seconds
            String timeString = System.currentTimeMillis()+"";
            // Dropping the last three digits truncates the milliseconds; for example
            // "1700000000123" becomes "1700000000".
            String timeStamp = timeString.substring(0, timeString.length()-3);
            HashMap<String, String> submitMap = new HashMap<>();
            submitMap.put("member_id", memberId);
            submitMap.put("type", "1");
            submitMap.put("target", "a_qzzj");
            submitMap.put("current_version", AppConstants.appVersion);
            // The signature covers only the four entries present at this point, because
            // integral_num, timestamp and sign are added after it.
            String sign = SignUtil.sign(submitMap, timeStamp);
            submitMap.put("integral_num", inputText);
            submitMap.put("timestamp", timeStamp);
            submitMap.put("sign", sign);
            getPresenter().applyCoupon(submitMap);
        }
    }

    @OnClick({R.id.top_left, R.id.exchange_submit})
    public void onItemClick(View v) {
        // Repeated taps that ClickUtils reports as fast for the same id are ignored before either
        // action runs.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()){
            case R.id.top_left:
                finish();
                break;
            case R.id.exchange_submit:
                submitExchange();
                break;
        }
    }

    @Override
    public void showIntegral(IntegralInfo integralInfo) {

    }

    @Override
    public void hideIntegral() {
        // For example, a balance of 1234.5 and a submitted "300" leave 934.5, shown as "934.50";
        // inputText is then reset to "0".
        int intValue = Integer.parseInt(inputText);
        integralCount-=intValue;
        showMineIntegral();
        inputText = "0";
        mIntegralInput.setText("");
        mLybShow.setText("");
        // Posts event code 60 on the default EventBus so that other subscribers can react to the
        // changed balance.
        EventBus.getDefault().post(new EventMessage(60));
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }
}
