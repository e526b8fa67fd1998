/*
 * Sends signature requests through BaseModel.subscribeNoDialog and uploads a signature file to
 * Qiniu on a new thread with a fresh UploadManager. The upload reports progress to the view, calls
 * onReady only on success and shows an error otherwise. The view's loading state is hidden after
 * either outcome.
 */
package app.model

import android.content.Context
import com.qiniu.android.http.ResponseInfo
import com.briretra.qzzj.base.BaseModel
import com.briretra.qzzj.bean.certification.SignMark
import com.trello.rxlifecycle3.LifecycleTransformer
import app.callback.ResultCallback
import app.contract.CouponResultView
import app.contract.SignReadyListener
import com.qiniu.android.storage.UploadManager
import com.qiniu.android.storage.UploadOptions
import org.json.JSONObject
import app.api.ApiService
import app.util.AppLog
import java.io.File

class SignUploadModel : BaseModel() {

    fun requestSignCheck(context: Context, map: Map<*, *>, provider: LifecycleTransformer<*>?, callback: ResultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().payCouponCertificate(map as Map<String, String>), callback, provider)
    }

    fun requestSignStatus(context: Context, map: Map<*, *>, provider: LifecycleTransformer<*>?, callback: ResultCallback) {
        subscribeNoDialog(context, ApiService.getInstance().markSignatureUpload(map as Map<String, String>), callback, provider)
    }

    fun requestSignList(context: Context, map: Map<*, *>, provider: LifecycleTransformer<*>?, callback: ResultCallback) {
        // requestSignList calls getSignToken. As in the other methods, the cast is unchecked, so
        // map entries must be strings.
        subscribeNoDialog(context, ApiService.getInstance().getSignToken(map as Map<String, String>), callback, provider)
    }

    fun uploadSignFile(signMark: SignMark, path: String, view: CouponResultView, callBack: SignReadyListener) {
        view.showEmpty()
        Thread {
            val singleUploadManager = UploadManager()
            val file = File(path)
            // Percent runs from 0 to 1 and is truncated, so 0.999 is shown as 99. The cancellation
            // signal always returns false, so this upload cannot be stopped once it has started.
            val uploadOptions = UploadOptions(null, null, false,
                { _, percent -> view.showProgress((percent * 100).toInt()) },
                { false })
            singleUploadManager.put(file, signMark.sign_key, signMark.sign_token, { key: String?, respInfo: ResponseInfo, jsonData: JSONObject? ->
                if (respInfo.isOK()) {
                    AppLog.info("签名上传成功：$jsonData")
                    callBack.onReady()
                } else {
                    AppLog.info("error: key=$key,respInfo==" + respInfo.error + ",jsonData=" + jsonData)
                    view.showError("签名上传失败！")
                }
                view.hideLoading()
            }, uploadOptions)
        }.start()
    }
}
