/*
 * Abstract presenter for a CouponPayView that loads and saves a profile, each call taking a
 * String-keyed parameter map.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class ProfileRequestPresenter extends BasePresenter<CouponPayView> {
    public abstract void loadProfile(HashMap<String, Object> param);
    public abstract void saveProfile(HashMap<String, Object> param);
}
