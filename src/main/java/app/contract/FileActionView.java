/*
 * Callbacks for file actions: progress, per-file success or failure that also pass back the
 * FileItem involved, an action success carrying a token string, an enabled flag and the file list.
 * setEnabled takes a boxed Boolean, so a null argument compiles.
 */
package app.contract;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.BaseView;
import com.briretra.qzzj.bean.file.FileItem;

import java.util.List;

public interface FileActionView extends BaseView {
    void showProgress(int progress);

    void onFileSuccess(BaseResponse resp, FileItem fileItem);

    void onActionSuccess(BaseResponse resp, String token);

    void setEnabled(Boolean found);

    void showFileList(List<FileItem> fileItems);

    void onFileFailure(BaseResponse resp, FileItem fileItem);
}
