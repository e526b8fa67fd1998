/*
 * Presenter with two requests on AudioSubscribeModel. loadData fetches a storage result and either
 * shows it or hides the storage view, and saveData passes the raw response to the view. Both skip
 * the request when no view is attached and check the view again in every callback.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.storage.StorageResult;

import app.callback.ResultCallback;
import app.contract.DataRequestPresenter;
import app.api.ApiErrorHolder;
import app.model.AudioSubscribeModel;

import java.util.HashMap;

public class StoragePresenter extends DataRequestPresenter {

    private Context context;
    private AudioSubscribeModel model;

    public StoragePresenter(Context context) {
        this.context = context;
        model = new AudioSubscribeModel();
    }

    @Override
    public void loadData(HashMap map) {

        if (getView() == null) {
            return;
        }

        model.requestAudioList(context, map, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    // loadData calls hideStorage in every failure case: a network error, a
                    // response that reports failure, or a successful response with no data.
                    getView().hideStorage();
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    BaseResponse response = (BaseResponse) o;
                    if (response.isResult()) {
                        StorageResult result = (StorageResult) response.getData();
                        if (result != null) {
                            getView().showStorage(result);
                        } else {
                            getView().hideStorage();
                        }
                    } else {
                        getView().hideStorage();
                    }
                }
            }
        });
    }

    @Override
    public void saveData(HashMap map) {

        if (getView() == null) {
            return;
        }

        model.requestAudioDetail(context, map, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().onResponse((BaseResponse) o);
                }
            }
        });
    }
}
