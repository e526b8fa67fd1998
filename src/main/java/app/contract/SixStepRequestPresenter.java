/*
 * Abstract presenter for a UserInfoView with six independent fetch calls, for profile, orders,
 * coupons, records, rates and banners, each taking a raw HashMap.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class SixStepRequestPresenter extends BasePresenter<UserInfoView> {
    public abstract void fetchProfile(HashMap param);
    public abstract void fetchOrders(HashMap param);
    public abstract void fetchCoupons(HashMap param);
    public abstract void fetchRecords(HashMap param);
    public abstract void fetchRates(HashMap param);
    public abstract void fetchBanners(HashMap param);
}
