/*
 * View with a single callback that receives a password string.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

public interface PasswordView extends BaseView {
    void showPassword(String password);
}
