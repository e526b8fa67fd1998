package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.pay.CoinRootBean;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiErrorHolder;
import app.callback.ResultCallback;
import app.contract.MapRequestPresenter;
import app.model.UserCollectionModel;

/**
 * Coin recharge: the recharge amounts, placing a recharge order, polling its payment, the signed
 * balance check and the user's balance.
 */
public class MapRequestPresenterImpl extends MapRequestPresenter {
    private final UserCollectionModel model = new UserCollectionModel();
    private final Context context;

    public MapRequestPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * Places the recharge order; the view starts the payment with it.
     */
    @Override
    public void loadMap(Map param) {
        if (getView() == null) {
            return;
        }
        model.requestFavorites(context, param, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showPayOrder((OrderRootBean) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showToast(error.getMessage());
                }
            }
        });
    }

    /**
     * Loads the recharge amounts and the pay types.
     */
    @Override
    public void saveMap(Map param) {
        if (getView() == null) {
            return;
        }
        model.requestDownloads(context, param, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showCoin((CoinRootBean) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showToast(error.getMessage());
                }
            }
        });
    }

    @Override
    public void submitOrder(Map param) {
        if (getView() == null) {
            return;
        }
        model.requestPurchases(context, new HashMap<>(param), getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onPayResponse((BaseResponse) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }
        });
    }

    @Override
    public void submitPay(Map param) {
        if (getView() == null) {
            return;
        }
        model.requestHistory(context, new HashMap<>(param), getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onSignedInfoResponse((BaseResponse) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().onSignedInfoResponse(null);
                }
            }
        });
    }

    @Override
    public void submitForm(Map param) {
        if (getView() == null) {
            return;
        }
        model.requestSubscriptions(context, new HashMap<>(param), getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onResponse((BaseResponse) result);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
            }
        });
    }
}
