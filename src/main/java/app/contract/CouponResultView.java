/*
 * View callbacks that show a CouponPayResult, loading and progress states, an empty state, an
 * error string, and a string pair with a title.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.pay.CouponPayResult;

public interface CouponResultView extends BaseView {
    void showCouponPayResult(CouponPayResult result);

    void showLoading();

    void showProgress(int progress);

    void hideLoading();

    void showEmpty();

    void showError(String msg);

    void showPair(String s, String title);

}
