package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import ea.k_2;

import callback.ResultCallback;
import api.ApiService;

import java.util.HashMap;

/**
 * Request wrappers. Each hands an ApiService request and the lifecycle provider to
 * subscribeNoDialog, and the result goes to callback.
 */
public class ServiceModel extends BaseModel {

    public void subscribeSetup(Context context, HashMap param, k_2 life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getSetup(param), callback,life);
    }

    public void subscribeBanner(Context context, HashMap param, k_2 life, ResultCallback callback) {
        // Uses getServiceBanner, unlike UploadModel.subscribeBanner, which uses getBanner.
        subscribeNoDialog(context, ApiService.getInstance().getServiceBanner(param), callback,life);
    }

    public void subscribeHome(Context context, HashMap param, k_2 life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getHome(param), callback,life);
    }

    public void subscribeDetail(Context context, HashMap param, k_2 life, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getServiceDetail(param), callback,life);
    }
}
