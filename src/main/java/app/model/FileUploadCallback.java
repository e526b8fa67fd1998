/*
 * Finishes the main file upload of a FileUploadTask. On success it deletes the path's resume mark
 * and chains into the cover upload; on failure it warns unless the model's cancelled flag is set.
 */
package app.model;

import app.util.AppLog;
import ads.UploadResumeManager;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

/**
 * On success, starts the cover upload with the mark's flag as key and the cover token.
 * callback.execute then comes from uploadCover, never from here.
 */
class FileUploadCallback implements UpCompletionHandler {
    final FileUploadTask task;

    FileUploadCallback(FileUploadTask task) {
        this.task = task;
    }

    @Override
    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
        if (respInfo.isOK()){
            AppLog.info("\u6587\u4ef6\u4e0a\u4f20\u6210\u529f\uff1a"+jsonData);
            UploadResumeManager.getInstance().deleteMark(task.path);
            FileUploadTask task = FileUploadCallback.this.task;
            task.model.uploadCover(task.coverPath,task.mark.getFlag(), task.mark.getCovertoken(),task.callback);
        } else {
            AppLog.info("error: key=" + key + ",respInfo==" + respInfo.error + ",jsonData=" + jsonData);
            // A cancel leaves the resume mark in place and shows no warning.
            if (!task.model.cancelled){
                UploadResumeManager.getInstance().deleteMark(task.path);
                task.view.showWarning("\u89c6\u9891\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25\uff01");
            }
        }
        // Runs on every outcome. On success it comes right after uploadCover is called, not after
        // the cover upload finishes.
        task.view.hideLoading();
    }
}
