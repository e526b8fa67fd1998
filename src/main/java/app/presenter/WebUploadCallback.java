package app.presenter;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.WebCallback;

import app.callback.ResultCallback;
import app.contract.PayView;
import app.api.ApiErrorHolder;
import app.api.ApiErrorHolder.ApiError;

    /**
     * Result handler for reportPictureUpload. It reads the view through the presenter when the
     * reply arrives, so nothing is shown once the view is detached. It touches no loading dialog.
     * Built with an UploadPresenter3 it is the report callback for reportFileUpload: on success the
     * displayed id is read from the response's WebCallback payload, and the error text is always
     * the fixed image-failure message.
     */
    class WebUploadCallback implements ResultCallback {

    final UploadPresenter2 presenter ;

    private final UploadPresenter3 presenter3;

    WebUploadCallback(UploadPresenter2 presenter) {
        this.presenter = presenter;
        this.presenter3 = null;
    }

    WebUploadCallback(UploadPresenter3 presenter) {
        this.presenter = null;
        this.presenter3 = presenter;
    }

    @Override
    public void onError(ApiError error) {
        if (presenter3 != null) {
            onError3(error);
            return;
        }

        if (presenter.getView() != null) {
            ((PayView) presenter.getView()).showWarning("上传图片失败！");
        }
    }

    @Override
    public void onNext(Object t) {
        if (presenter3 != null) {
            onNext3(t);
            return;
        }

        if (presenter.getView() != null) {
            BaseResponse response = (BaseResponse) t;
            if (response.isResult()) {
                // The shown file id comes from this reply, not from the mark.
                WebCallback bean = (WebCallback) response.getData();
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

    private void onError3(ApiErrorHolder.ApiError err) {
        if (presenter3.getView() != null) {
            presenter3.getView().showError("上传图片失败！");
        }
    }

    private void onNext3(Object result) {
        if (presenter3.getView() == null) {
            return;
        }
        BaseResponse response = (BaseResponse) result;
        if (response.isResult()) {
            WebCallback callback = (WebCallback) response.getData();
            if (callback == null) {
                presenter3.getView().showError("上传图片失败！");
                return;
            }
            presenter3.getView().showPair(response.getMsg(), callback.getFile_id());
        } else {
            presenter3.getView().showError(response.getMsg());
        }
    }
}
