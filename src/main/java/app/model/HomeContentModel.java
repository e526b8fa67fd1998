/*
 * Wraps the phone-code login and password-reset flow: requestByType asks getMessageCode for a
 * code, requestBanner checks it with verifyMessageCode, requestNotice calls login and
 * requestRecommend calls resetPasswordByPhone. Each call forwards params unchanged to
 * subscribeNoDialog, and the class holds no state, so screens order the calls themselves.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

public class HomeContentModel extends BaseModel {

    /**
     * Type 1111 (SMS login) and every other type (password reset) both ask for a code; params is
     * forwarded unchanged either way.
     */
    public void requestByType(Context context, HashMap<String, String> params, int type, LifecycleTransformer provider, ResultCallback callback) {
        // Both branches make the same call, so the value of type has no effect on the request that
        // is sent.
        if (type == 1111) {
            subscribeNoDialog(context, ApiService.getInstance().getMessageCode(params), callback, provider);
        } else {
            subscribeNoDialog(context, ApiService.getInstance().getMessageCode(params), callback, provider);
        }
    }

    public void requestBanner(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().verifyMessageCode(params), callback, provider);
    }

    public void requestNotice(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().login(params), callback, provider);
    }

    public void requestRecommend(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().resetPasswordByPhone(params), callback, provider);
    }

}
