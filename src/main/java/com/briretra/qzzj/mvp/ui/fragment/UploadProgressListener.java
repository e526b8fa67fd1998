package com.briretra.qzzj.mvp.ui.fragment;

import upload.ProgressHandler;

/**
 * Forwards upload progress to the fragment's progress dialog.
 */
class UploadProgressListener implements ProgressHandler {
    final UploadTask task;

    UploadProgressListener(UploadTask uploadTask) {
        task = uploadTask;
    }

     @Override
     public void onProgress(String key, double d) {
         // Scales d by 100 and truncates, so 0.427 becomes 42.
         task.fragment.uploadProgressDialog.setProgress((int) (d * 100));
     }
}
