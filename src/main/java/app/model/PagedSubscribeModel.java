/*
 * A set of page requests: each method forwards its params to one ApiService endpoint through
 * subscribeNoDialog and reports only via the callback, reading no field. initialize is shared with
 * SettingsModel.requestRanking, so a change to it reaches that screen too.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

public class PagedSubscribeModel extends BaseModel {

    private int pageIndex = 0;

    /**
     * Page one loads from initialize.
     */
    public void requestPageOne(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().initialize(params), callback, provider);
    }

    /**
     * Page two reads getMemberFileState.
     */
    public void requestPageTwo(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getMemberFileState(params), callback, provider);
    }


    /**
     * Page three uses the shared getPersonalInformation endpoint that several other models also call.
     */
    public void requestPageThree(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPersonalInformation(params), callback, provider);
    }
}
