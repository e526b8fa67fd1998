/*
 * Presenter that loads a list through ApiSubscribeModelC and hands it to the view. It shows a
 * fixed failure text on network errors and the server's message when the response reports failure.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;

import app.callback.ResultCallback;
import app.contract.AccountRequestPresenter;
import app.api.ApiErrorHolder;
import app.model.ApiSubscribeModelC;

import java.util.HashMap;
import java.util.List;

public class ListPresenter extends AccountRequestPresenter {

    private Context context;

    private ApiSubscribeModelC model;

    public ListPresenter(Context context) {
        this.context = context;
        model = new ApiSubscribeModelC();
    }

    @Override
    public void loadAccount(HashMap map) {

        // Without a view there is nothing to bind or show, so no request is made.
        if (getView() == null) {
            return;
        }

        model.requestOrderInfo(context, map, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().showToast("请求失败");
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isResult()) {
                        //解析数据
                        List lists = (List) response.getInfo();
                        if (lists != null) {
                            getView().showList(lists);
                        }
                    } else {
                        getView().showToast(response.getMsg());
                    }
                }
            }
        });

    }
}
