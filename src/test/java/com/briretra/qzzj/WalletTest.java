package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.H5AliPayActivity;
import com.briretra.qzzj.mvp.ui.activity.RateActivity;
import com.briretra.qzzj.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import app.capture.AppState;
import app.model.SettingsModel;
import app.model.UserCollectionModel;
import backend.Backend;
import clicks.ClickUtils;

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

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void clickRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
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
    public void loadConfig() throws ReflectiveOperationException {
        // Each test's clock starts anew while ClickUtils keeps the last tap times: forget them.
        Field taps = ClickUtils.class.getDeclaredField("lastClicks");
        taps.setAccessible(true);
        ((Map<?, ?>) taps.get(null)).clear();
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
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("未检测到支付宝客户端，请安装后重试。", text(ShadowDialog.getLatestDialog(), R.id.dialog_ask_content));
        payPage.destroy();

        // Back on the coin screen the order is queried: unpaid, then paid on a retry 3 s later.
        screen.pause().resume();
        waitUntil(() -> true);
        assertEquals("取证币余额：0币", text(coin, R.id.mine_coin_count));
        Backend.markOrderPaid(cashier.substring(cashier.indexOf('=') + 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> "取证币余额：60币".equals(text(coin, R.id.mine_coin_count)));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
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
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ask_sure).performClick();
        ShadowActivity.IntentForResult toCoins = shadowOf(rate).getNextStartedActivityForResult();
        assertEquals(CallCoinActivity.class.getName(), toCoins.intent.getComponent().getClassName());

        // Coins bought, the coin screen closes with RESULT_OK and the exchange runs again.
        recharge(user, "60", "6");
        shadowOf(rate).receiveResult(toCoins.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> "余额折合：5元".equals(text(rate, R.id.mPayYue)));
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("流量余额：1G", text(rate, R.id.mMineCoinText));
        screen.destroy();
    }
}
