/*
 * View callbacks for a percent progress value and a list of FileItem.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.file.FileItem;

import java.util.List;

public interface ProgressListView extends BaseView {
    void showProgress(int percent);

    void showItems(List<FileItem> items);
}
