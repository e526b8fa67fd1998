package app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.briretra.qzzj.bean.order.OrderData;
import com.briretra.qzzj.mvp.ui.activity.H5AliPayActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import java.util.Map;

/**
 * Pays an order the server made: WeChat Pay, Alipay, QQ Wallet ("other"), or the aggregated
 * ("JuHe") channel's WeChat mini program or Alipay H5 page. WeChat answers through
 * wxapi.WXPayEntryActivity, which hands the result to the screen that paid; Alipay answers on the
 * caller's handler as message 1 with the SDK's result map.
 */
public class PayTypeProvider {

    public static final int SDK_PAY_FLAG = 1;
    private static int payCode;
    private static Class<? extends Activity> payingScreen;

    /** The code of the screen that pays, sent along with the WeChat request. */
    public static void setPayCode(int code) {
        payCode = code;
    }

    /** The screen that gets WeChat's answer. */
    public static Class<? extends Activity> getPayingScreen() {
        return payingScreen;
    }

    public static void weChatPay(Activity activity, OrderData data) {
        PayReq req = new PayReq();
        req.appId = data.getAppId();
        req.partnerId = data.getBargainorId();
        req.prepayId = data.getTokenId();
        req.nonceStr = data.getNonce();
        req.timeStamp = data.getTimestamp();
        req.packageValue = data.getPack();
        req.sign = data.getSign();
        req.extData = String.valueOf(payCode);
        sendToWeChat(activity, data.getAppId(), req);
    }

    public static void juHeWeChatPay(Activity activity, OrderData data) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = data.getOriginal_id();
        req.path = "pages/pay/index?trx_no=" + data.getTrx_no();
        sendToWeChat(activity, data.getApp_id(), req);
    }

    private static void sendToWeChat(Activity activity, String appId, com.tencent.mm.opensdk.modelbase.BaseReq req) {
        payingScreen = activity.getClass();
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
        if (!api.sendReq(req)) {
            ToastUtils.showToastText("请先安装微信");
        }
    }

    public static void aliPay(final Activity activity, final String orderInfo, final Handler handler) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            Message msg = Message.obtain(handler, SDK_PAY_FLAG, result);
            handler.sendMessage(msg);
        }).start();
    }

    public static void juHeAliPay(Activity activity, String payPage) {
        H5AliPayActivity.start(activity, payPage);
    }

    public static void otherPay(Activity activity, OrderData data) {
        IOpenApi api = OpenApiFactory.getInstance(activity, data.getAppId());
        if (!api.isMobileQQSupportApi(PayApi.API_NAME)) {
            ToastUtils.showToastText("请先安装手机QQ");
            return;
        }
        PayApi pay = new PayApi();
        pay.appId = data.getAppId();
        pay.serialNumber = data.getOrder_no();
        pay.callbackScheme = "qwallet" + data.getAppId();
        pay.tokenId = data.getTokenId();
        pay.pubAcc = data.getPubAcc();
        pay.nonce = data.getNonce();
        pay.timeStamp = Long.parseLong(data.getTimestamp());
        pay.bargainorId = data.getBargainorId();
        pay.sig = data.getSign();
        api.execApi(pay);
    }
}
