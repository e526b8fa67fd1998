/*
 * Presenter that sends three requests through PagedSubscribeModel and maps each result onto the
 * attached view. The first loads discover data and falls back to an empty state on any failure.
 * The second loads a password state and ends the refresh on failure. The third passes the raw
 * response on. Each method returns at once when no view is attached, and each callback checks the
 * view again, since it may be gone by the time the response arrives.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.file.FilePwdState;

import app.callback.ResultCallback;
import app.contract.ThreeStepRequestPresenter;
import app.api.ApiErrorHolder;
import app.model.PagedSubscribeModel;
import app.util.AppLog;

import java.util.HashMap;

public class DiscoverPresenter extends ThreeStepRequestPresenter {

    private Context context;
    private PagedSubscribeModel model;

    public DiscoverPresenter(Context context) {
        this.context = context;
        model = new PagedSubscribeModel();
    }

    @Override
    public void queryFirst(HashMap map) {

        if (getView() == null) {
            return;
        }

        // Exceptions thrown while starting the request are caught, so the view still ends up in
        // the empty state.
        try {
            model.requestPageOne(context, map,getView().bindLifecycle(), new ResultCallback() {
                @Override
                public void onError(ApiErrorHolder.ApiError error) {

                    AppLog.info("msg=" + error.getMessage());
                    if (getView() != null) {
                        getView().showDiscoverEmpty();
                    }
                }

                @Override
                public void onNext(Object o) {
                    if (getView() != null) {
                        BaseResponse response = (BaseResponse) o;
                        // The empty state is shown both when the server reports failure and when a
                        // successful response carries no data.
                        if (response.isResult()) {
                            DiscoverData data = (DiscoverData) response.getData();
                            if (data != null) {
                                getView().showDiscover(data);
                            } else {
                                getView().showDiscoverEmpty();
                            }
                        } else {
                            getView().showDiscoverEmpty();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

            if (getView() != null) {
                getView().showDiscoverEmpty();
            }
        }

    }

    @Override
    public void querySecond(HashMap map) {
        if (getView() == null) {
            return;
        }
        model.requestPageTwo(context, map,getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {

                if (getView() != null) {
                    getView().onRefreshDone();
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    BaseResponse response = (BaseResponse) o;
                    // Unlike the first query, this one also guards against a null response; any
                    // result that is not successful only ends the refresh.
                    if (response != null && response.isResult()) {
                        getView().showPwdState((FilePwdState) response.getData());
                    } else {
                        getView().onRefreshDone();
                    }
                }
            }
        });
    }

    @Override
    public void queryThird(HashMap map) {

        if (getView() == null) {
            return;
        }

        model.requestPageThree(context, map,getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    // The response is passed on unchecked, whether or not it reports success.
                    getView().onResponse((BaseResponse) o);
                }
            }
        });
    }
}
