/*
 * View callbacks a presenter drives to show discover data or its empty state, end a refresh,
 * report a password state and pass raw responses.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.file.FilePwdState;

public interface DiscoverView extends BaseView {
    void showDiscover(DiscoverData data);

    void showDiscoverEmpty();

    void onRefreshDone();

    void showPwdState(FilePwdState data);

    void onResponse(BaseResponse response);
}
