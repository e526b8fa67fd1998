/*
 * Two request wrappers with no shared state; each passes its params unchanged into one ApiService
 * endpoint and subscribes through BaseModel.subscribeNoDialog with the given callback and
 * transformer.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.Map;

import app.api.ApiService;

public class ApiSubscribeModelB extends BaseModel {

    /**
     * User info is fetched via exchangeIntegral.
     */
    public void requestUserInfo(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().exchangeIntegral(params), callback, provider);
    }

    /**
     * User status comes from getMyIntegral.
     */
    public void requestUserStatus(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getMyIntegral(params), callback, provider);
    }


}
