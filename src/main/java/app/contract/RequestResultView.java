/*
 * Callbacks in which success, failure and error each pair the BaseResponse with a string, plus
 * toast and tip messages. The success callback is named onSuccess2.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;

public interface RequestResultView extends BaseView {
    void onSuccess2(BaseResponse response, String token);

    void onFailure(BaseResponse response, String state);

    void showToast2(String msg);

    void onError(BaseResponse response, String error);

    void showTip(String content);
}
