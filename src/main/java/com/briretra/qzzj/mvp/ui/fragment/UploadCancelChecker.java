/*
 * Reports cancellation to the uploader by reading the fragment's uploadCancelled flag, which the
 * progress dialog's cancel listener sets.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import com.qiniu.android.storage.UpCancellationSignal;

class UploadCancelChecker implements UpCancellationSignal {
    final UploadTask task;

    UploadCancelChecker(UploadTask uploadTask) {
        task = uploadTask;
    }


    @Override
    public boolean isCancelled() {
         return task.fragment.uploadCancelled;
    }
}
