/*
 * Loads a Logistics record through LogisticsModel for the attached view. loadProfile opens a
 * loading dialog and sends the map with the view's lifecycle binding. The callback hides the
 * dialog and then shows either the record or a message.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.LogisticsView
import app.contract.ProfilePresenter
import app.model.LogisticsModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.certification.Logistics

class LogisticsPresenter(private val mContext: Context) : ProfilePresenter() {
    private val repository: LogisticsModel

    override fun loadProfile(map: HashMap<*, *>) {
        if (getView() != null) {
            (getView() as LogisticsView).showLoadingDialog("物流信息加载中...")
        }

        repository!!.loadProfile(
            mContext,
            map,
            getView()?.bindLifecycle(),
            object : ResultCallback {
                override fun onError(t: ApiError?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    if (getView() != null) {
                        getView()!!.showMessage("数据加载失败！")
                    }
                }

                override fun onNext(value: Any?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    val response: BaseResponse<Logistics> =
                        value as BaseResponse<Logistics>
                    // A failed result and a success with null data both fall to showMessage with
                    // the server's msg.
                    if (response.isResult && response.data != null) {
                        if (getView() != null) {
                            getView()!!.showLogistics(response.data)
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
        repository = LogisticsModel()
    }
}
