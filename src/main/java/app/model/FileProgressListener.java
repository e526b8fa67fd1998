/*
 * Turns an upload progress fraction into a whole percentage for the view, truncating, so 0.999 is
 * shown as 99.
 */
package app.model;

import com.qiniu.android.storage.UpProgressHandler;

class FileProgressListener implements UpProgressHandler {
    final FileUploadTask task;

    FileProgressListener(FileUploadTask task) {
        this.task = task;
    }

    @Override
    public void progress(String s, double v) {
        int progress = (int) (v * 100);
        task.view.showProgress(progress);
    }
}
