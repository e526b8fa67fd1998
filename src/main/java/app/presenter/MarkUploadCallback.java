/*
 * Passes the server's reply to a file-upload report on to the presenter's view, if one is still
 * attached. A successful reply shows its message paired with the mark's file id; otherwise an
 * error is shown.
 */
package app.presenter;

import app.callback.ResultCallback;
import app.api.ApiErrorHolder;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.upload.UploadMark;

class MarkUploadCallback implements ResultCallback {

    private final UploadPresenter3 presenter;
    private final UploadMark uploadMark;

    MarkUploadCallback(UploadPresenter3 presenter, UploadMark uploadMark) {
        this.presenter = presenter;
        this.uploadMark = uploadMark;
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
        // The id shown comes from the mark held since construction, not from the response.
        if (response.isResult()) {
            presenter.getView().showPair(response.getMsg(), uploadMark.getFile_id());
        } else {
            presenter.getView().showError(response.getMsg());
        }
    }
}
