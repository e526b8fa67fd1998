package app.model;

import k9.q_2;

/**
 * Converts the upload fraction to a whole percent for the task's view; 0.5 shows 50.
 */
class FileProgressListener implements q_2 {
    final FileUploadTask task;

    FileProgressListener(FileUploadTask task) {
        this.task = task;
    }

    @Override
    public void a(String s, double v) {
        int progress = (int) (v * 100);
        task.view.showProgress(progress);
    }
}
