/*
 * Holds no state. Each call's outcome reaches the caller only through its ResultCallback, and the
 * LifecycleTransformer goes along so the subscription can follow the caller's lifecycle. The
 * methods cover disk state, two notice lists, the unread count, carousels and three
 * account-cancellation steps.
 */
package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;

import app.api.ApiService;
import app.callback.ResultCallback;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.HashMap;

/**
 * Thin wrappers over ApiService. Each method forwards its map unchanged to its QzzjApi endpoint
 * and passes the resulting call, the callback and the provider to subscribeNoDialog from BaseModel.
 */
public class RequestModel extends BaseModel {
    public void requestStorage(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().getDiskState(stringHashMap),iResultCallback,provider);
    }

    public void requestItemList(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        // requestItemList reads the getTrafficExchangeNotice endpoint, and requestTitledList below
        // reads getMajorAccountNotice.
        subscribeNoDialog(context,ApiService.getInstance().getTrafficExchangeNotice(stringHashMap),iResultCallback,provider);
    }

    public void requestTitledList(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().getMajorAccountNotice(stringHashMap),iResultCallback,provider);
    }

    public void requestUnreadCount(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().getUnreadNotices(stringHashMap),iResultCallback,provider);
    }
    /**
     * Despite its name, this method calls getCarousels, not a storage endpoint.
     */
    public void requestStorageList(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().getCarousels(stringHashMap),iResultCallback,provider);
    }
    /**
     * The three cancellation methods map to recallCancellation to withdraw, initCancelling to
     * begin, and isCancelling to query. No order is enforced here, so the server decides what each
     * call does in each account state.
     */
    public void cancelAccountDeletion(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().recallCancellation(stringHashMap),iResultCallback,provider);
    }
    public void deleteAccount(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().initCancelling(stringHashMap),iResultCallback,provider);
    }
    public void checkAccountDeletion(Context context, HashMap stringHashMap, LifecycleTransformer provider, ResultCallback iResultCallback){
        subscribeNoDialog(context,ApiService.getInstance().isCancelling(stringHashMap),iResultCallback,provider);
    }
}
