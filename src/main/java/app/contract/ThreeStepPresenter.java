/*
 * Three requests for RefreshView with the same map signature. Nothing here sets the order in which
 * they must run.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class ThreeStepPresenter extends BasePresenter<RefreshView> {
    public abstract void stepA(HashMap<String, Object> params);
    public abstract void stepB(HashMap<String, Object> params);
    public abstract void stepC(HashMap<String, Object> params);
}
