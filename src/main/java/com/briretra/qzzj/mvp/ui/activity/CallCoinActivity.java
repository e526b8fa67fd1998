/*
 * Runs the coin recharge page: it loads recharge options, privileges and payment methods, lets the
 * user pick one option and one method, then submits an order and hands it to PayTypeProvider for
 * the chosen method. Requests go out through MapRequestPresenter as maps of form fields, and
 * results come back through the PayView2 callbacks. Those callbacks update shared fields such as
 * price, currencyNum, payType, orderId and paySucceeded. Each success path (handler message, event
 * bus message, new intent or order poll) sets paySucceeded and refreshes the user record, which
 * onResponse then reconciles with the stored balance. While the page is paused, a 500 ms polling
 * task warns if another screen covers it, unless isPaying marks the departure as intended.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.pay.AuthResult;
import com.briretra.qzzj.bean.pay.CoinRootBean;
import com.briretra.qzzj.bean.pay.OptionMemu;
import com.briretra.qzzj.bean.pay.PayRechargeWay;
import com.briretra.qzzj.bean.pay.PayResult;
import com.briretra.qzzj.bean.keyaccount.PrivilegeInfo;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.adapter.PayMoneyAdapter;
import com.briretra.qzzj.mvp.ui.adapter.PayTypeAdapter;
import com.briretra.qzzj.widget.FlowLayout;
import com.briretra.qzzj.widget.LoadStatusLayout;

import ads.Analytics;

import app.capture.AppState;
import app.contract.MapRequestPresenter;
import app.contract.PayView2;
import app.presenter.MapRequestPresenterImpl;
import app.util.ActivityStack;
import app.util.AnimationHelper;
import app.util.AppLog;
import app.util.ImageLoader;
import app.util.PayTypeProvider;
import app.util.ToastUtils;

import app.config.AppConstants;

import clicks.ClickUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.StringUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.sign.SignUtil;

/**
 * 取证币充值页面
 */
public class CallCoinActivity extends MvpBaseActivity<PayView2, MapRequestPresenter> implements PayView2 {
    @BindView(R.id.pay_loading_layout)
    LoadStatusLayout mLoadStatusLayout;
    @BindView(R.id.coin_content_layout)
    RelativeLayout mContentLayout;
    @BindView(R.id.top_left_view)
    ImageView mTopLeftView;
    @BindView(R.id.top_title_text)
    TextView mTopTitleText;
    @BindView(R.id.top_server)
    ImageView mTopServer;
    @BindView(R.id.privilege_list)
    FlowLayout mFlowLayout;
    @BindView(R.id.coin_pay_list)
    RecyclerView mCoinSunList;
    @BindView(R.id.coin_pay_info)
    TextView mCoinPayInfo;
    @BindView(R.id.coin_discount)
    TextView mCoinDiscount;
    @BindView(R.id.coin_pay_type_list)
    RecyclerView mCoinPayTypeList;
    @BindView(R.id.submit_pay)
    LinearLayout mSubmitPay;
    @BindView(R.id.coin_privilege)
    TextView mPrivilegeText;
    @BindView(R.id.mine_coin_count)
    TextView mMineCoinText;
    @BindView(R.id.pay_line_one)
    View mLineOne;
    @BindView(R.id.pay_coin_arrears)
    TextView mPayCoinArrears;
    @BindView(R.id.pay_coin_arrears_tag)
    TextView mPayCoinArrearsTag;
    @BindView(R.id.key_account_close)
    ImageView mKeyAccountClose;
    @BindView(R.id.key_account_layout)
    FrameLayout mKeyAccountLayout;

    @BindView(R.id.jack_tips)
    TextView mJackTips;

    private PayMoneyAdapter moneyAdapter;
    private PayTypeAdapter payTypeAdapter;

    private List<OptionMemu> optionList; // 选项集合
    private List<PayRechargeWay> payTypeList; // 支付方式集合
    private String price = "0"; // 要支付的价格
    private String currencyNum = "0"; // 选中选项的取证币数量
    private String payType = ""; // 支付方式
    private String extra = "0"; // 是否补齐商品，1：是
    /**
     * Set to true by every success path before refreshUserCoin; onResponse reads it to patch a
     * stale balance and then resets it to false.
     */
    private boolean paySucceeded = false; // 是否支付成功
    private String qqNumber = "123456789"; // 默认客服qq
    private String serviceUrl = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/4"; // 默认客服
    private String qqAdopt = "1"; // 是否采用qq客服 1-是
    /**
     * Decides how loading is shown: the full-page LoadStatusLayout on first load, a dialog
     * afterwards; hideLoadingDialog clears it.
     */
    private boolean firstLoad = true;  // 是否首次加载
    /**
     * Set once onResponse sees a negative balance; from then on showCoinData only replaces the
     * option list, and showCoin skips the follow-up user refresh.
     */
    private boolean arrearsMode = false;  // 是否欠费模式

    @Override
    public int getLayoutRes() {
        return R.layout.activity_call_coin;
    }


    @Override
    public void initDatas() {
        isOpenBar = false;
        // Paired with unregisterEventBus in onDestroy; needed for onMessageEvent to receive
        // payment results.
        super.registerEventBus(this);
        mLoadStatusLayout.setNoDataToast("取证币信息获取失败");
        // 透明状态栏
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();

        // Discover data, when present, replaces the default service QQ number, service page and
        // adopt flag used by the top_server button.
        DiscoverData data = AppState.getInstance().getDiscoverData();
        if (data != null) {
            qqNumber = data.getQq().getQq_online_service();
            serviceUrl = data.getQq().getService_53kf();
            qqAdopt = data.getQq().getAdopt();
        }
        // Both adapters must exist before loadUserInfo, because the data callbacks add items
        // straight into moneyAdapter and payTypeAdapter.
        initMoneyList();
        initPayTypeList();
        loadUserInfo();

        updateKeyAccountVisibility();
    }

    /**
     * 加载特权列表
     */
    private void loadPrivileges(List<PrivilegeInfo> infoList) {
        // Views are only appended, never cleared first; showCoinData calls this only in the
        // non-arrears branch, so privileges are added once per normal load.
        if (infoList != null && infoList.size() > 0) {
            for (PrivilegeInfo bean : infoList) {
                // Inflated with attachToRoot false so the layout params come from mFlowLayout,
                // then added explicitly below.
                View view = LayoutInflater.from(this).inflate(R.layout.item_privilege, mFlowLayout, false);
                ImageView item_Icon = view.findViewById(R.id.item_icon);
                TextView item_content = view.findViewById(R.id.item_content);

                ImageLoader.load(bean.getIcon(), item_Icon);
                item_content.setText(bean.getName());

                mFlowLayout.addView(view);
            }
        }
    }

    /**
     * Copies the chosen option into the footer text and into the fields submitPayment sends. For
     * example, original 30.0 and discount 25.0 gives a saving of 5.0, so both texts are filled and
     * price becomes "25.0". If the discount price is equal to or above the original, the saving
     * text is cleared. currencyNum is taken from the product id, and onResponse later adds it to
     * the balance.
     */
    private void applyOption(OptionMemu data) {
        float oriPrice = data.getOriginal_price(); // 原价
        float disPrice = data.getDiscount_price(); // 优惠价
        float disPrice2 = oriPrice - disPrice; // 优惠的钱

        mCoinPayInfo.setText(String.format(getString(R.string.coin_pay_total), disPrice + ""));
        if (disPrice2 > 0) {
            mCoinDiscount.setText(String.format(getString(R.string.coin_pay_jie), disPrice2 + ""));
        } else {
            mCoinDiscount.setText("");
        }

        currencyNum = data.getProductId() + "";
        price = disPrice + "";
        extra = data.getExtra();
    }

    /**
     * Plain startActivity with no request code, so finishWithResult's RESULT_OK only reaches a
     * caller that started the page for a result by other means.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, CallCoinActivity.class));
    }

    /**
     * 请求签名信息
     */
    private void requestSignedInfo(String memberId, String mobileNo) {
        String millis = System.currentTimeMillis() + "";
        AppLog.info("时间1==" + millis);
        // Drops the last three digits of the millisecond string, so a 13-digit millisecond value
        // becomes a 10-digit seconds value used as the timestamp.
        String millis2 = millis.substring(0, millis.length() - 3);
        Map<String, String> signMap = new HashMap<>();
        signMap.put("member_id", memberId);
        signMap.put("mobileNo", mobileNo);
        signMap.put("target", "a_qzzj");
        signMap.put("current_version", AppConstants.CURRENT_VERSION);

        // The signature is computed over the four fields only; sign and timestamp are added to the
        // map afterwards, and the timestamp is passed to SignUtil separately.
        String sign = SignUtil.sign(signMap, millis2);

        signMap.put("sign", sign);
        signMap.put("timestamp", millis2);

        getPresenter().submitPay(signMap);
    }

    private void finishWithResult() {
        // Posts event 36 so other subscribers learn the page is closing, then returns RESULT_OK
        // with an empty intent.
        EventBus.getDefault().post(new EventMessage(36));

        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Created at field initialisation, so it runs on the thread that constructs the activity; it
     * also carries the overlay task and the delayed retries and refreshes.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Result map from the payment SDK; only status "9000" counts as success, and any
                // other status resets isPaying so a later overlay check can warn again.
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    AppLog.info("resultInfo===" + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast("支付成功");
                        paySucceeded = true;
                        AppState.getInstance().setScreenOn(true);
                        refreshUserCoin();
                    } else {
                        isPaying = false;
                        showToast("支付失败");
                    }
                    break;
                }
                // Authorisation result; it only shows a toast with the auth code and changes no
                // state.
                case 2: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showToast("授权成功\n" +
                                String.format("authCode:%s", authResult.getAuthCode()));
                    } else {
                        // 其他状态值则为授权失败
                        showToast( "授权失败" +
                                String.format("authCode:%s", authResult.getAuthCode()));

                    }
                    break;
                }
                default:
                    break;
            }
            // Returns false, so the message is not marked as handled by this callback.
            return false;
        }
    });
    /**
     * Reset to true in onResume; overlayCheckTask recomputes it while the page is paused.
     */
    boolean isCovered = true;
    /**
     * Set to true before each intended departure (submit, bill list, customer service, key
     * account, finish) so the overlay warning stays silent; failure results set it back to false.
     */
    boolean isPaying = false;

    // 页面暂停后检查充值界面是否被其他界面覆盖
    private Runnable overlayCheckTask = new Runnable() {
        @Override
        public void run() {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // isCovered is only updated for the process whose name matches this package; if none
            // matches, it keeps the value onResume set, which is true.
            List<ActivityManager.RunningAppProcessInfo> packageInfos = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : packageInfos) {
                if (info.processName.equals(getPackageName())) {
                    // The page counts as uncovered only when the app is in the foreground and this
                    // activity's class name is the top activity.
                    isCovered = !(BaseApp.isApplicationInForeground() &&
                            CallCoinActivity.this.getClass().getName().equals(ActivityStack.getTopActivityName(CallCoinActivity.this)));
                }
            }
            // When covered, polling stops; the warning shows only if the departure was not
            // intended. When not covered, the task re-posts itself every 500 ms until onResume or
            // onDestroy removes it.
            if (isCovered) {
                if (!isPaying) {
                    if (mJackTips != null) {
                        mJackTips.setVisibility(View.VISIBLE);
                    }
                    Toast.makeText(CallCoinActivity.this, "充值界面被覆盖，请观察运行环境是否安全！", Toast.LENGTH_LONG).show();
                }
            } else {
                handler.postDelayed(overlayCheckTask, 500);
            }
        }
    };

    /**
     * Order number kept from an aggregate-channel order; non-empty means onResume will query its
     * status. Cleared on a final success or on any failure other than "20002".
     */
    private String orderId = "";
    /**
     * Counts "20002" replies for the current order; reset to 0 whenever a new aggregate order is
     * started.
     */
    private int retryCount = 0; // 重试次数
    /**
     * Remembers whether the last submitted order was a top-up order, so onResponse can log a
     * success event for it.
     */
    private boolean extraPayFlag = false;
    /**
     * 查询订单状态
     */
    private void queryOrderStatus() {

        // No-op unless an aggregate-channel order is pending; the result comes back through
        // onPayResponse, which may schedule this again.
        if (!TextUtils.isEmpty(orderId)) {
            Map<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.CURRENT_VERSION);

            getPresenter().submitOrder(map);
        }
    }

    /**
     * 刷新用户余额
     */
    private void refreshUserCoin() {
        String userId = AppState.getInstance().getUserId();
        // A user id of "-1" skips the refresh, so onResponse is not triggered for that user.
        if (!userId.equals("-1")) {
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId);
            map.put("member_id", userId);
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.CURRENT_VERSION);

            getPresenter().submitForm(map);
        }
    }

    /**
     * 移除补齐商品的选项
     */
    private void removeTrialOption() {
        // Only the first option whose extra is "1" is removed. If it was the selected one, the
        // selection moves to index 0 after the removal.
        int removeIndex = -1;
        // indexOf returns the first position holding an equal element, which is the item found by
        // this loop.
        for (OptionMemu item : optionList) {
            if (item.getExtra().equals("1")) { // 补齐商品的标志
                removeIndex = optionList.indexOf(item);
                break;
            }
        }
        if (removeIndex != -1 && removeIndex < optionList.size()) {
            boolean wasClicked = optionList.get(removeIndex).isClicked();
            optionList.remove(removeIndex);
            if (wasClicked && !optionList.isEmpty()) {
                optionList.get(0).setClicked(true); // 默认首个
                applyOption(optionList.get(0));
            }
            moneyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 提交支付申请
     */
    private void submitPayment() {
        // Checks run in order: the user id "-1" case, then an empty price, then an empty pay type;
        // the first one that fails shows its toast and nothing is sent.
        String userId = AppState.getInstance().getUserId();
        DiscoverData data = AppState.getInstance().getDiscoverData();
        if (userId.equals("-1")) {
            showToast(getString(R.string.coin_unlogin_toast));
            return;
        } else if (StringUtils.isEmpty(price)) {
            showToast(getString(R.string.coin_money_null));
            return;
        } else if (StringUtils.isEmpty(payType)) {
            showToast(getString(R.string.coin_pay_way_null));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("channel", AppState.getInstance().getChannel(this));
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.CURRENT_VERSION);
        map.put("member_id", userId);
        // extra is sent only when it is "1"; any other value leaves the key out and clears
        // extraPayFlag.
        if ("1".equals(extra)) {
            map.put("extra", extra);
            extraPayFlag = true;
            Analytics.onEvent(this, "2023_qzbczym_ljzf", "统计用户从取证币充值页面-补齐商品-立即支付"
                    + "，点击 立即支付 按钮次数，点击一次，次数+1");
        } else {
            extraPayFlag = false;
        }
        // Falls back to pay channel "1" when no discover data is cached; showPayOrder uses the
        // same fallback to choose the SDK path.
        if (data != null) {
            map.put("pay_channel", data.getPay_channel());
        } else {
            map.put("pay_channel", "1");
        }
        map.put("price", price);
        map.put("currency_num", currencyNum);
        map.put("pay_type", payType);
        getPresenter().loadMap(map);

        // The dialog appears only after the first load has finished, because showLoadingDialog
        // ignores calls while firstLoad is true.
        showLoadingDialog("支付中...");
    }

    /**
     * 初始化充值选项列表
     */
    private void initMoneyList() {
        optionList = new ArrayList<>();
        // Options are shown three per row; nested scrolling is off so the list scrolls with its
        // parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mCoinSunList.setLayoutManager(gridLayoutManager);
        mCoinSunList.setNestedScrollingEnabled(false);
        moneyAdapter = new PayMoneyAdapter(optionList);
        moneyAdapter.openLoadAnimation(AnimationHelper.getInstance().getLoadAnimation());
        mCoinSunList.setAdapter(moneyAdapter);
        // Single selection: all flags are cleared, the tapped item is marked and the footer and
        // pay fields are updated through applyOption.
        moneyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (OptionMemu item : optionList) {
                    item.setClicked(false);
                }
                OptionMemu item = optionList.get(position);
                item.setClicked(true);
                moneyAdapter.notifyDataSetChanged();
                // 更新底部
                applyOption(item);
            }
        });
    }

    /**
     * 初始化支付方式列表
     */
    private void initPayTypeList() {
        payTypeList = new ArrayList<>();
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        mCoinPayTypeList.setLayoutManager(gridLayoutManager);
        mCoinPayTypeList.setNestedScrollingEnabled(false);
        payTypeAdapter = new PayTypeAdapter(payTypeList);
        mCoinPayTypeList.setAdapter(payTypeAdapter);
        // Same single-selection rule as the option list; only payType is updated, which
        // submitPayment and showPayOrder read.
        payTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                for (PayRechargeWay item : payTypeList) {
                    item.setClicked(false);
                }

                PayRechargeWay item = payTypeList.get(position);
                item.setClicked(true);
                payTypeAdapter.notifyDataSetChanged();

                payType = item.getPay_type();
            }
        });
    }

    @Override
    public void showLoadingDialog(String msg) {
        // On first load the full-page LoadStatusLayout already acts as the loading indicator, so
        // no dialog is shown.
        if (!firstLoad) {
            // 不是首次加载，圈圈加载
            showCustomDialog(msg);
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Whichever indicator is active gets hidden; afterwards firstLoad is false, so later loads
        // use the dialog until loadUserInfo sets it true again.
        if (firstLoad) {
            mLoadStatusLayout.setVisibility(View.GONE);
        } else {
            dismissDialog();
        }
        firstLoad = false;
    }

    private void showCoinData(CoinRootBean data) {
        // Arrears reload: only the option list is replaced, with the first option selected and
        // applied; privileges, pay types and balance text stay as they are.
        if (arrearsMode) {
            moneyAdapter.getData().clear();
            List<OptionMemu> options = data.getOptionMemu();
            if (options != null && options.size() > 0) {
                options.get(0).setClicked(true); // 默认首个
                applyOption(options.get(0));
            }
            moneyAdapter.addData(options);
        } else {
            // Normal load: the first option and the first payment method are selected by default,
            // so submitPayment has a price and a payType without any taps.
            loadPrivileges(data.getPrivilegeInfo());
            List<OptionMemu> options = data.getOptionMemu();
            List<PayRechargeWay> ways = data.getPayRechargeWay();

            if (options != null && options.size() > 0) {
                options.get(0).setClicked(true); // 默认首个
                applyOption(options.get(0));
            }

            if (ways != null && ways.size() > 0) {
                ways.get(0).setClicked(true); // 默认首个
                payType = ways.get(0).getPay_type();
            }


            moneyAdapter.addData(options);
            payTypeAdapter.addData(ways);

            mPrivilegeText.setText(data.getTitle());
            // A negative stored balance shows the arrears tag and the bill-list button; otherwise
            // both are hidden.
            int voluem = AppState.getInstance().getVolume();
            mMineCoinText.setText(String.format(getString(R.string.coin_balance), voluem));

            if (voluem < 0) {
                mPayCoinArrearsTag.setVisibility(View.VISIBLE);
                mPayCoinArrears.setVisibility(View.VISIBLE);
            } else {
                mPayCoinArrearsTag.setVisibility(View.GONE);
                mPayCoinArrears.setVisibility(View.GONE);
            }
        }
    }


    private void loadUserInfo() {
        // Resetting firstLoad means a reload, such as the arrears reload from onResponse, goes
        // through the full-page layout path rather than the dialog.
        firstLoad = true;
        showLoadingDialog("信息加载中...");

        String userId = AppState.getInstance().getUserId();
        Map<String, String> map = new HashMap<>();
        map.put("member_id", userId);
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.CURRENT_VERSION);

        getPresenter().saveMap(map);
    }

    /**
     * 跳转qq聊天
     */
    private void openQqChat() {
        try {
            // Starting a view intent for the QQ chat scheme; if no app can handle it, the
            // exception is caught and a toast asks the user to install QQ.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqNumber;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showWithDuration("无法打开，请先安装手机QQ软件", 2000);
            AppLog.info("错误：" + e.getMessage());
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public MapRequestPresenter createPresenter() {
        return new MapRequestPresenterImpl(this);
    }

    @Override
    public PayView2 createView() {
        return this;
    }

    @Override
    public void finish() {
        // Marks the exit as intended so an overlay check still queued from onPause does not warn
        // while the page closes.
        isPaying = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.unregisterEventBus(this);
        // Stops any pending overlay poll; autoSave is set back to true, undoing the false set in
        // onResume.
        handler.removeCallbacks(overlayCheckTask);
        AppState.getInstance().setAutoSave(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back posts the close event and sets RESULT_OK before the default back handling
                // runs.
                finishWithResult();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage msg) {
        // Event 40 waits 1 s before refreshing the user; event 38 refreshes at once; event 41 ends
        // the paying state and shows the message carried by the event.
        switch (msg.getEventType()) {
            case 40:
                showToast("支付成功");
                // 延迟 1s 刷新
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        paySucceeded = true;
                        refreshUserCoin();
                    }
                }, 1000);
                break;
            case 41:
                isPaying = false;
                showToast(msg.getMsg());
                break;
            case 38:
                showToast("支付成功");
                paySucceeded = true;
                refreshUserCoin();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微信支付
        int wx_pay_result = intent.getIntExtra("wx_pay_result", -1);
        // A missing extra reads as -1; only 0 marks success and triggers the refresh.
        AppLog.info("微信支付结果==" + wx_pay_result);
        //付款成功
        if (wx_pay_result == 0) {
            showToast("支付成功");
            paySucceeded = true;
            refreshUserCoin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Begins the overlay polling 500 ms after the pause; onResume cancels it.
        handler.postDelayed(overlayCheckTask, 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming hides the warning, resets isCovered and cancels polling, then checks any
        // pending aggregate order, such as after returning from the payment app.
        AppState.getInstance().setAutoSave(false);
        mJackTips.setVisibility(View.GONE);
        isCovered = true;
        handler.removeCallbacks(overlayCheckTask);
        queryOrderStatus();
    }

    @OnClick({R.id.top_left_view, R.id.submit_pay, R.id.top_server, R.id.pay_coin_arrears, R.id.key_account_layout, R.id.key_account_close})
    public void onViewClicked(View view) {
        // Taps repeated too quickly on the same view id are ignored.
        if (ClickUtils.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.top_left_view:
                finishWithResult();
                break;
            case R.id.submit_pay:
                // isPaying is set before leaving for the payment app, so the overlay check does
                // not warn; a failed result resets it.
                isPaying = true;
                submitPayment();
                if(isMajorAccount()) {
                    Analytics.onEvent(this, "qzbczym_dkh_ljzf", "取证币充值页面（大客户）_立即支付");
                }
                break;
            case R.id.pay_coin_arrears:
                isPaying = true;
                BillListActivity.Companion.start(this);
                break;
            case R.id.top_server:
                isPaying = true;
                Analytics.logEvent("setting_report"); // 客户服务
                if (qqAdopt.equals("1")) {
                    openQqChat();
                } else {
                    WebViewActivity.startWithType(this, serviceUrl, "客服", false);
                }
                break;

            case R.id.key_account_layout:
                isPaying = true;
                KeyAccountActivity.start(this);
                Analytics.onEvent(this, "qzbczym__dkhxfk", "取证币充值页面_大客户悬浮框");
                break;
            case R.id.key_account_close:
                // Hides the key-account banner only for this page instance;
                // updateKeyAccountVisibility shows it again on the next launch.
                mKeyAccountLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(BaseResponse response) {
        User user = (User) response.getData();
        if (user != null) {
            // If a payment just succeeded but the server currency still equals the stored balance,
            // the purchased amount is added locally: a stored balance of 50 with currencyNum "100"
            // becomes "150".
            String volume = "" + AppState.getInstance().getVolume();
            if (paySucceeded && user.getCurrency().equals(volume)) {
                int v = Integer.parseInt(volume);
                int i = Integer.parseInt(currencyNum);
                user.setCurrency((v + i) + "");
                AppLog.info("金额没有更新，后被措施");
            }
            if(paySucceeded && isMajorAccount()) {
                Analytics.onEvent(this, "qzbczym_dkh_zfcg", "取证币充值页面（大客户）_立即支付_支付成功");
            }
            // Cleared before the user is stored so the next refresh does not add the amount again.
            paySucceeded = false;
            AppState.getInstance().setUser(user);
            int volunme = AppState.getInstance().getVolume();
            mMineCoinText.setText(String.format(getString(R.string.coin_balance), volunme));

            EventBus.getDefault().post(new EventMessage(86));
            // A negative balance turns on arrears mode and reloads the option list; otherwise the
            // top-up option is removed, since the balance no longer needs topping up.
            if (volunme < 0) {
                mPayCoinArrearsTag.setVisibility(View.VISIBLE);
                mPayCoinArrears.setVisibility(View.VISIBLE);
                arrearsMode = true;
                loadUserInfo();
            } else {
                mPayCoinArrearsTag.setVisibility(View.GONE);
                mPayCoinArrears.setVisibility(View.GONE);
                removeTrialOption();
            }
            if (extraPayFlag) {
                Analytics.onEvent(this, "2023_qzbczym_zfcg", "统计用户从取证币充值页面-补齐商品-立即支付"
                        + "，点击 立即支付 按钮并成功支付，成功支付一次，次数+1");
            }
            extraPayFlag = false;
        }
    }


    @Override
    public void showCoin(CoinRootBean coinRootBean) {
        // After a normal load, the user is refreshed directly when no phone is saved for this user
        // id; otherwise a signed request with that phone is sent first, and onSignedInfoResponse
        // then does the refresh. In arrears mode this step is skipped.
        if (coinRootBean.isResult()) {
            showCoinData(coinRootBean);
            if (!arrearsMode) {
                String userId = AppState.getInstance().getUserId();
                String settingPhone = AppState.getInstance().getSettingPhone(userId);
                if (StringUtils.isEmpty(settingPhone)) {
                    refreshUserCoin();
                } else {
                    requestSignedInfo(userId, settingPhone);
                }
            }
        } else {
            showToast("数据获取失败");
            mLoadStatusLayout.setLayoutStatus(1);
        }

    }

    @Override
    public void showPayOrder(OrderRootBean bean) {
        if (bean == null) return;

        DiscoverData data = AppState.getInstance().getDiscoverData();
        // Channel "2" selects the aggregate SDK calls, which also record orderId so onResume can
        // poll the order; any other channel uses the direct SDK calls.
        String payChannel = "1";
        if (data != null) {
            payChannel = data.getPay_channel();
        }
        if (bean.isResult()) {
            // payType comes from the selected method; values other than "1", "2" and "3" do
            // nothing.
            switch (payType) {
                case "1":
                    PayTypeProvider.setPayCode(1001);
                    if ("2".equals(payChannel)) {
                        if (bean.getData() != null) {
                            PayTypeProvider.juHeWeChatPay(this, bean.getData());
                            orderId = bean.getData().getOrder_no();
                            retryCount = 0;
                        }
                    } else {
                        PayTypeProvider.weChatPay(this, bean.getData());
                    }
                    break;
                case "2": // 支付宝支付
                    if ("2".equals(payChannel)) {
                        if (bean.getData() != null) {
                            PayTypeProvider.juHeAliPay(this, bean.getData().getAlipay());
                            orderId = bean.getData().getOrder_no();
                            retryCount = 0;
                        }
                    } else {
                        // The handler is passed in so that result messages can be handled in its
                        // case 1 and case 2.
                        PayTypeProvider.aliPay(this, bean.getData().getAlipay(), handler);
                    }
                    break;
                case "3":
                    PayTypeProvider.otherPay(this, bean.getData());
                    break;
            }
        } else {
            showToast("获取订单信息失败");
        }
    }

    @Override
    public void onPayStart() {
        mLoadStatusLayout.setLayoutStatus(1);
    }

    @Override
    public void onPayCancel() {
        refreshUserCoin();
    }

    @Override
    public void onSignedInfoResponse(BaseResponse response) {
        refreshUserCoin();
    }

    @Override
    public void onPayResponse(BaseResponse bean) {
        if (bean != null) {
            if (!bean.isResult()) {
                // "20002" allows up to two re-queries 3 s apart: retryCount 1 and 2 schedule a
                // query, and 3 stops. orderId stays set, so onResume will still query it.
                if ("20002".equals(bean.getCode())) {
                    retryCount++;
                    if (retryCount <= 2) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryOrderStatus();
                            }
                        }, 3000);
                    }
                } else {
                    // Any other failure drops the pending order so onResume stops querying it, and
                    // shows the server message.
                    orderId = "";
                    ToastUtils.show(bean.getMsg());
                }
            } else {
                // Success refreshes the balance through onResponse and clears orderId so the order
                // is not queried again.
                ToastUtils.show("支付成功");
                paySucceeded = true;
                refreshUserCoin();
                orderId = "";
            }
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    private void updateKeyAccountVisibility() {
        // The floating key-account entry is shown only to users who are not major accounts.
        if (isMajorAccount()) {
            mKeyAccountLayout.setVisibility(View.GONE);
        } else {
            mKeyAccountLayout.setVisibility(View.VISIBLE);
        }
    }

    private boolean isMajorAccount() {
        User user = AppState.getInstance().getUser();
        // A missing user counts as not a major account; only is_major_account equal to 1 counts as
        // one.
        return user != null && user.getIs_major_account() == 1;
    }

}
