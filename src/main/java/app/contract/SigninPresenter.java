/*
 * One raw-HashMap sign-in request whose results go to UserListView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;

import java.util.HashMap;

public abstract class SigninPresenter extends BasePresenter<UserListView> {
    public abstract void requestSignin(HashMap params);
}
