/*
 * Sends three CallDialModel requests on behalf of a RequestResultView. Each method takes a
 * caller-supplied msg string that is handed back unchanged to the view together with the
 * BaseResponse, so the view receives both its own value and the server reply. Callbacks check
 * getView() before touching the view, because the result can arrive after the view has gone.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;

import app.contract.KeyedRequestPresenter2;
import app.contract.RequestResultView;
import app.model.CallDialModel;
import app.callback.ResultCallback;
import app.api.ApiErrorHolder;

import java.util.HashMap;

public class CallDialPresenter extends KeyedRequestPresenter2 {

    private CallDialModel model;
    private Context context;

    public CallDialPresenter(Context context) {
        this.context = context;
        model = new CallDialModel();
    }

    @Override
    public void putValue(HashMap map, String msg) {
        model.requestFeedList(context, map, ((RequestResultView)getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if(getView()==null){
                    return;
                }
                ((RequestResultView)getView()).showToast2("录音电话拨打失败！");
            }

            @Override
            public void onNext(Object result) {
                if(getView()==null){
                    return;
                }
                BaseResponse baseResponse = (BaseResponse) result;
                if (baseResponse.isResult()) {
                    ((RequestResultView)getView()).onError(baseResponse, msg);
                }else{
                    ((RequestResultView)getView()).showToast2(baseResponse.getMsg());
                }
            }
        });
    }

    @Override
    public void getValue(HashMap map, String msg) {
        if(getView()==null){
            return;
        }
        model.requestFeedLike(context, map, ((RequestResultView)getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if(getView()==null){
                    return;
                }
                ((RequestResultView)getView()).hideLoadingDialog();
                ((RequestResultView)getView()).showToast("服务异常，请重试");
            }

            @Override
            public void onNext(Object result) {
                if(getView()==null){
                    return;
                }
                ((RequestResultView)getView()).hideLoadingDialog();
                ((RequestResultView)getView()).onFailure((BaseResponse) result, msg);
            }
        });
    }

    @Override
    public void removeValue(HashMap map, String msg) {
        if(getView()==null){
            return;
        }
        model.requestFeedDetail(context, map, ((RequestResultView)getView()).bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if(getView()==null){
                    return;
                }
                ((RequestResultView)getView()).showTip(msg);
            }

            @Override
            public void onNext(Object result) {
                if(getView()==null){
                    return;
                }
                ((RequestResultView)getView()).onSuccess2((BaseResponse) result, msg);
            }
        });
    }
}
