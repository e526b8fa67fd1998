package app.presenter;

import android.content.Context;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.bean.file.FileItem;

import java.util.HashMap;
import java.util.List;

import app.api.ApiErrorHolder;
import app.callback.ResultCallback;
import app.contract.RecordPresenter;
import app.model.FeedbackModel;

/**
 * Loads a page of the upload log or the export log for the file-log list. Rows go to showItems;
 * no rows are reported as code 1001, a failed request as 1003.
 */
public class FilePresenter2 extends RecordPresenter {
    private final FeedbackModel repository = new FeedbackModel();
    private final Context context;

    public FilePresenter2(Context context) {
        this.context = context;
    }

    @Override
    public void requestServeFiles(HashMap params) {
        if (getView() == null) {
            return;
        }
        getView().showLoadingDialog("");
        repository.submitFeedback(context, params, getView().bindLifecycle(), new PageCallback());
    }

    @Override
    public void requestCheckoutFiles(HashMap params) {
        if (getView() == null) {
            return;
        }
        getView().showLoadingDialog("");
        repository.submitReport(context, params, getView().bindLifecycle(), new PageCallback());
    }

    private class PageCallback implements ResultCallback {
        @Override
        public void onNext(Object result) {
            if (getView() == null) {
                return;
            }
            getView().hideLoadingDialog();
            BaseResponse response = (BaseResponse) result;
            if (!response.isResult()) {
                getView().showCount(1003);
                return;
            }
            List<FileItem> items = response.getData() == null ? null : ((FileInfo) response.getData()).getList();
            if (items != null && items.size() > 0) {
                getView().showItems((List) items);
            } else {
                getView().showCount(1001);
            }
        }

        @Override
        public void onError(ApiErrorHolder.ApiError error) {
            if (getView() != null) {
                getView().hideLoadingDialog();
                getView().showCount(1003);
            }
        }
    }
}
