package com.briretra.qzzj.mvp.ui.fragment;

import upload.CancelChecker;

/**
 * Lets the uploader stop the transfer.
 */
class UploadCancelChecker implements CancelChecker {
    final UploadTask task;

    UploadCancelChecker(UploadTask uploadTask) {
        task = uploadTask;
    }


    @Override
    public boolean isCancelled() {
         // Polled from the upload thread; true once the user cancels the progress dialog.
         return task.fragment.uploadCancelled;
    }
}
