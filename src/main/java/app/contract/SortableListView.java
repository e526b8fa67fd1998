/*
 * View callbacks for a FileItem list, the empty state, an error, an int count and a message.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.file.FileItem;

import java.util.List;

public interface SortableListView extends BaseView {
	void showItems(List<FileItem> items);

	void showEmpty();

	void showError(String msg);

	void showCount(int count);

	void showMessage(String msg);
}
