/*
 * Handles the final confirmation reply of the signature upload started by SignPresenter, reading
 * the presenter's view at reply time. Both paths close the dialog. Success shows the server
 * message with the stored sign_key, and rejection or error shows an error instead.
 */
package app.presenter

import app.callback.ResultCallback
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.certification.SignMark

class SignUploadCallback(
    private val presenter: SignPresenter,
    private val mark: SignMark
): ResultCallback {
    override fun onError(e: ApiError) {
        if (presenter.view != null){
            presenter.view.hideLoadingDialog()
            presenter.view.showError("文件上传失败！")
        }
    }

    override fun onNext(o: Any) {
        if (presenter.view != null){
            presenter.view.hideLoadingDialog()
            // The cast is star-projected because only isResult and msg are read, never data.
            val response = o as BaseResponse<*>
            if (response.isResult){
                presenter.view.showPair(response.msg,mark.sign_key)
            }else{
                presenter.view.showError(response.msg)
            }
        }
    }
}
