package app.contract;

import com.briretra.qzzj.base.BaseView;

import com.briretra.qzzj.bean.file.WebInfo;

import java.util.List;

/**
 * View callbacks for listing web pages to capture and for file operations.
 */
public interface FileOperationView extends BaseView {
    void showFiles(List<WebInfo> files);

    void showEmpty();

    void showProgress();

    void hideLoading();

    void showError(String errorMsg);

    void showResult(String message, String operation);

    void showCount(int count);

    void setRefreshing(boolean refreshing);
}
