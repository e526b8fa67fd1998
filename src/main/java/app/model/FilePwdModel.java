package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Map;

import app.api.ApiService;
import app.callback.ResultCallback;

/**
 * File-lock password: sends the SMS code, saves the password state and checks the code.
 */
public class FilePwdModel extends BaseModel {

    public void checkPassword(Context context, Map params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getMessageCode(params), callback, provider);
    }

    public void setPasswordState(Context context, Map params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().saveFilePassword(params), callback, provider);
    }

    public void resetPassword(Context context, Map params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().verifyMessageCode(params), callback, provider);
    }
}
