/*
 * Result callbacks in which success, failure and error each pair the BaseResponse with a string,
 * plus plain toast and tip messages.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;

public interface MessageView extends BaseView {
    void onSuccess(BaseResponse response, String data);

    void onFailure(BaseResponse response, String msg);

    void showToast3(String msg);

    void onError(BaseResponse response, String error);

    void showTip(String content);
}
