/*
 * Callbacks for a selectable list screen: a FileItem list, a named count, a success flag with
 * text, a CheckUploadOrExportCurrency check, and messages and errors. It also covers loading,
 * empty, retry and progress states, and a string pair with a title.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency;

import java.util.List;

public interface MultiSelectView extends BaseView {
    void showItems(List<FileItem> folderItems);

    void showNamedCount(String name, int count);

    void showError(String msg);

    void showResult(boolean success, String s);

    void showCurrencyCheck(CheckUploadOrExportCurrency currencyEntity);

    void showMessage(String msg);

    void hideLoading();

    void showEmpty();

    void showPair(String s, String title);

    void showProgress(int progress);

    void showRetry();
}
