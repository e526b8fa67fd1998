/*
 * Drives the user's points screen. On setup it registers with EventBus, fills the top bar and
 * sends a signed points request through the presenter, and the showIntegral callback fills the
 * counters from the returned IntegralInfo. The total is kept in totalIntegral, which the exchange
 * and withdraw buttons read later, so they act on the last loaded value. Clicks open exchange,
 * exchange records or the rules page, or send a signed withdraw request; the hideIntegral callback
 * opens a QQ chat instead. An EventBus event of type 60 reloads the points, and onDestroy
 * unregisters.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.integral.IntegralInfo;

import clicks.ClickUtils;

import app.config.AppConstants;

import app.contract.CouponRequestPresenter2;
import app.contract.IntegralView;

import app.capture.AppState;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.presenter.IntegralPresenter;

import app.sign.SignUtil;

import app.util.AppLog;
import app.util.ToastUtils;

/**
 * 功能描述:推广页面积分界面
 */
public class IntegralActivity extends MvpBaseActivity<IntegralView, CouponRequestPresenter2>
        implements IntegralView {

    @BindView(R.id.iv_action_back)
    ImageView mBackView;
    @BindView(R.id.tv_action_top_title)
    TextView mInviteTitle;
    @BindView(R.id.tv_action_top_right_text)
    TextView mTopRightText;

    @BindView(R.id.integral_exchange_lyb)
    Button mExchangeLyb;
    @BindView(R.id.integral_user_count)
    TextView mInteUserCount;
    @BindView(R.id.integral_count)
    TextView mInteCount;
    @BindView(R.id.integral_cps_count)
    TextView mInteCpsCount;
    @BindView(R.id.integral_withdraw)
    Button mWithDraw;
    @BindView(R.id.integral_rule)
    TextView mInteRule;

    /**
     * Stays 0 until the first response, so until then withdraw only shows the below-10000 toast
     * and exchange receives 0.
     */
    private double totalIntegral = 0.d;

    public static void start(Context context) {
        Intent intent = new Intent(context, IntegralActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_integral;
    }

    @Override
    public CouponRequestPresenter2 createPresenter() {
        return new IntegralPresenter(this);
    }

    @Override
    public IntegralView createView() {
        return this;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void initDatas() {
        // Paired with the unregister in onDestroy; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        mBackView.setVisibility(View.VISIBLE);
        mTopRightText.setVisibility(View.VISIBLE);
        mInviteTitle.setText(getString(R.string.integral_title));
        mTopRightText.setText(getString(R.string.integral_exchange_record));
        requestIntegralInfo();
    }

    //绑定积分显示内容
    private void bindIntegralInfo(IntegralInfo info) {
        int userCount = info.getRegister_num();
        String countStr = "";
        // Stored before refreshIntegralCount runs, because that method reads the field rather than
        // taking a parameter.
        totalIntegral = info.getTotal_integral();
        // Invite counts below 5 are shown as text, not as the number: 3 becomes "<5", while 12
        // becomes "12".
        if (userCount >= 5) {
            countStr += userCount;
        } else {
            countStr = "<5";
        }
        refreshIntegralCount();
        mInteUserCount.setText(String.format(getString(R.string.invite_user_count), countStr));
        mInteCpsCount.setText(String.format(getString(R.string.integral_cps_count), info.getCps_integral()));
    }

    //请求提现
    private void requestWithdraw() {
        String userId = AppState.getInstance().getUserId();
        // A user id of "-1" ends the method with no request and no message.
        if ("-1".equals(userId)) {
            return;
        }
        String currentTime = System.currentTimeMillis() + "";
        // Drops the last three digits of the millisecond clock to get whole seconds, e.g.
        // "1234567890123" becomes "1234567890".
        String timeStamp = currentTime.substring(0, currentTime.length() - 3);
        //生成规范签名
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", userId);//用户id
        params.put("type", "2");
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        // The signature is computed over the body parameters with the timestamp passed in
        // separately; timestamp and sign are put into the map only afterwards, so they are not
        // part of what is signed.
        String sign = SignUtil.createSign(params, timeStamp);
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        getPresenter().applyCoupon(params);
    }

    //请求积分信息
    private void requestIntegralInfo() {
        String userId = AppState.getInstance().getUserId();
        if ("-1".equals(userId)) {
            return;
        }
        String currentTime = System.currentTimeMillis() + "";
        // Same signing scheme as requestWithdraw but without the type field, and the map goes to
        // loadCoupons instead of applyCoupon.
        String timeStamp = currentTime.substring(0, currentTime.length() - 3);
        //生成规范签名
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", userId);//用户id
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        String sign = SignUtil.createSign(params, timeStamp);
        params.put("timestamp", timeStamp);
        params.put("sign", sign);
        getPresenter().loadCoupons(params);
    }

    @Override
    public void showIntegral(IntegralInfo content) {
        bindIntegralInfo(content);
    }

    @Override
    public void hideIntegral() {
        //跳转到QQ客服界面
        openQqChat();
    }

    //打开QQ会话界面。
    private void openQqChat() {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";//uin是发送过去的qq号码
            // Any failure to start the chat, such as no app handling the scheme, is caught and
            // shown as a toast for 2000 ms.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            ToastUtils.showToastWithDuration("无法打开，请先安装手机QQ软件", 2000);
            AppLog.info("错误：" + e.getMessage());
        }
    }

    //刷新积分
    private void refreshIntegralCount() {
        DecimalFormat df = new DecimalFormat("#.00");//格式化小数
        double count = totalIntegral;
        // Zero is written as "0" because the "#.00" pattern would render it as ".00"; other values
        // keep two decimals, e.g. 1234.5 becomes "1234.50".
        if (count != 0) {
            mInteCount.setText(df.format(count));
        } else {
            mInteCount.setText("0");
        }
    }

    @OnClick({R.id.iv_action_back, R.id.integral_exchange_lyb, R.id.tv_action_top_right_text
            , R.id.integral_rule, R.id.integral_withdraw})
    public void onItemClick(View v) {
        // Taps are dropped when ClickUtils.isFastClick reports true for this view's id; this check
        // comes on top of the binding's debouncing listener.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_action_back:
                finish();
                break;
            case R.id.tv_action_top_right_text:
                ExchangeListActivity.Companion.start(this);
                break;
            //跳转到兑换
            case R.id.integral_exchange_lyb:
                // Passes the total as last loaded, not a freshly requested value.
                ExchangeActivity.openExchange(this, totalIntegral);
                break;
            //积分规则
            case R.id.integral_rule:
                String url = "http://promo.example/api/promoting/WalletInstructions/";
                WebViewActivity.startWithType(this, url, "", false);
                break;
            //提现申请
            case R.id.integral_withdraw:
                // Withdrawal needs at least 10000 points: a total of 10000 sends the request,
                // while 9999.99 only shows the toast.
                if (totalIntegral >= 10000) {
                    requestWithdraw();
                } else {
                    ToastUtils.showToastText("积分低于1万不能提现");
                }
                break;
            default:
                break;
        }
    }

    //刷新积分信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.getEventType()) {
            // Type 60 re-requests the points so another screen can post it to refresh this one;
            // every other type is ignored.
            case 60:
                requestIntegralInfo();
                break;
            default:
                break;
        }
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
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach the activity once it is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
