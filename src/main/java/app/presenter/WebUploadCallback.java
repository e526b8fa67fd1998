package app.presenter;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.WebCallback;

import app.callback.ResultCallback;
import app.contract.PayView;
import app.api.ApiErrorHolder.ApiError;

    /**
     * Result handler for reportPictureUpload. It reads the view through the presenter when the
     * reply arrives, so nothing is shown once the view is detached. It touches no loading dialog.
     */
    class WebUploadCallback implements ResultCallback {

    final UploadPresenter2 presenter ;

    WebUploadCallback(UploadPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {

        if (presenter.getView() != null) {
            ((PayView) presenter.getView()).showWarning("上传图片失败！");
        }
    }

    @Override
    public void onNext(Object t) {

        if (presenter.getView() != null) {
            BaseResponse response = (BaseResponse) t;
            if (response.isResult()) {
                // The shown file id comes from this reply, not from the mark.
                WebCallback bean = (WebCallback) response.getData();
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
