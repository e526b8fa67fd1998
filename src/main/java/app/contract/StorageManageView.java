/*
 * Storage screen callbacks: failed-load, empty, retry and done states, hiding loading, and showing
 * the User, a StorageInfo or a StorageResult. StorageInfo and StorageResult are separate types
 * with separate methods.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.storage.StorageInfo;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.bean.user.User;

public interface StorageManageView extends BaseView {
    void showLoadFailed();

    void showEmpty();

    void showUser(User user);

    void showStorageInfo(StorageInfo info);

    void hideLoading();

    void showStorage(StorageResult info);

    void showRetry();

    void showDone();
}
