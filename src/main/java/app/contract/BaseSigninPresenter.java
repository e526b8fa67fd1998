package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * Presenter of the daily sign-in screen: the user, the sign-in index, the rules and the sign-in
 * itself.
 */
public abstract class BaseSigninPresenter extends BasePresenter<SigninView> {
    public abstract void loadUserInfo(HashMap params);

    public abstract void loadSigninInfo(HashMap params);

    public abstract void loadSigninRules(HashMap params);

    public abstract void submitSignin(HashMap params);
}
