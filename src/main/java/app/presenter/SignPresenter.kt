/*
 * Uploads a signature in stages and separately loads a coupon payment result. requestKeyed first
 * posts the map to requestSignStatus. A SignMark in that reply goes, with the file path, to
 * verifySignMark, which hands both to the model's uploadSignFile. When the upload's listener fires
 * onReady, a confirmation map is posted to requestSignList, and SignUploadCallback handles that
 * reply. The dialog is hidden after the first reply and shown again in onReady, so the user sees
 * two separate loading phases.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.capture.AppState
import app.config.AppConstants
import app.contract.KeyedRequestPresenter
import app.contract.SignReadyListener
import app.model.SignUploadModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.certification.SignMark
import com.briretra.qzzj.bean.pay.CouponPayResult
import java.util.HashMap

class SignPresenter(mContext: Context): KeyedRequestPresenter() {
    private val context = mContext
    private val repository = SignUploadModel()

    override fun requestKeyed(map: HashMap<Any?, Any?>, filePath: String) {
        // Returns early when no view is attached, so no dialog is opened and no request is
        // started.
        if (view == null){ return }
        view.showLoadingDialog("签名上传中...")
        repository.requestSignStatus(context,map, view?.bindLifecycle(),object : ResultCallback{
            override fun onError(e: ApiError?) {
                view?.hideLoadingDialog()
                view?.showError("文件上传失败！")
            }
            override fun onNext(any: Any?) {
                view?.hideLoadingDialog()
                val response : BaseResponse<SignMark> = any as BaseResponse<SignMark>
                if (response.isResult && response.data != null){
                    // The dialog is already hidden here. The next stage runs when isResult
                    // holds and data is present.
                    verifySignMark(response.data, filePath)
                }else{
                    view?.showError(response.msg)
                }
            }
        })
    }

    override fun requestData(map: HashMap<Any?, Any?>) {
        view?.showLoadingDialog("加载中...")
        repository.requestSignCheck(context,map, view?.bindLifecycle(),object : ResultCallback{
            override fun onError(e: ApiError?) {
                view?.hideLoading()
                view?.hideLoadingDialog()
            }
            // On success neither indicator is hidden in this callback; only error and rejection
            // close them.
            override fun onNext(any: Any?) {
                val response : BaseResponse<CouponPayResult> = any as BaseResponse<CouponPayResult>
                if (response.isResult && response.data != null){
                    view?.showCouponPayResult(response.data)
                }else {
                    view?.hideLoadingDialog()
                    view?.hideLoading()
                }
            }
        })
    }

    private fun verifySignMark(mark: SignMark, s: String) {
        if (view == null){ return }
        repository.uploadSignFile(mark,s,view,object : SignReadyListener{
            override fun onReady() {
                // The view is checked again because onReady runs later, after the upload, when the
                // view may no longer be attached.
                if (view == null){ return }
                view.showLoadingDialog("加载中...")
                val map = HashMap<String,String>()
                // The confirmation carries the current user id, the signature_id from the first
                // reply, a fixed success flag of "1", a fixed target and the app version name.
                map["member_id"] = AppState.getInstance().userId
                map["signature_id"] = mark.signature_id
                map["is_success"] = "1"
                map["target"] = "a_qzzj"
                map["current_version"] = AppConstants.versionName
                // The callback holds the presenter and the mark, so the final reply reaches
                // whatever view is current then and can show the mark's sign_key.
                repository.requestSignList(context, map, view.bindLifecycle(),SignUploadCallback(this@SignPresenter,mark))
            }
        })
    }
}
