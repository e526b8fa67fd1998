/*
 * Handles the end of a transfer. On success it reports the mark's audio id with status "1" back
 * through the fragment's reportUploadResult; on failure it only logs the key, error and response.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import com.qiniu.android.http.ResponseInfo;

import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

import app.util.AppLog;

class UploadResultCallback  implements UpCompletionHandler {
    final UploadTask task;

    UploadResultCallback(UploadTask uploadTask) {
        task = uploadTask;
    }



    @Override
     public void complete(String str, ResponseInfo responseInfo, JSONObject jSONObject) {
         if (responseInfo.isOK()) {
             AppLog.info("音频上传成功："+jSONObject);
             task.fragment.reportUploadResult(task.mark.getAudio_id(), "1", task.item);
         } else {
             AppLog.info("error: key=" + str + ",respInfo==" + responseInfo.error + ",jsonData=" + jSONObject);
         }
         // The progress dialog is dismissed in both cases.
         task.fragment.uploadProgressDialog.dismiss();
     }
}
