package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

/**
 * The params are forwarded unchanged to registerPromoter, and the result goes to callback.
 */
public class ApiSubscribeModelD extends BaseModel {

    public void requestPlayRecord(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().registerPromoter(params), callback, provider);
    }


}
