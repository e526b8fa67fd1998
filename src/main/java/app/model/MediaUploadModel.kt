/*
 * Sends list, token and marking requests through BaseModel.subscribeNoDialog and uploads files to
 * Qiniu, each upload on a new thread. The volatile cancelled flag is read by each upload's
 * cancellation signal, so setCancelled(true) stops the running upload, and each start method
 * clears it first. A file upload ends with onDone on success. A video upload starts a cover upload
 * and ends with onDone after that step. In both cases the resume mark for the path is deleted and
 * the view is told to show its empty state, whatever the outcome.
 */
package app.model

import android.content.Context
import com.qiniu.android.http.ResponseInfo
import com.briretra.qzzj.base.BaseModel
import com.briretra.qzzj.bean.upload.UploadMark
import ads.UploadResumeManager
import com.trello.rxlifecycle3.LifecycleTransformer
import app.callback.ResultCallback
import app.contract.FileOperationView
import app.contract.SimpleCallback
import com.qiniu.android.storage.UploadOptions
import org.json.JSONObject
import app.api.ApiService
import app.util.AppLog
import java.io.File

class MediaUploadModel : BaseModel() {

    /**
     * Written from the caller's thread and read from the upload thread, hence volatile.
     */
    @Volatile
    private var cancelled = false

    /**
     * requestList, requestHome and requestWithParams all call getTortList; only requestWithParams
     * accepts a null provider.
     */
    fun requestList(context: Context, map: HashMap<*, *>, provider: LifecycleTransformer<*>, callback: ResultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getTortList(map as Map<String, String>), callback, provider)
    }

    fun requestDetail(context: Context, map: HashMap<*, *>, provider: LifecycleTransformer<*>, callback: ResultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getWebToken(map as Map<String, String>), callback, provider)
    }

    fun requestFeed(context: Context, map: HashMap<*, *>, provider: LifecycleTransformer<*>, callback: ResultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markWebUpload(map as Map<String, String>), callback, provider)
    }

    fun requestHome(context: Context, map: HashMap<*, *>, provider: LifecycleTransformer<*>, callback: ResultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getTortList(map as Map<String, String>), callback, provider)
    }

    fun setCancelled(cancel: Boolean) {
        cancelled = cancel
    }

    fun requestWithParams(context: Context, map: Map<*, *>, provider: LifecycleTransformer<*>?, callback: ResultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().getTortList(map as Map<String, String>), callback, provider)
    }

    fun startFileUpload(uploadMark: UploadMark, path: String, view: FileOperationView, callBack: SimpleCallback) {
        view.hideLoading()
        // Cleared before starting, otherwise a cancel left over from an earlier upload would abort
        // this one at once.
        cancelled = false
        Thread {
            val singleUploadManager = UploadResumeManager.getInstance().createUploader(uploadMark, path)
            val file = File(path)
            // The progress handler gets percent from 0 to 1, and toInt truncates, so 0.457 is
            // shown as 45.
            val uploadOptions = UploadOptions(null, null, false,
                { _, percent -> view.showCount((percent * 100).toInt()) },
                { cancelled })
            singleUploadManager.put(file, uploadMark.qn_key, uploadMark.uploadtoken, { key: String?, respInfo: ResponseInfo, jsonData: JSONObject? ->
                if (respInfo.isOK()) {
                    AppLog.info("音频上传成功：$jsonData")
                    callBack.onDone()
                } else {
                    AppLog.info("error: key=$key,respInfo==" + respInfo.error + ",jsonData=" + jsonData)
                    view.showError("图片上传失败！")
                }
                // Runs after success and failure alike, so the stored resume mark for this path is
                // removed either way.
                UploadResumeManager.getInstance().deleteMark(path)
                view.showEmpty()
            }, uploadOptions)
        }.start()
    }

    fun startVideoUpload(uploadMark: UploadMark, path: String, cover: String, view: FileOperationView, callBack: SimpleCallback) {
        view.hideLoading()
        cancelled = false
        Thread {
            val singleUploadManager = UploadResumeManager.getInstance().createUploader(uploadMark, path)
            val file = File(path)
            val uploadOptions = UploadOptions(null, null, false,
                { _, percent -> view.showCount((percent * 100).toInt()) },
                { cancelled })
            singleUploadManager.put(file, uploadMark.qn_key, uploadMark.uploadtoken, { key: String?, respInfo: ResponseInfo, jsonData: JSONObject? ->
                if (respInfo.isOK()) {
                    AppLog.info("文件上传成功：$jsonData")
                    // The cover is stored under uploadMark.flag as its key, with covertoken.
                    // callBack.onDone is left to uploadCover, and a failed video upload never
                    // calls it.
                    uploadCover(cover, uploadMark.flag, uploadMark.covertoken, callBack)
                } else {
                    AppLog.info("error: key=$key,respInfo==" + respInfo.error + ",jsonData=" + jsonData)
                    view.showError("视频文件上传失败！")
                }
                UploadResumeManager.getInstance().deleteMark(path)
                view.showEmpty()
            }, uploadOptions)
        }.start()
    }

    private fun uploadCover(cover: String, flag: String, covertoken: String, callBack: SimpleCallback) {
        // The uploader is made without a mark or path, and put gets null options, so this upload
        // reports no progress and has no cancellation signal.
        val singleUploadManager = UploadResumeManager.getInstance().createUploader(null, null)
        val file = File(cover)
        // A missing cover file skips the upload. onDone is called in that case and after either
        // outcome of the upload, so the video flow finishes once the video itself is stored.
        if (file.exists()) {
            singleUploadManager.put(file, flag, covertoken, { key: String?, respInfo: ResponseInfo, jsonData: JSONObject? ->
                if (respInfo.isOK()) {
                    AppLog.info("封面文件上传成功：$jsonData")
                    callBack.onDone()
                } else {
                    AppLog.info("error: key=$key,respInfo==" + respInfo.error + ",jsonData=" + jsonData)
                    callBack.onDone()
                }
            }, null)
        } else callBack.onDone()
    }
}
