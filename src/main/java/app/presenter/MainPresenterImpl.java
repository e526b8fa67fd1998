package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.mobile.ServerTime;

import java.util.HashMap;
import java.util.List;

import app.api.ApiErrorHolder;
import app.capture.AppState;
import app.callback.ResultCallback;
import app.contract.MultiActionPresenter;
import app.model.SettingsModel;
import app.util.CacheCleaner;

/**
 * Requests of the main and settings screens: the coin balance, the server time before a capture,
 * the app configuration, the channel report, the ad settings and the version check. Each answer
 * goes to the BatchView callback its screen reads it from.
 */
public class MainPresenterImpl extends MultiActionPresenter {
    private final SettingsModel model = new SettingsModel();
    private final Context context;

    public MainPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getUserCurrency(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestHome(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onFailure((BaseResponse) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }
        });
    }

    /**
     * The server time in seconds goes to showMessage; a failure passes "", which the view reports.
     * A photograph's anti-forgery code is kept for its watermark.
     */
    @Override
    public void checkTime(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestSearch(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                BaseResponse response = (BaseResponse) result;
                ServerTime time = (ServerTime) response.getData();
                if (time != null && !time.getSecurity_code().isEmpty()) {
                    AppState.getInstance().setPhotoSecurityCode(time.getSecurity_code());
                }
                getView().showMessage(response.isResult() && time != null ? time.getTimestamp() : "");
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().showMessage("");
                }
            }
        });
    }

    @Override
    public void getDiscoverConfig(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestRanking(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onAddSuccess((BaseResponse) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }
        });
    }

    @Override
    public void sendChannel(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestTopics(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onRemoveSuccess((BaseResponse) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }
        });
    }

    @Override
    public void getChannelData(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestComments(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                BaseResponse response = (BaseResponse) result;
                if (getView() != null && response.isResult() && response.getData() != null) {
                    getView().showItems((List) response.getData());
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }
        });
    }

    @Override
    public void checkVersion(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestFollowers(context, params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onUpdateSuccess((BaseResponse) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }
        });
    }

    /**
     * Deletes the cached files left by a cancelled or failed upload, off the main thread.
     */
    public void clearCache() {
        new Thread(CacheCleaner::clean).start();
    }
}
