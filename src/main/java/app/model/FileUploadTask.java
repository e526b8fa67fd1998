/*
 * Uploads the file at path on whatever thread runs it, and hands progress, cancellation and
 * completion to FileProgressListener, FileCancelListener and FileUploadCallback, which read this
 * task's final fields.
 */
package app.model;

import com.briretra.qzzj.bean.upload.UploadMark;

import ads.UploadResumeManager;
import app.contract.PayView;
import app.contract.ProgressCallback;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

class FileUploadTask implements Runnable {
    final UploadModel model;
    final UploadMark mark;
    final String path;
    final PayView view;
    final String coverPath;
    final ProgressCallback callback;

    FileUploadTask(UploadModel model, UploadMark mark, String path, PayView view, String coverPath, ProgressCallback callback) {
        this.model = model;
        this.mark = mark;
        this.path = path;
        this.view = view;
        this.coverPath = coverPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The uploader is built from mark and path, the same path whose resume mark
        // FileUploadCallback deletes.
        UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(mark,path);
        File file = new File(path);
        // Params and mime type are left unset and CRC checking is off.
        UploadOptions options = new UploadOptions(null, null, false, new FileProgressListener(this), new FileCancelListener(this));
        // Stored under getQn_key and authorised with getUploadtoken.
        uploadManager.put(file, mark.getQn_key(), mark.getUploadtoken(), new FileUploadCallback(this), options);
    }


}
