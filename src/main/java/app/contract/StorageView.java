package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.storage.StorageResult;

import java.util.List;

/**
 * showList, showItems and showGroup all take List<String> but are separate methods. Calling
 * one does not call another.
 */
public interface StorageView extends BaseView {
    void showEmpty();

    void showMessage(String msg);

    void showGroup(String name, List<String> items);

    void showProgress(int progress);

    void showList(List<String> items);

    void showItems(List<String> s);

    void showLoading();

    void hideLoading();

    void showStorage(StorageResult result);

    /**
     * Two Strings in order: msg, then currencyName.
     */
    void showStorageMessage(String msg, String currencyName);
}
