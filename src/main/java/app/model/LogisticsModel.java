package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Map;

import app.api.ApiService;
import app.callback.ResultCallback;

/**
 * Loads the delivery (logistics) information of a paper certificate.
 */
public class LogisticsModel extends BaseModel {

    public void loadProfile(Context context, Map params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getDeliveryInfo(params), callback, provider);
    }
}
