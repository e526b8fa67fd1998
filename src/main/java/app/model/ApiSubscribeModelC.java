package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.Map;

import app.api.ApiService;

/**
 * The params are forwarded unchanged to getPromotingInfo, and the result goes to callback.
 */
public class ApiSubscribeModelC extends BaseModel {

    public void requestOrderInfo(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPromotingInfo(params), callback, provider);
    }


}
