package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * requestKeyed passes its key outside the params map.
 */
public abstract class KeyedRequestPresenter extends BasePresenter {
    public abstract void requestData(HashMap<String, Object> params);
    public abstract void requestKeyed(HashMap<String, Object> params, String key);
}
