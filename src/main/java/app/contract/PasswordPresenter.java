/*
 * Password requests for FilePwdView on raw HashMaps. setPasswordState adds a boolean state
 * argument after the map.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class PasswordPresenter extends BasePresenter<FilePwdView> {
    public abstract void checkPassword(HashMap params);
    public abstract void setPasswordState(HashMap params, boolean state);
    public abstract void resetPassword(HashMap param);
}
