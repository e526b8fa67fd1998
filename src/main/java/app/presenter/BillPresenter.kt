/*
 * Loads a list of BillInfo through BillModel for the attached view. requestSignin shows a loading
 * dialog, sends the map with the view's lifecycle binding, and the callback hides the dialog
 * before showing either the list or a message.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.SigninPresenter
import app.model.BillModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.bill.BillInfo

class BillPresenter(private val mContext: Context) : SigninPresenter() {
    /**
     * Created in init and used only by requestSignin.
     */
    private val repository: BillModel

    override fun requestSignin(map: HashMap<*, *>) {
        if (getView() != null) {
            getView()!!.showLoadingDialog("")
        }

        repository!!.requestSignin(
            mContext,
            map,
            getView()?.bindLifecycle(),
            object : ResultCallback {
                override fun onError(t: ApiError?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    if (getView() != null) {
                        getView()!!.showMessage("获取账单信息失败！")
                    }
                }

                override fun onNext(value: Any?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    // Only the raw BaseResponse type is checked at runtime, so the element type of
                    // data is assumed.
                    val response: BaseResponse<MutableList<BillInfo>> =
                        value as BaseResponse<MutableList<BillInfo>>
                    // A successful reply with a null or empty list falls to the else branch and
                    // shows the server's msg, the same as a failed result.
                    if (response.isResult && response.data != null && response.data!!.size > 0) {
                        if (getView() != null) {
                            getView()!!.showUsers(response.data)
                        }
                    } else {
                        if (getView() != null) {
                            getView()!!.showMessage(response.msg)
                        }
                    }
                }
            })
    }

    init {
        repository = BillModel()
    }
}
