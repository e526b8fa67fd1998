package com.briretra.qzzj.mvp.ui.fragment;

import response.ResponseInfo;

import upload.UploadCompleteHandler;

import org.json.JSONObject;

import app.util.AppLog;

class UploadResultCallback  implements UploadCompleteHandler {
    final UploadTask task;

    UploadResultCallback(UploadTask uploadTask) {
        task = uploadTask;
    }



    @Override
     public void onComplete(String str, ResponseInfo responseInfo, JSONObject jSONObject) {
         // Only an OK response is reported to the server. Failures are just logged, and the
         // progress dialog is dismissed in both cases.
         if (responseInfo.isOK()) {
             AppLog.info("音频上传成功："+jSONObject);
             task.fragment.reportUploadResult(task.mark.getAudio_id(), "1", task.item);
         } else {
             AppLog.info("error: key=" + str + ",respInfo==" + responseInfo.error + ",jsonData=" + jSONObject);
         }
         task.fragment.uploadProgressDialog.dismiss();
     }
}
