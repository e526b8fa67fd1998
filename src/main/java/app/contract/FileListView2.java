/*
 * View callbacks to show a list of file items, a message or a title, and to clear the shown files.
 */
package app.contract;

import com.briretra.qzzj.base.BaseView;

import com.briretra.qzzj.bean.file.FileItem;

import java.util.List;

public interface FileListView2 extends BaseView {
    void showFileList(List<FileItem> list);

    void showMessage(String errorMsg);

    void showTitle(String text);

    void clearFiles();
}
