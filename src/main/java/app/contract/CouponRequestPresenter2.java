/*
 * Abstract presenter for an IntegralView that loads coupons and applies one, each from raw HashMap
 * parameters.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class CouponRequestPresenter2 extends BasePresenter<IntegralView> {
    public abstract void loadCoupons(HashMap param);
    public abstract void applyCoupon(HashMap param);
}
