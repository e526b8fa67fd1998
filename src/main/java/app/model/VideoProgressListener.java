package app.model;

import k9.q_2;

/**
 * Converts the upload fraction to a whole percent for the task's view; 0.5 shows 50.
 */
class VideoProgressListener implements q_2 {
    final VideoUploadTask task;

    VideoProgressListener(VideoUploadTask task) {
        this.task = task;
    }

    @Override
    public void a(String s, double v) {
        int progress = (int) (v * 100);
        task.view.showProgress(progress);
    }
}
