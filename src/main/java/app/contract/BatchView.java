/*
 * Screen callbacks for add, remove and update results, each receiving the BaseResponse. It also
 * covers a string list, a message, hiding loading and failure reporting.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;

import java.util.List;

public interface BatchView extends BaseView {
    void showItems(List<String> list);

    void onAddSuccess(BaseResponse response);

    void onRemoveSuccess(BaseResponse response);

    void onUpdateSuccess(BaseResponse response);

    void hideLoading();

    void showMessage(String msg);

    void onFailure(BaseResponse response);
}
