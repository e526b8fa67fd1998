/*
 * Request wrappers for the settings screen: each method forwards its params unchanged to one
 * ApiService endpoint via subscribeNoDialog, with results arriving only through the callback, and
 * none of them reads the enabled flag. The calls are independent and may run in any order.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

/**
 * Several requests here use shared endpoints: home calls isCurrencySpent and ranking calls initialize.
 * Other models call those same endpoints, so any change to them reaches those callers too.
 */
public class SettingsModel extends BaseModel {

    public void requestHome(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().isCurrencySpent(params), callback, provider);
    }

    public void requestSearch(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        // Search goes to getServerTime.
        subscribeNoDialog(context, ApiService.getInstance().getServerTime(params), callback, provider);
    }

    /**
     * This shares initialize with PagedSubscribeModel.requestPageOne.
     */
    public void requestRanking(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().initialize(params), callback, provider);
    }

    public void requestTopics(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        // Topics load from getIconConfig.
        subscribeNoDialog(context, ApiService.getInstance().getIconConfig(params), callback, provider);
    }

    public void requestComments(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        // Comments load from getAdvertisements.
        subscribeNoDialog(context, ApiService.getInstance().getAdvertisements(params), callback, provider);
    }

    public void requestFollowers(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        // Followers come from getVersionUpdate.
        subscribeNoDialog(context, ApiService.getInstance().getVersionUpdate(params), callback, provider);
    }
    /**
     * Starts false and is changed only by setEnabled.
     */
    private boolean enabled = false;

    public void setEnabled(boolean enabled ) {
        this.enabled = enabled;
    }
}
