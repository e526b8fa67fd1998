package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Map;

import app.api.ApiService;
import app.callback.ResultCallback;

/**
 * Loads the user's delivery addresses and saves one from the address form.
 */
public class AddressModel extends BaseModel {

    public void loadAddresses(Context context, Map params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getAddressList(params), callback, provider);
    }

    public void submit(Context context, Map params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().editAddress(params), callback, provider);
    }
}
