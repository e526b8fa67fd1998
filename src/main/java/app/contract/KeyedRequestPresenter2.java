/*
 * Abstract presenter for a RequestResultView whose get, put and remove calls each take a raw
 * HashMap of parameters plus an action string.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class KeyedRequestPresenter2 extends BasePresenter<RequestResultView> {
    public abstract void getValue(HashMap param, final String action);
    public abstract void putValue(HashMap param, final String action);
    public abstract void removeValue(HashMap param, final String action);
}
