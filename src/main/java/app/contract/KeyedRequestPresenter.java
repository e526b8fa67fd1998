/*
 * Two requests for CouponResultView on raw HashMaps, one of which also takes a separate String
 * key.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class KeyedRequestPresenter extends BasePresenter<CouponResultView> {
    public abstract void requestData(HashMap params);
    public abstract void requestKeyed(HashMap params, String key);
}
