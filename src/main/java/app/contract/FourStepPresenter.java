package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * Four hooks with one signature. Nothing here enforces the order of the steps.
 */
public abstract class FourStepPresenter extends BasePresenter<StorageManageView> {
    public abstract void stepA(HashMap<String, Object> params);
    public abstract void stepB(HashMap<String, Object> params);
    public abstract void stepC(HashMap<String, Object> params);
    public abstract void stepD(HashMap<String, Object> params);
}
