/*
 * View callbacks that show a user, a certification rule, an order and coupons, pass raw responses,
 * and signal that loading has ended or that the user logged out.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.certification.CerRule;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.pay.Coupons;
import com.briretra.qzzj.bean.user.User;

public interface UserInfoView extends BaseView {
    void showUser(User user);

    void showCertRule(CerRule cerRule);

    void showOrder(OrderRootBean orderRootBean);

    void showCoupons(Coupons coupons);

    void onUserResponse(BaseResponse response);

    void onLoadEnd();

    void onLogout();
}
