/*
 * A pair of request wrappers that keep no state: each picks an ApiService endpoint, passes the
 * HashMap params through unchanged and subscribes via the inherited subscribeNoDialog, so results
 * reach the caller only through the callback.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

public class AudioSubscribeModel extends BaseModel {

    /**
     * The audio list is read from getDiskState.
     */
    public void requestAudioList(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getDiskState(params), callback, provider);
    }

    /**
     * This uses the shared getPersonalInformation endpoint, which several other models also call.
     */
    public void requestAudioDetail(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPersonalInformation(params), callback, provider);
    }

}
