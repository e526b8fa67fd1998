package presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.user.User;

import java.util.HashMap;

import app.api.ApiErrorHolder;
import app.callback.ResultCallback;
import app.contract.UserPresenter;
import app.model.UserProfileModel;

/**
 * Saves one edited profile field; the answer goes back to the view with the edited user.
 */
public class UserPresenterImpl extends UserPresenter {
    private final UserProfileModel model = new UserProfileModel();
    private final Context context;

    public UserPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void updateUser(HashMap<String, Object> params, User saved) {
        if (getView() == null) {
            return;
        }
        model.requestProfile(context, (HashMap) params, getView().bindLifecycle(), new ResultCallback() {
            @Override
            public void onNext(Object result) {
                if (getView() != null) {
                    getView().onUserResult((BaseResponse) result, saved);
                }
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                if (getView() != null) {
                    getView().showToast(error.getMessage());
                }
            }
        });
    }
}
