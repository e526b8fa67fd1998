/*
 * Tells the upload library to stop a VideoUploadTask by returning the owning model's shared
 * cancelled flag.
 */
package app.model;

import com.qiniu.android.storage.UpCancellationSignal;

class VideoCancelListener implements UpCancellationSignal {
    final VideoUploadTask task;

    VideoCancelListener(VideoUploadTask task) {
        this.task = task;
    }

    @Override
    public boolean isCancelled() {
        return task.model.cancelled;
    }
}
