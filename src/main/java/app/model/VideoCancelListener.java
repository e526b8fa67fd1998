package app.model;

import k9.n_2;

/**
 * Reports the model's shared cancelled flag, which is not kept per task.
 */
class VideoCancelListener implements n_2 {
    final VideoUploadTask task;

    VideoCancelListener(VideoUploadTask task) {
        this.task = task;
    }

    @Override
    public boolean isCancelled() {
        return task.model.cancelled;
    }
}
