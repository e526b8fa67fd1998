/*
 * File operations a presenter must implement for a FileActionView: loading, opening, selecting by
 * index, clearing the selection, deleting, refreshing, renaming and moving. Open and delete take
 * an Activity, and rename and move take the parameter map plus the FileItem concerned.
 */
package app.contract;

import android.app.Activity;

import com.briretra.qzzj.base.BasePresenter;
import com.briretra.qzzj.bean.file.FileItem;

import java.util.HashMap;
import java.util.List;

public abstract class FileOperationPresenter extends BasePresenter<FileActionView> {
    public abstract void loadFiles(HashMap<String, Object> params);
    public abstract void openFile(Activity params,  FileItem params2);
    public abstract void selectFile(int i);
    public abstract void clearSelection();
    public abstract void deleteFiles(Activity params, List<FileItem> selected);
    /**
     * refreshFiles is the only request here that takes no arguments, so anything it needs must
     * already be held by the implementation.
     */
    public abstract void refreshFiles();
    public abstract void renameFile(HashMap<String, Object> params, FileItem fileItem);
    public abstract void moveFile(HashMap<String, Object> params, FileItem fileItem);
}
