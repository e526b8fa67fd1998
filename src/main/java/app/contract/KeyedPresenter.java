/*
 * Load, save and delete requests for MessageView, each taking the parameter map and then a String
 * key, in that order.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class KeyedPresenter extends BasePresenter<MessageView> {
    public abstract void loadKeyed(HashMap<String, Object> params, String key);
    public abstract void saveKeyed(HashMap<String, Object> params, String key);
    public abstract void deleteKeyed(HashMap<String, Object> params, String key);
}
