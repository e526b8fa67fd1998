/*
 * Presenter that requests share data and, on success, passes the response's promote URL to the
 * view's showPassword. In every case it hides the loading dialog and shows either a fixed error
 * text or the server's message.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;

import app.callback.ResultCallback;
import app.contract.FileRequestPresenter;
import app.api.ApiErrorHolder;
import app.model.ApiSubscribeModelD;

import java.util.HashMap;

public class SharePresenter extends FileRequestPresenter {

    private Context context;

    private ApiSubscribeModelD model;

    public SharePresenter(Context context) {
        this.context = context;
        model = new ApiSubscribeModelD();
    }

    @Override
    public void requestFile(HashMap map) {

        if (getView() == null) {
            return;
        }

        model.requestPlayRecord(context, map, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showToast("请求异常，请联系客服");
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    BaseResponse response = (BaseResponse) o;
                    // The server's message is shown for both successful and failed responses,
                    // after any URL has been passed on.
                    if (response.isResult()) {
                        getView().showPassword(response.getPromoteUrl());
                    }
                    getView().showToast(response.getMsg());
                }
            }
        });
    }
}
