/*
 * Uploads the file at path on whatever thread runs it. It chooses the token by isVideo and hands
 * progress, cancellation and completion to VideoProgressListener, VideoCancelListener and
 * VideoUploadCallback, which read this task's final fields.
 */
package app.model;

import com.briretra.qzzj.bean.upload.UploadMark;

import ads.UploadResumeManager;
import app.contract.PayView;
import app.contract.ProgressCallback;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;

class VideoUploadTask implements Runnable {
    final UploadModel model;
    final UploadMark mark;
    final String path;
    final PayView view;
    final boolean isVideo;
    final String coverPath;
    final ProgressCallback callback;

    VideoUploadTask(UploadModel model, UploadMark mark, String path, PayView view, boolean isVideo, String coverPath, ProgressCallback callback) {
        this.model = model;
        this.mark = mark;
        this.path = path;
        this.view = view;
        this.isVideo = isVideo;
        this.coverPath = coverPath;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Built from mark and path, the same path whose mark VideoUploadCallback deletes.
        UploadManager uploadManager = UploadResumeManager.getInstance().createUploader(mark,path);
        File file = new File(path);
        UploadOptions options = new UploadOptions(null, null, false, new VideoProgressListener(this), new VideoCancelListener(this));
        // isVideo true uses getVideouploadtoken and false uses getScreencapuploadtoken.
        // uploadVideo fills isVideo from its isCamera argument.
        uploadManager.put(file, mark.getQn_key(), isVideo?mark.getVideouploadtoken():mark.getScreencapuploadtoken(), new VideoUploadCallback(this), options);
    }
}
