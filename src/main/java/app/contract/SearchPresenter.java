package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * sendVerificationCode takes the screen's open type as a separate int next to the params map.
 */
public abstract class SearchPresenter extends BasePresenter<ResultMessageView> {
    public abstract void checkVerificationCode(HashMap<String, String> params);
    public abstract void sendVerificationCode(HashMap<String, String> params, int openType);
    public abstract void resetPassword(HashMap<String, String> params);
    public abstract void login(HashMap<String, String> params);
}
