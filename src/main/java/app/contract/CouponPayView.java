/*
 * View callbacks for coupon payment: showing the Coupons, switching loading on and off, and
 * showing the CouponPayResult.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.pay.CouponPayResult;
import com.briretra.qzzj.bean.pay.Coupons;

public interface CouponPayView extends BaseView {
    void showCoupons(Coupons coupons);

    void showLoading();

    void hideLoading();

    void showCouponPayResult(CouponPayResult result);
}
