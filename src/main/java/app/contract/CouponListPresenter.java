/*
 * Presenter contract with one request, loadCouponList, whose results go to an UploadCurrencyView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class CouponListPresenter extends BasePresenter<UploadCurrencyView> {
    public abstract void loadCouponList(HashMap<String, Object> params);
}
