package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

/**
 * View callbacks for file listing and operations; List is raw, so element types go unchecked.
 */
public interface FileOperationView extends BaseView {
    void showFiles(List files);

    void showEmpty();

    void showProgress();

    void hideLoading();

    void showError(String errorMsg);

    void showResult(String message, String operation);

    void showCount(int count);

    void setRefreshing(boolean refreshing);
}
