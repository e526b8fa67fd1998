/*
 * Issues four server requests. Each method passes one ApiService call, built from its parameter
 * map, to BaseModel.subscribeNoDialog together with the callback and the lifecycle transformer.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;
import app.api.ApiService;

import java.util.HashMap;

public class ServiceModel extends BaseModel {

    public void subscribeSetup(Context context, HashMap param, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPicUploadParam(param), callback,life);
    }

    public void subscribeBanner(Context context, HashMap param, LifecycleTransformer life, ResultCallback callback) {
        // The request sent is bindPhone, whatever the method name. UploadModel's subscribeBanner
        // sends a different request.
        subscribeNoDialog(context, ApiService.getInstance().bindPhone(param), callback,life);
    }

    public void subscribeHome(Context context, HashMap param, LifecycleTransformer life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().finishMemberInfo(param), callback,life);
    }

    public void subscribeDetail(Context context, HashMap param, LifecycleTransformer life, ResultCallback callback) {
        // Sends savePic, while UploadModel's subscribeDetail sends getDiskState.
        subscribeNoDialog(context, ApiService.getInstance().savePic(param), callback,life);
    }
}
