/*
 * View with one callback that pairs the BaseResponse with the resulting User.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.user.User;

public interface UserResultView extends BaseView {
    void onUserResult(BaseResponse response, User user);
}
