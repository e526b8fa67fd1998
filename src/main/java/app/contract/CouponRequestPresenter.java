/*
 * Two coupon requests, fetching and paying, both take String-to-String parameter maps and report
 * to a TextMessageView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class CouponRequestPresenter extends BasePresenter<TextMessageView> {
    public abstract void requestCoupons(HashMap<String, String> params);
    public abstract void payCoupons(HashMap<String, String> params);
}
