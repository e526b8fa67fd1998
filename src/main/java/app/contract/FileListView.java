/*
 * View callbacks that show a list of AddressInfo entries, a message, an error and an int count.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.address.AddressInfo;

import java.util.List;

public interface FileListView extends BaseView {
    void showFiles(List<AddressInfo> files);

    void showMessage(String message);

    void showError(String message);

    void showCount(int count);
}
