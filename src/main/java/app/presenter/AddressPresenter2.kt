/*
 * Sends a request map through an AddressModel and turns each reply into calls on the attached
 * view, using one method to submit and one to load a list of AddressInfo. Each public method shows
 * a loading dialog first and passes the view's lifecycle binding, or null when no view is
 * attached, to the model along with an anonymous ResultCallback. The callback hides the dialog and
 * then, depending on whether the reply failed, succeeded or came back empty, calls a different
 * view method. getView() is checked again before each use because the view may detach while the
 * request is running.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.FileListView
import app.contract.PayRequestPresenter
import app.model.AddressModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.address.AddressInfo

class AddressPresenter2(private val mContext: Context) : PayRequestPresenter() {
    /**
     * Assigned once in the init block and shared by both request methods.
     */
    private val repository: AddressModel

    override fun requestPayment(map: HashMap<*, *>) {
        if (getView() != null) {
            getView()!!.showLoadingDialog("资料提交中...")
        }

        repository!!.submit(
            mContext,
            map,
            getView()?.bindLifecycle(),
            object : ResultCallback {
                override fun onError(t: ApiError?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    if (getView() != null) {
                        getView()!!.showMessage("提交失败！")
                    }
                }

                override fun onNext(value: Any?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    // The cast checks only that the value is a BaseResponse, because the generic
                    // argument is erased at runtime; any other object throws ClassCastException
                    // here.
                    val response: BaseResponse<AddressInfo> =
                        value as BaseResponse<AddressInfo>
                    // Either branch hands the server's msg to the view, through a different view
                    // method in each branch.
                    if (response.isResult) {
                        if (getView() != null) {
                            getView()!!.showError(response.msg)
                        }
                    } else {
                        if (getView() != null) {
                            getView()!!.showMessage(response.msg)
                        }
                    }
                }
            })
    }

    override fun confirmPayment(map: HashMap<*, *>) {
        if (getView() != null) {
            getView()!!.showLoadingDialog("")
        }

        repository!!.loadAddresses(
            mContext,
            map,
            getView()?.bindLifecycle(),
            object : ResultCallback {
                override fun onError(t: ApiError?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    if (getView() != null) {
                        // A transport error reports code 1003; an empty list and a failed result
                        // both report 1001 below.
                        getView()!!.showCount(1003)
                    }
                }

                override fun onNext(value: Any?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    val response: BaseResponse<List<AddressInfo>> =
                        value as BaseResponse<List<AddressInfo>>
                    if (response.isResult) {
                        // The list goes to the view only when it is non-null and has at least one
                        // entry. For example, isResult true with data [] reaches showCount(1001),
                        // not showFiles.
                        if (response.data != null && !response.data!!.isEmpty()) {
                            (getView() as FileListView?)?.showFiles(response.data)
                        } else {
                            if (getView() != null) {
                                getView()!!.showCount(1001)
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView()!!.showCount(1001)
                        }
                    }
                }
            })
    }

    init {
        repository = AddressModel()
    }
}
