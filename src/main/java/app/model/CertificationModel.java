package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Map;

import app.api.ApiService;
import app.callback.ResultCallback;

/**
 * Loads one certificate of the user.
 */
public class CertificationModel extends BaseModel {

    public void setEnabled(Context context, Map params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().viewCertificate(params), callback, provider);
    }
}
