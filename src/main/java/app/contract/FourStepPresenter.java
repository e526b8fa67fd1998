package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * Four requests with one signature. Nothing here enforces their order.
 */
public abstract class FourStepPresenter extends BasePresenter<StorageManageView> {
    public abstract void loadVersionInfo(HashMap<String, String> params);
    public abstract void loadMemberInfo(HashMap<String, String> params);
    public abstract void loadStatement(HashMap<String, String> params);
    public abstract void purchasePlan(HashMap<String, String> params);
}
