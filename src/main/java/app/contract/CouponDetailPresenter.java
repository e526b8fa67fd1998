/*
 * Presenter contract whose single request, loadCouponDetail, takes a raw HashMap and reports to
 * TextListView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class CouponDetailPresenter extends BasePresenter<TextListView> {
    public abstract void loadCouponDetail(HashMap params);
}
