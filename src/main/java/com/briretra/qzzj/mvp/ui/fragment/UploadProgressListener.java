/*
 * Turns the uploader's progress fraction into a percentage for the fragment's progress dialog; for
 * example, 0.375 becomes 37 because the int cast truncates.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import com.qiniu.android.storage.UpProgressHandler;

class UploadProgressListener implements UpProgressHandler {
    final UploadTask task;

    UploadProgressListener(UploadTask uploadTask) {
        task = uploadTask;
    }

     @Override
     public void progress(String key, double d) {
         task.fragment.uploadProgressDialog.setProgress((int) (d * 100));
     }
}
