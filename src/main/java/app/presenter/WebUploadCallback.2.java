package app.presenter;

import app.callback.ResultCallback;
import app.api.ApiErrorHolder;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.WebCallback;

/**
 * Report callback for reportFileUpload. On success the displayed id is read from the response's
 * WebCallback payload. The error text is always the fixed image-failure message.
 */
class WebUploadCallback implements ResultCallback {

    private final UploadPresenter3 presenter;

    WebUploadCallback(UploadPresenter3 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiErrorHolder.ApiError err) {
        if (presenter.getView() != null) {
            presenter.getView().showError("上传图片失败！");
        }
    }

    @Override
    public void onNext(Object result) {
        if (presenter.getView() == null) {
            return;
        }
        BaseResponse response = (BaseResponse) result;
        if (response.isResult()) {
            // The cast reads the payload as a WebCallback whenever isResult() is true.
            WebCallback callback = (WebCallback) response.getData();
            presenter.getView().showPair(response.getMsg(), callback.getFile_id());
        } else {
            presenter.getView().showError(response.getMsg());
        }
    }
}
