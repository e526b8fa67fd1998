/*
 * View callbacks that show a storage result or hide it, and that receive raw responses.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.storage.StorageResult;

public interface StorageView2 extends BaseView {
    void showStorage(StorageResult result);

    void hideStorage();

    void onResponse(BaseResponse response);
}
