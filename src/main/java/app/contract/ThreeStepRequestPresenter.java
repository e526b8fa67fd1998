/*
 * Abstract presenter for a DiscoverView exposing three query calls, each given its own raw HashMap
 * of parameters.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class ThreeStepRequestPresenter extends BasePresenter<DiscoverView> {
    public abstract void queryFirst(HashMap param);
    public abstract void querySecond(HashMap param);
    public abstract void queryThird(HashMap param);
}
