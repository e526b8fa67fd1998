package presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;

import java.util.HashMap;

import app.api.ApiErrorHolder;
import app.callback.ResultCallback;
import app.contract.SearchPresenter;
import app.model.HomeContentModel;

/**
 * Login screen requests: send an SMS code, check it, log in or register, and reset the password
 * by phone.
 */
public class SearchPresenterImpl extends SearchPresenter {
    private final HomeContentModel model = new HomeContentModel();
    private final Context context;

    public SearchPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * A sent code goes to showError (the view starts its countdown), a refusal to showMessage and
     * a failed request to showWarning.
     */
    @Override
    public void sendVerificationCode(HashMap<String, String> params, int openType) {
        if (getView() == null) {
            return;
        }
        model.requestByType(context, params, openType, getView().bindLifecycle(), new CodeCallback() {
            @Override
            void onAccepted(BaseResponse response) {
                getView().showError(response.getMsg());
            }
        });
    }

    /**
     * An accepted code lets the view go on with its login or reset through clearMessage.
     */
    @Override
    public void checkVerificationCode(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestBanner(context, params, getView().bindLifecycle(), new CodeCallback() {
            @Override
            void onAccepted(BaseResponse response) {
                getView().clearMessage();
            }
        });
    }

    @Override
    public void login(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestNotice(context, params, getView().bindLifecycle(), new AnswerCallback() {
            @Override
            void onAnswer(BaseResponse response) {
                getView().onFailure(response);
            }
        });
    }

    @Override
    public void resetPassword(HashMap<String, String> params) {
        if (getView() == null) {
            return;
        }
        model.requestRecommend(context, params, getView().bindLifecycle(), new AnswerCallback() {
            @Override
            void onAnswer(BaseResponse response) {
                getView().onSuccess(response);
            }
        });
    }

    private abstract class CodeCallback implements ResultCallback {
        abstract void onAccepted(BaseResponse response);

        @Override
        public void onNext(Object result) {
            if (getView() == null) {
                return;
            }
            BaseResponse response = (BaseResponse) result;
            if (response.isResult()) {
                onAccepted(response);
            } else {
                getView().showMessage(response.getMsg());
            }
        }

        @Override
        public void onError(ApiErrorHolder.ApiError error) {
            if (getView() != null) {
                getView().showWarning(error.getMessage());
            }
        }
    }

    private abstract class AnswerCallback implements ResultCallback {
        abstract void onAnswer(BaseResponse response);

        @Override
        public void onNext(Object result) {
            if (getView() != null) {
                getView().hideLoadingDialog();
                onAnswer((BaseResponse) result);
            }
        }

        @Override
        public void onError(ApiErrorHolder.ApiError error) {
            if (getView() != null) {
                getView().hideLoadingDialog();
                getView().setMsg(error.getMessage());
            }
        }
    }
}
