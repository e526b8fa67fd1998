/*
 * Handles the reply to the album report that reportWebUpload in UploadPresenter2 sends. A
 * successful response becomes a showOrder call on the presenter's PayView, and any failure becomes
 * a warning.
 */
package app.presenter;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.WebCallback;

import app.callback.ResultCallback;
import app.contract.PayView;
import app.api.ApiErrorHolder.ApiError;

class ImageUploadCallback implements ResultCallback {

    final UploadPresenter2 presenter ;

    ImageUploadCallback(UploadPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {

        // The view is looked up through the presenter when the reply arrives, so nothing is shown
        // once the view has been detached.
        if (presenter.getView() != null) {
            ((PayView) presenter.getView()).showWarning("上传图片失败！");
        }
    }

    @Override
    public void onNext(Object t) {
        if (presenter.getView() != null) {
            BaseResponse response = (BaseResponse) t;
            if (response.isResult()) {
                WebCallback bean = (WebCallback) response.getData();
                // A successful result with no WebCallback payload is treated as a failure and gets
                // the same fixed warning as an error.
                if (bean == null) {
                    ((PayView) presenter.getView()).showWarning("上传图片失败！");
                    return;
                }
                ((PayView) presenter.getView()).showOrder(
                        response.getMsg(),
                        bean.getFile_id(),
                        bean.getFile_hash(),
                        bean.getSerial_no()
                );
            } else {
                ((PayView) presenter.getView()).showWarning(response.getMsg());
            }
        }
    }
}
