/*
 * Fetches CerInfo through CertificationModel and passes it to the attached view. setEnabled uses
 * isLogin to decide whether to show a loading dialog. It gives that same flag to a
 * CertInfoCallback, so the dialog is hidden only on calls where it was shown. On an error, a
 * failed result or missing data, the view gets a message instead.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.ToggleRequestPresenter
import app.model.CertificationModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.certification.CerInfo

class CertificationPresenter(private val mContext: Context) : ToggleRequestPresenter() {
    private val repository: CertificationModel

    override fun setEnabled(map: HashMap<*, *>, isLogin: Boolean) {
        // isLogin only decides whether a loading dialog is shown; the request is sent either way.
        if (isLogin) {
            if (getView() != null) {
                getView()!!.showLoadingDialog("")
            }
        }

        repository!!.setEnabled(
            mContext,
            map,
            getView()?.bindLifecycle(),
            CertInfoCallback(isLogin, this)
        )
    }

    /**
     * A nested class rather than an inner one, so it reaches the view only through the presenter
     * reference it is given. showLoading must match the flag used when the request was sent, or
     * the dialog is hidden without being shown, or left open.
     */
    private class CertInfoCallback(
        private val showLoading: Boolean,
        private val presenter: CertificationPresenter
    ) :
        ResultCallback {
        override fun onError(t: ApiError?) {
            if (showLoading) {
                if (presenter.getView() != null) {
                    presenter.getView()!!.hideLoadingDialog()
                }
            }
            if (presenter.getView() != null) {
                presenter.getView()!!.showMessage("获取证书信息失败！")
            }
        }

        override fun onNext(value: Any?) {
            if (showLoading) {
                if (presenter.getView() != null) {
                    presenter.getView()!!.hideLoadingDialog()
                }
            }
            val response: BaseResponse<CerInfo> = value as BaseResponse<CerInfo>
            // A failed result and a success with null data both fall to showMessage with the
            // server's msg.
            if (response.isResult && response.data != null) {
                if (presenter.getView() != null) {
                    presenter.getView()!!.showCerInfo(response.data)
                }
            } else {
                if (presenter.getView() != null) {
                    presenter.getView()!!.showMessage(response.msg)
                }
            }
        }
    }

    init {
        repository = CertificationModel()
    }
}
