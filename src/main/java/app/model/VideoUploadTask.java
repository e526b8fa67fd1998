package app.model;

import com.briretra.qzzj.bean.upload.UploadMark;

import ads.UploadResumeManager;
import app.contract.PayView;
import app.contract.ProgressCallback;
import k9.x_2;
import k9.y_2;

import java.io.File;

/**
 * Worker body for uploadVideo. isVideo holds the caller's isCamera argument, and on success
 * VideoUploadCallback uploads coverPath.
 */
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
        x_2 uploadManager = UploadResumeManager.getInstance().createUploader(mark,path);
        File file = new File(path);
        y_2 options = new y_2(null, null, false, new VideoProgressListener(this), new VideoCancelListener(this));
        // True selects the video upload token and false the screen capture token. The key is
        // getQn_key either way.
        uploadManager.d(file, mark.getQn_key(), isVideo?mark.getVideouploadtoken():mark.getScreencapuploadtoken(), new VideoUploadCallback(this), options);
    }
}
