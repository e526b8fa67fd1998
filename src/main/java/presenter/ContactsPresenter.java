package presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;

import java.util.HashMap;

import app.api.ApiErrorHolder;
import app.callback.ResultCallback;
import app.contract.KeyedPresenter;
import app.model.CourseModel;

/**
 * Relay-line calls from the contacts tab: the signed balance check, the user's profile, then the
 * call-bridge request. The callee number travels beside each request as its key and comes back to
 * the view with the answer.
 */
public class ContactsPresenter extends KeyedPresenter {
    private final CourseModel model = new CourseModel();
    private final Context context;

    public ContactsPresenter(Context context) {
        this.context = context;
    }

    /**
     * Asks the platform to bridge the call; the view dials or waits as the answer's line says.
     */
    @Override
    public void loadKeyed(HashMap<String, Object> params, String key) {
        if (getView() == null) {
            return;
        }
        model.requestCourseList(context, (HashMap) params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() == null) {
                    return;
                }
                BaseResponse response = (BaseResponse) result;
                if (response.isResult()) {
                    getView().onError(response, key);
                } else {
                    getView().showToast3(response.getMsg());
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().showToast3("录音电话拨打失败！");
                }
            }
        });
    }

    @Override
    public void saveKeyed(HashMap<String, Object> params, String key) {
        if (getView() == null) {
            return;
        }
        model.requestCourseComments(context, (HashMap) params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().onFailure((BaseResponse) result, key);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().hideLoadingDialog();
                    getView().showToast("服务异常，请重试");
                }
            }
        });
    }

    @Override
    public void deleteKeyed(HashMap<String, Object> params, String key) {
        if (getView() == null) {
            return;
        }
        model.requestCourseDetail(context, (HashMap) params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onSuccess((BaseResponse) result, key);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().showTip(key);
                }
            }
        });
    }
}
