/*
 * View callbacks that show a list of FileItem or, separately, an empty state.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import com.briretra.qzzj.bean.file.FileItem;

import java.util.List;

public interface EmptyListView extends BaseView {
    void showItems(List<FileItem> items);
    void showEmpty();
}
