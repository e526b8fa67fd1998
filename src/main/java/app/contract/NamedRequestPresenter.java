package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * requestNamed puts name before params, the reverse of the usual order.
 */
public abstract class NamedRequestPresenter extends BasePresenter {
    public abstract void requestDefault(HashMap<String, Object> params);
    public abstract void requestNamed(String name, HashMap<String, Object> params);
}
