/*
 * Eight requests for StorageView share one HashMap signature, so swapping any two calls compiles
 * and only the method name decides which one runs. All of them are abstract here, so what
 * enabling, disabling or resetting does rests entirely on the subclass.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class StatePresenter extends BasePresenter<StorageView> {
    public abstract void loadState(HashMap<String, Object> params);
    public abstract void saveState(HashMap<String, Object> params);
    public abstract void updateState(HashMap<String, Object> params);
    public abstract void deleteState(HashMap<String, Object> params);
    public abstract void enableState(HashMap<String, Object> params);
    public abstract void disableState(HashMap<String, Object> params);
    public abstract void resetState(HashMap<String, Object> params);
    public abstract void refreshState(HashMap<String, Object> params);
}
