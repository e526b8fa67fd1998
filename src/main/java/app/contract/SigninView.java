/*
 * Sign-in screen callbacks that show the User, SigninInfo and SigninBean, a success signal, hint,
 * message and error strings, and a history list. showHistory accepts a list of any element type
 * through its wildcard, so element types are not checked.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.signin.SigninBean;
import com.briretra.qzzj.bean.signin.SigninInfo;
import com.briretra.qzzj.bean.user.User;

import java.util.List;

public interface SigninView extends BaseView {
    void showUser(User user);

    void showSigninInfo(SigninInfo signinInfo);

    void showHint(String hint);

    void showMessage(String msg);

    void showSigninSuccess();

    void showSigninBean(SigninBean signinBean);

    void showError(String tip);

    /**
     * The sign-in rule lines arrive as a List in the caller's order.
     */
    void showHistory(List<? extends Object> history);
}
