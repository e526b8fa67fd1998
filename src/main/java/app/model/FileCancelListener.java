package app.model;

import k9.n_2;

/**
 * Reports the model's shared cancelled flag, which is not kept per task.
 */
class FileCancelListener implements n_2 {
    final FileUploadTask task;

    FileCancelListener(FileUploadTask task) {
        this.task = task;
    }

    @Override
    public boolean isCancelled() {
        return task.model.cancelled;
    }
}
