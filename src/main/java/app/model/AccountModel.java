/*
 * Turns account actions into network requests: each method builds one ApiService endpoint call
 * from the caller's params and passes it, with the callback and lifecycle transformer, to
 * subscribeNoDialog from BaseModel. No state is kept, so the methods may be called in any order.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiService;

public class AccountModel extends BaseModel {

    /**
     * Login params go unchanged to getTrafficInfo.
     */
    public void requestLogin(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getTrafficInfo(params), callback, provider);
    }

    /**
     * Register params go unchanged to purchaseTraffic.
     */
    public void requestRegister(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().purchaseTraffic(params), callback, provider);
    }

    /**
     * Logout is sent through the shared getPersonalInformation endpoint, the same one CallDialModel and
     * CourseModel call.
     */
    public void requestLogout(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPersonalInformation(params), callback, provider);
    }

}
