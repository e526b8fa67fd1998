/*
 * Runnable started on its own thread by startUpload. It sends the item's file under the mark's key
 * and token, and attaches completion, progress and cancellation helpers that each reach back into
 * the fragment through this task's fields.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.upload.UploadMark;

import java.io.File;

import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

class UploadTask implements Runnable {
    final LocalListFragment fragment;
    final FileItem item;
    final UploadMark mark;

    UploadTask(LocalListFragment fragment, FileItem item, UploadMark uploadData) {
        this.fragment = fragment;
        this.item = item;
        this.mark = uploadData;
    }

    @Override
    public void run() {
        // A fresh UploadManager is created for each task.
        UploadManager uploadManager=new UploadManager();
          uploadManager.put(new File(item.getFilePath()), mark.getQn_key(), mark.getAudiouploadtoken(), new UploadResultCallback(UploadTask.this), new UploadOptions(null, null, false, new UploadProgressListener(UploadTask.this), new UploadCancelChecker(UploadTask.this)));
    }
}
