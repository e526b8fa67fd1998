/*
 * View callbacks for a payment flow: raw responses, coin data and an order to pay, plus the start,
 * result and cancellation of a payment and the signed-info response.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.pay.CoinRootBean;

public interface PayView2 extends BaseView {
    void onResponse(BaseResponse bean);

    void showCoin(CoinRootBean bean);

    void showPayOrder(final OrderRootBean bean);

    void onPayStart();

    void onPayResponse(BaseResponse bean);

    void onPayCancel();

    void onSignedInfoResponse(BaseResponse bean);
}
