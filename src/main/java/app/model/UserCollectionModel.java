package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiService;

/**
 * History and subscriptions use the shared isCurrencySpent and getPersonalInformation endpoints, while favorites,
 * downloads and purchases have their own. Favorites and downloads accept any Map, and the others
 * require a HashMap.
 */
public class UserCollectionModel extends BaseModel {

    public void requestHistory(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().isCurrencySpent(params), callback, provider);
    }

    public void requestFavorites(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().payRecharge(params), callback, provider);
    }

    public void requestDownloads(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getRechargeInfo(params), callback, provider);
    }

    public void requestPurchases(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().queryRechargeOrder(params), callback, provider);
    }

    /**
     * This shares getPersonalInformation with several other models, so a change to that endpoint affects them
     * too.
     */
    public void requestSubscriptions(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPersonalInformation(params), callback, provider);
    }

}
