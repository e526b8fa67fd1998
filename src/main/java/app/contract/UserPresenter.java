/*
 * One updateUser request that takes the map and a User, reporting to UserResultView.
 */
package app.contract;

import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.bean.user.User;

import java.util.HashMap;

public abstract class UserPresenter extends BasePresenter<UserResultView> {
    public abstract void updateUser(HashMap<String, Object> params, User saved);
}
