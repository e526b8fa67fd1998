package app.model;

import android.content.Context;

import com.briretra.qzzj.base.BaseModel;
import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.Map;

import app.api.ApiService;
import app.callback.ResultCallback;

/**
 * Loads a page of the law news list.
 */
public class LawModel extends BaseModel {

    public void loadCouponDetail(Context context, Map params, LifecycleTransformer provider, ResultCallback callback) {
        subscribeNoDialog(context, ApiService.getInstance().getNewsList(params), callback, provider);
    }
}
