package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

/**
 * setPasswordState takes a primitive boolean, so it cannot receive null.
 */
public abstract class PasswordPresenter extends BasePresenter {
    public abstract void checkPassword(HashMap<String, Object> params);
    public abstract void setPasswordState(HashMap<String, Object> params, boolean state);
    public abstract void resetPassword(HashMap<String, Object> param);
}
