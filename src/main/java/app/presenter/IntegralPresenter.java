/*
 * Presenter for points. loadCoupons fetches the user's points info and shows it, and applyCoupon
 * sends a redemption and hides the points view on success. Both open a loading dialog before the
 * request and close it in whichever callback runs. Network errors go to a toast built from
 * ApiErrorHolder rather than to the view.
 */
package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.integral.IntegralInfo;

import app.callback.ResultCallback;
import app.contract.CouponRequestPresenter2;
import app.api.ApiErrorHolder;
import app.model.ApiSubscribeModelB;
import app.util.ToastUtils;

import java.util.HashMap;

public class IntegralPresenter extends CouponRequestPresenter2 {

    private Context context;

    private ApiSubscribeModelB model;

    public IntegralPresenter(Context context) {
        this.context = context;
        model = new ApiSubscribeModelB();
    }

    @Override
    public void loadCoupons(HashMap map) {

        if (getView() == null) {
            return;
        }

        // The dialog is opened before the request, so each callback must close it.
        getView().showLoadingDialog("数据加载中...");
        model.requestUserStatus(context, map,getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    ToastUtils.showToastText(ApiErrorHolder.from(error).message);
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    BaseResponse response = (BaseResponse) o;
                    // The points info is read from getAdata, not getData, and isResult is not
                    // checked. A null payload leaves the view unchanged apart from the closed
                    // dialog.
                    IntegralInfo integralInfo = (IntegralInfo) response.getAdata();
                    if (integralInfo != null) {
                        getView().showIntegral(integralInfo);
                    }
                }
            }
        });

    }

    @Override
    public void applyCoupon(HashMap map) {

        if (getView() == null) {
            return;
        }

        getView().showLoadingDialog("积分兑换中...");
        model.requestUserInfo(context, map,getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    ToastUtils.showToastText(ApiErrorHolder.from(error).message);
                }
            }

            @Override
            public void onNext(Object o) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    BaseResponse response = (BaseResponse) o;
                    // The server's message is shown whether or not the redemption succeeded.
                    if (response.isResult()) {
                        getView().hideIntegral();
                    }
                    getView().showToast(response.getMsg());
                }
            }
        });

    }
}
