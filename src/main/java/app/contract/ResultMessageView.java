/*
 * Result callbacks with and without a BaseResponse: message, success, error, failure, warning,
 * clearing the message, and setMsg.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;

public interface ResultMessageView extends BaseView {
    void showMessage(String message);

    void onSuccess(BaseResponse response);

    void showError(String errorMsg);

    void onFailure(BaseResponse response);

    void showWarning(String msg);

    void clearMessage();

    void setMsg(String singer);
}
