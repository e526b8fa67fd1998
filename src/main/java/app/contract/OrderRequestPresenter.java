/*
 * Abstract presenter for a RateView with three loads, for all, pending and done entries, each
 * given a raw HashMap of parameters.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class OrderRequestPresenter extends BasePresenter<RateView> {
    public abstract void loadAll(HashMap param);
    public abstract void loadPending(HashMap param);
    public abstract void loadDone(HashMap param);
}
