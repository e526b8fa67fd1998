/*
 * View callbacks for showing a rate rule, a changed amount given in two forms, plain and error
 * messages, and raw responses.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.pay.RateRule;

public interface RateView extends BaseView {
    void showRateRule(RateRule result);

    void showRateMessage(String message);

    void showRateChange(String amount, String amountRmb);

    void onResponse(BaseResponse response);

    void showRateError(String message);
}
