/*
 * Three request wrappers for the dial screen that keep no state; each passes its HashMap params
 * straight to one ApiService endpoint and subscribes through BaseModel.subscribeNoDialog with the
 * caller's lifecycle transformer, so the callback is the only route back to the caller.
 * CourseModel maps to the same three endpoints, so a change to any of them affects both models.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

/**
 * List calls the call bridge (callBridge), detail the balance check (isCurrencySpent) and like the
 * profile (getPersonalInformation). CourseModel uses the same three.
 */
public class CallDialModel extends BaseModel {

    public void requestFeedList(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().callBridge(params), callback, provider);
    }

    public void requestFeedDetail(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().isCurrencySpent(params), callback, provider);
    }

    public void requestFeedLike(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPersonalInformation(params), callback, provider);
    }
}
