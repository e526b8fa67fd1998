package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import app.lifecycle.LifecycleProvider;

import app.callback.ResultCallback;

import java.util.HashMap;

import app.api.ApiService;

/**
 * The params are forwarded unchanged to fetchWallet, and the result goes to callback.
 */
public class WalletModel extends BaseModel {

    public void requestWallet(Context context, HashMap<String, String> params, LifecycleProvider provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().fetchWallet(params), callback, provider);
    }
}
