package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.mvp.ui.activity.BillDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.BillListActivity;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.CouponsActivity;
import com.briretra.qzzj.mvp.ui.activity.FileChooseActivity;
import com.briretra.qzzj.mvp.ui.activity.H5AliPayActivity;
import com.briretra.qzzj.mvp.ui.activity.KeyAccountActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.RateActivity;
import com.briretra.qzzj.mvp.ui.activity.SigninActivity;
import com.briretra.qzzj.wxapi.WXPayEntryActivity;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.capture.AppState;
import app.model.AccountModel;
import app.model.OrderModel;
import app.model.SettingsModel;
import app.model.UserCollectionModel;
import backend.Backend;

/**
 * Coins, traffic, coupons, bills, the major account, sign-in, notices, the law-firm form and
 * customer service, against the backend stand-in.
 */
public class WalletTest extends AppTest {

    private <T extends Activity> ActivityController<T> open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A view of the dialog shown last, or null. */
    private static <T extends View> T dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    private Intent nextStarted() {
        waitUntil(() -> true);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void h1BuyEvidenceCoins() {
        loggedIn("13800001111");
        ActivityController<CallCoinActivity> screen = open(CallCoinActivity.class);
        CallCoinActivity coin = screen.get();
        RecyclerView options = coin.findViewById(R.id.coin_pay_list);
        waitUntil(() -> options.getAdapter().getItemCount() == 3);
        assertEquals("取证币余额：0币", text(coin, R.id.mine_coin_count));
        clickRow(options, 1);
        assertEquals("合计：28.0元", text(coin, R.id.coin_pay_info));

        // WeChat Pay (the first pay way) answers through WXPayEntryActivity: cancelled.
        coin.findViewById(R.id.submit_pay).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent weChat = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), weChat.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, weChat).setup();
        Intent back = nextStarted();
        assertEquals(-2, back.getIntExtra("wx_pay_result", 0));
        screen.newIntent(back);
        waitUntil(() -> true);
        assertEquals("取证币余额：0币", text(coin, R.id.mine_coin_count));
        screen.destroy();
    }

    /** The start-up config (customer service, pay channel) as the app loads it on start. */
    @Before
    public void loadConfig() {
        BaseResponse config = (BaseResponse) request(cb -> new SettingsModel().requestRanking(context, params(), null, cb));
        AppState.getInstance().setDiscoverData((DiscoverData) config.getData());
    }

    @Test
    public void h6PayThroughTheJuHeH5PageAndQueryTheOrder() {
        loggedIn("13800006666");
        AppState.getInstance().getDiscoverData().setPay_channel("2");
        ActivityController<CallCoinActivity> screen = open(CallCoinActivity.class);
        CallCoinActivity coin = screen.get();
        RecyclerView ways = coin.findViewById(R.id.coin_pay_type_list);
        waitUntil(() -> ways.getAdapter().getItemCount() == 2);
        clickRow(ways, 1);
        coin.findViewById(R.id.submit_pay).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // The JuHe page text leads the hidden WebView to the cashier, which hands over to Alipay.
        Intent h5 = nextStarted();
        ActivityController<H5AliPayActivity> payPage = Robolectric.buildActivity(H5AliPayActivity.class, h5).setup();
        WebView web = (WebView) ((ViewGroup) payPage.get().findViewById(R.id.mPayRootLayout)).getChildAt(1);
        String cashier = shadowOf(web).getLastLoadedUrl();
        assertTrue(cashier, cashier.startsWith(Backend.start() + "juhe/pay?trx_no="));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=20000067");
        waitUntil(() -> dialogWith(R.id.dialog_ask_content) != null);
        assertEquals("未检测到支付宝客户端，请安装后重试。", ((TextView) dialogWith(R.id.dialog_ask_content)).getText().toString());
        payPage.destroy();

        // Back on the coin screen the order is queried: unpaid, then paid on a retry 3 s later.
        screen.pause().resume();
        waitUntil(() -> true);
        assertEquals("取证币余额：0币", text(coin, R.id.mine_coin_count));
        Backend.markOrderPaid(cashier.substring(cashier.indexOf('=') + 1));
        // The unpaid answer may come only now: the clock runs on until the retry has answered.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return "取证币余额：60币".equals(text(coin, R.id.mine_coin_count));
        });
        assertEquals("支付成功", latestToastText());
        screen.destroy();
    }

    /** The member recharges coins and pays (a test-only payment on the stand-in). */
    private void recharge(User user, String coins, String price) {
        OrderRootBean order = (OrderRootBean) request(cb -> new UserCollectionModel().requestFavorites(context,
                params("member_id", user.getId(), "price", price, "currency_num", coins, "pay_type", "1"), null, cb));
        Backend.markOrderPaid(order.getData().getOrder_no());
    }

    @Test
    public void h2BuyTrafficWithCoins() {
        User user = loggedIn("13800002222");
        ActivityController<RateActivity> screen = open(RateActivity.class);
        RateActivity rate = screen.get();
        RecyclerView options = rate.findViewById(R.id.mCoinSunList);
        waitUntil(() -> options.getAdapter().getItemCount() == 2);
        assertEquals("合计：10元", text(rate, R.id.mCoinPayInfo));

        // Too few coins: the stand-in refuses and the screen offers the coin screen.
        rate.findViewById(R.id.pay_bot_layout).performClick();
        waitUntil(() -> dialogWith(R.id.dialog_ask_sure) != null);
        dialogWith(R.id.dialog_ask_sure).performClick();
        ShadowActivity.IntentForResult toCoins = shadowOf(rate).getNextStartedActivityForResult();
        assertEquals(CallCoinActivity.class.getName(), toCoins.intent.getComponent().getClassName());

        // Coins bought, the coin screen closes with RESULT_OK and the exchange runs again.
        recharge(user, "60", "6");
        shadowOf(rate).receiveResult(toCoins.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> "余额折合：5元".equals(text(rate, R.id.mPayYue)));
        assertEquals("购买成功", latestToastText());
        assertEquals("流量余额：1G", text(rate, R.id.mMineCoinText));
        screen.destroy();
    }

    /** The main screen on its Mine tab, as a logged-in member sees it. */
    private ActivityController<MainActivity> mine() {
        ActivityController<MainActivity> main = open(MainActivity.class);
        ((ViewPager) main.get().findViewById(R.id.main_viewpager)).setCurrentItem(3, false);
        waitUntil(() -> true);
        return main;
    }

    @Test
    public void h3ViewCoupons() {
        User user = loggedIn("13800003333");
        OrderRootBean order = (OrderRootBean) request(cb -> new OrderModel().fetchCancelled(context,
                params("member_id", user.getId(), "certificate_type", "", "pay_type", "1"), null, cb));
        Backend.markOrderPaid(order.getData().getOrder_no());
        ActivityController<MainActivity> main = mine();
        waitUntil(() -> "1张可用".equals(text(main.get(), R.id.mine_coupon_count)));
        main.get().findViewById(R.id.dis_coupons_layout).performClick();

        ActivityController<CouponsActivity> screen = Robolectric.buildActivity(CouponsActivity.class, nextStarted()).setup();
        CouponsActivity coupons = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SlidingTabLayout tabs = coupons.findViewById(R.id.mCouponsTabLayout);
        assertEquals("可使用(1)", tabs.getTitleView(0).getText().toString());
        assertEquals("已使用(0)", tabs.getTitleView(1).getText().toString());
        RecyclerView list = coupons.findViewById(R.id.mCouponsList);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertTrue(((TextView) row.findViewById(R.id.item_time)).getText().toString().startsWith("有效期至"));

        // "使用" takes the coupon to the file choice for a certificate.
        row.findViewById(R.id.item_use).performClick();
        assertEquals(FileChooseActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.destroy();
        main.destroy();
    }

    @Test
    public void h4ViewBills() {
        User user = loggedIn("13800004444");
        recharge(user, "60", "6");
        request(cb -> new AccountModel().requestRegister(context, params("member_id", user.getId(), "purchase", "1024", "cost", "10"), null, cb));
        ActivityController<BillListActivity> screen = open(BillListActivity.class);
        BillListActivity bills = screen.get();
        RecyclerView list = bills.findViewById(R.id.mBillList);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("+1GB", text(row(list, 0), R.id.item_bill_price));
        assertEquals("+60币", text(row(list, 1), R.id.item_bill_price));

        // Sorted by traffic, then all again.
        bills.findViewById(R.id.menu_sort_layout).performClick();
        bills.findViewById(R.id.sort_rate_layout).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("流量购买", text(row(list, 0), R.id.item_bill_title));
        // The traffic purchase's detail shows the traffic row.
        clickRow(list, 0);
        ActivityController<BillDetailActivity> traffic = Robolectric.buildActivity(BillDetailActivity.class, nextStarted()).setup();
        assertEquals(View.VISIBLE, traffic.get().findViewById(R.id.mPayCoinLayout).getVisibility());
        traffic.destroy();
        bills.findViewById(R.id.menu_sort_layout).performClick();
        bills.findViewById(R.id.sort_all_layout).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Filtered by price: a lowest price alone is refused, a range of 5 to 10 yuan keeps the recharge.
        bills.findViewById(R.id.menu_sift_layout).performClick();
        ((EditText) bills.findViewById(R.id.sift_price_low)).setText("5");
        bills.findViewById(R.id.sift_sure).performClick();
        assertEquals("请输入最高金额", latestToastText());
        ((EditText) bills.findViewById(R.id.sift_price_height)).setText("10");
        bills.findViewById(R.id.sift_sure).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("取证币充值", text(row(list, 0), R.id.item_bill_title));

        clickRow(list, 0);
        ActivityController<BillDetailActivity> detail = Robolectric.buildActivity(BillDetailActivity.class, nextStarted()).setup();
        assertEquals("+60币", text(detail.get(), R.id.mCoinCount));
        assertEquals("￥6.0", text(detail.get(), R.id.mCoinPrice));
        detail.destroy();
        screen.destroy();
    }

    @Test
    public void h5BuyAMajorAccountPackage() {
        User user = loggedIn("13800005555");
        AppState.getInstance().getDiscoverData().setPay_channel("2");
        ActivityController<KeyAccountActivity> screen = open(KeyAccountActivity.class);
        KeyAccountActivity keyAccount = screen.get();
        RecyclerView conditions = keyAccount.findViewById(R.id.mKeyAccountConditionList);
        waitUntil(() -> conditions.getAdapter() != null && conditions.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, keyAccount.findViewById(R.id.mKeyAccountMeet).getVisibility());
        View package1 = row(conditions, 0);
        assertEquals("大客户年卡", text(package1, R.id.item_content));

        // "去充值" opens the pay ways; Alipay on the aggregated channel goes to the JuHe H5 page.
        package1.findViewById(R.id.item_pay).performClick();
        PopupWindow ways = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("支付宝支付", ((TextView) ways.getContentView().findViewById(R.id.pay_zfb_name)).getText().toString());
        ways.getContentView().findViewById(R.id.pay_zfb_layout).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent h5 = nextStarted();
        assertEquals(H5AliPayActivity.class.getName(), h5.getComponent().getClassName());

        // Back on the page the order is queried: unpaid, then paid on a retry; the account opens.
        screen.pause().resume();
        waitUntil(() -> true);
        assertEquals(View.GONE, keyAccount.findViewById(R.id.mKeyAccountMeet).getVisibility());
        String page = h5.getStringExtra("webview_url");
        Backend.markOrderPaid(page.substring(page.indexOf("trx_no=") + 7, page.indexOf('\'', page.indexOf("trx_no="))));
        // The clock moves on while waiting, since the retry is timed from whenever the unpaid answer arrives.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return keyAccount.findViewById(R.id.mKeyAccountMeet).getVisibility() == View.VISIBLE;
        });
        assertEquals("支付成功", latestToastText());
        waitUntil(() -> AppState.getInstance().getUser().getIs_major_account() == 1);
        screen.destroy();
    }

    @Test
    public void h5MajorAccountAlipayCancelled() {
        loggedIn("13800005556");
        ActivityController<KeyAccountActivity> screen = open(KeyAccountActivity.class);
        KeyAccountActivity keyAccount = screen.get();
        RecyclerView conditions = keyAccount.findViewById(R.id.mKeyAccountConditionList);
        waitUntil(() -> conditions.getAdapter() != null && conditions.getAdapter().getItemCount() == 1);
        row(conditions, 0).findViewById(R.id.item_pay).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pay_zfb_layout).performClick();
        waitUntil(() -> "支付失败".equals(latestToastText()));
        assertEquals(View.GONE, keyAccount.findViewById(R.id.mKeyAccountMeet).getVisibility());
        screen.destroy();
    }

    @Test
    public void i1DailySignIn() {
        loggedIn("13800007777");
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.mine_signin_open).performClick();
        ActivityController<SigninActivity> screen = Robolectric.buildActivity(SigninActivity.class, nextStarted()).setup();
        SigninActivity signin = screen.get();
        RecyclerView days = signin.findViewById(R.id.mSigninDayList);
        waitUntil(() -> days.getAdapter().getItemCount() == 7);
        TextView submit = signin.findViewById(R.id.mSigninSubmit);
        assertTrue(submit.isEnabled());

        submit.performClick();
        waitUntil(() -> "奖励领取成功！".equals(latestToastText()));
        // the day list comes back apart from the user (whose answer shows the toast)
        waitUntil(() -> "已累计签到1天".equals(text(signin, R.id.mSigninToast)));
        assertEquals(signin.getString(R.string.signin_submit_complete), submit.getText().toString());
        assertTrue(!submit.isEnabled());
        assertEquals("1", AppState.getInstance().getUser().getCurrency());

        // A second sign-in the same day (through a day not yet signed) is refused.
        clickRow(days, 1);
        waitUntil(() -> "今日已签到，请明天再来".equals(latestToastText()));
        screen.destroy();
        main.destroy();
    }

    @Test
    public void i2CoinsForAnAppStoreReview() {
        loggedIn("13800008888");
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.dis_appreciate_layout).performClick();
        waitUntil(() -> dialogWith(R.id.dialog_ask_sure) != null);
        assertEquals("狠心离开", ((TextView) dialogWith(R.id.dialog_ask_cancel)).getText().toString());

        // Left and back without a trip to the store: the claim is offered but refused.
        main.pause().resume();
        TextView early = dialogWith(R.id.dialog_ask_cancel);
        assertEquals("领取奖励", early.getText().toString());
        early.performClick();
        assertEquals("稍后重试", early.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        early.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.get().findViewById(R.id.dis_appreciate_layout).performClick();
        waitUntil(() -> dialogWith(R.id.dialog_ask_sure) != null);

        // "立即好评" opens the app's page in the store; back in the app the dialog offers the reward.
        dialogWith(R.id.dialog_ask_sure).performClick();
        Intent store = nextStarted();
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        main.pause().resume();
        TextView claim = dialogWith(R.id.dialog_ask_cancel);
        assertEquals("领取奖励", claim.getText().toString());

        // Claimed before a minute has passed: refused.
        claim.performClick();
        assertEquals("稍后重试", claim.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        claim.performClick();

        // A minute later (the app's wall clock: the store visit moved a minute back) the reward is
        // paid once; a second try is refused.
        AppState.getInstance().setClickMarketTime(AppState.getInstance().getLastMarketTime() - 60_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.get().findViewById(R.id.dis_appreciate_layout).performClick();
        waitUntil(() -> dialogWith(R.id.dialog_ask_cancel) != null);
        assertEquals("领取奖励", ((TextView) dialogWith(R.id.dialog_ask_cancel)).getText().toString());
        dialogWith(R.id.dialog_ask_cancel).performClick();
        waitUntil(() -> "恭喜您，已成功获得10取证币".equals(latestToastText()));
        assertEquals(null, dialogWith(R.id.dialog_ask_cancel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        main.get().findViewById(R.id.dis_appreciate_layout).performClick();
        waitUntil(() -> "您已参与过活动".equals(latestToastText()));
        main.destroy();
    }
}
