/*
 * Callbacks for user and coupon screens: a code with a message, the User, a count, the Coupons,
 * progress, a success signal and hiding loading.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.pay.Coupons;
import com.briretra.qzzj.bean.user.User;

public interface UserCouponView extends BaseView {
    void showCodeMessage(int code, String msg);

    void showUser(User user);

    void showCount(int count);

    void showCoupons(Coupons coupons);

    void showProgress(int progress);

    void showSuccess();

    void hideLoading();
}
