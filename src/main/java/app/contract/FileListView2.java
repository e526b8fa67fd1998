package app.contract;

import com.briretra.qzzj.base.BaseView;

import java.util.List;

/**
 * View for a file list, a message and a title, and for clearing the shown files.
 */
public interface FileListView2 extends BaseView {
    void showFileList(List list);

    void showMessage(String errorMsg);

    void showTitle(String text);

    void clearFiles();
}
