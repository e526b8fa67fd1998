/*
 * Handles three password requests through FilePwdModel: checkPassword, setPasswordState and
 * resetPassword. Each sends the map with the view's lifecycle binding and maps the callback onto
 * view methods. checkPassword and resetPassword send nothing when no view is attached and do not
 * open a loading dialog, although their callbacks still call hideLoadingDialog. setPasswordState
 * opens a "saving" dialog and passes its isOpenPassword flag through to the view along with the
 * returned state.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.FilePwdView
import app.contract.PasswordPresenter
import app.model.FilePwdModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.file.FilePwdState

class FilePwdPresenter(private val mContext: Context) : PasswordPresenter() {
    private val repository: FilePwdModel

    override fun checkPassword(map: HashMap<*, *>) {
        // Returns before the model is called, so with no view attached no request is made and no
        // callback will run.
        if (getView() == null) {
            return
        }
        repository!!.checkPassword(
            mContext,
            map,
            getView()?.bindLifecycle(),
            object : ResultCallback {
                override fun onError(t: ApiError?) {
                    // A single null check covers both view calls in this callback.
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                        getView()!!.showError("获取验证码失败")
                    }
                }

                override fun onNext(value: Any?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                        // The star projection needs no data type, because only isResult and msg
                        // are read. A success passes msg to showCodeSent and a failure passes it
                        // to showError.
                        val response: BaseResponse<*> = value as BaseResponse<*>
                        if (response.isResult) {
                            getView()!!.showCodeSent(response.msg)
                        } else {
                            getView()!!.showError(response.msg)
                        }
                    }
                }
            })
    }

    override fun setPasswordState(map: HashMap<*, *>, isOpenPassword: Boolean) {
        // Casts the non-null view to FilePwdView; an attached view of another type throws
        // ClassCastException here.
        if (getView() != null) {
            (getView() as FilePwdView).showLoadingDialog("密码保存中...")
        }

        repository!!.setPasswordState(
            mContext,
            map,
            getView()?.bindLifecycle(),
            object : ResultCallback {
                // The error path and a failed result both report through showHint rather than
                // showMessage.
                override fun onError(t: ApiError?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    if (getView() != null) {
                        getView()!!.showHint("密码设置失败！")
                    }
                }

                override fun onNext(value: Any?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    val response: BaseResponse<FilePwdState> =
                        value as BaseResponse<FilePwdState>
                    // isOpenPassword is captured by the callback and handed to showPwdState
                    // together with the returned data. A success with null data shows the server's
                    // msg instead.
                    if (response.isResult && response.data != null) {
                        if (getView() != null) {
                            getView()!!.showPwdState(response.data, isOpenPassword)
                        }
                    } else {
                        if (getView() != null) {
                            getView()!!.showHint(response.msg)
                        }
                    }
                }
            })
    }

    override fun resetPassword(map: HashMap<*, *>) {
        // Same early return as checkPassword: no view means no request.
        if (getView() == null) {
            return
        }
        repository!!.resetPassword(
            mContext,
            map,
            getView()?.bindLifecycle(),
            object : ResultCallback {
                override fun onError(t: ApiError?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                        getView()!!.showWarning("验证码校验错误")
                    }
                }

                override fun onNext(value: Any?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                        val response: BaseResponse<*> = value as BaseResponse<*>
                        // Success only clears the input and shows no text; a failure shows the
                        // server's msg as a warning.
                        if (response.isResult) {
                            getView()!!.clearInput()
                        } else {
                            getView()!!.showWarning(response.msg)
                        }
                    }
                }
            })
    }

    init {
        repository = FilePwdModel()
    }
}
