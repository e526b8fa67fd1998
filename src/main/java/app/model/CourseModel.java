package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

/**
 * Detail and comments reuse the isCurrencySpent and getPersonalInformation endpoints that other models also
 * call, so a change to either endpoint affects every caller.
 */
public class CourseModel extends BaseModel {

    public void requestCourseList(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().callBridge(params), callback, provider);
    }

    public void requestCourseDetail(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().isCurrencySpent(params), callback, provider);
    }

    public void requestCourseComments(Context context, HashMap<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getPersonalInformation(params), callback, provider);
    }

}
