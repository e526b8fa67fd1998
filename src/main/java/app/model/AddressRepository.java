package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Map;

import app.api.ApiService;
import app.callback.ResultCallback;

/**
 * Deletes and saves (adds or edits) the user's delivery addresses.
 */
public class AddressRepository extends BaseModel {

    public void deleteAddress(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().deleteAddress(params), callback, provider);
    }

    public void saveAddress(Context context, Map<String, String> params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().editAddress(params), callback, provider);
    }
}
