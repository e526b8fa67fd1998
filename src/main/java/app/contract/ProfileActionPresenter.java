/*
 * Five requests with the same raw-HashMap signature report to UserCouponView, so only the method
 * name selects which request runs.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class ProfileActionPresenter extends BasePresenter<UserCouponView> {
    public abstract void actionA(HashMap params);
    public abstract void actionB(HashMap params);
    public abstract void actionC(HashMap params);
    public abstract void actionD(HashMap params);
    public abstract void actionE(HashMap params);
}
