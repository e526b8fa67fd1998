/*
 * Single-request presenter contract whose requestFile results go to a PasswordView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class FileRequestPresenter extends BasePresenter<PasswordView> {
    public abstract void requestFile(HashMap<String, Object> params);
}
