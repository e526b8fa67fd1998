package impl

import android.content.Context
import app.api.ApiErrorHolder.ApiError
import app.callback.ResultCallback
import app.contract.OrderRequestPresenter
import app.model.AccountModel
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.pay.RateRule

/**
 * Storage traffic bought with coins: the traffic offers, the exchange itself and the user's
 * balances afterwards.
 */
class OrderRequestPresenterImpl(private val mContext: Context) : OrderRequestPresenter() {
    private val repository = AccountModel()

    /**
     * Refreshes the user, whose traffic and coins the screen shows.
     */
    override fun loadAll(map: HashMap<*, *>) {
        repository.requestLogout(mContext, map as HashMap<String, String>, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(t: ApiError?) {}

            override fun onNext(value: Any?) {
                getView()?.onResponse(value as BaseResponse<*>)
            }
        })
    }

    /**
     * Exchanges coins for traffic. Success goes to showRateError, which reports it and refreshes
     * the user; a refusal goes to showRateChange with its code ("20007": not enough coins).
     */
    override fun loadPending(map: HashMap<*, *>) {
        repository.requestRegister(mContext, map as HashMap<String, String>, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(t: ApiError?) {
                getView()?.hideLoadingDialog()
                getView()?.showRateChange("流量兑换失败", "")
            }

            override fun onNext(value: Any?) {
                getView()?.hideLoadingDialog()
                val response = value as BaseResponse<*>
                if (response.isResult) {
                    getView()?.showRateError(response.msg)
                } else {
                    getView()?.showRateChange(response.msg, response.code)
                }
            }
        })
    }

    /**
     * Loads the traffic offers.
     */
    override fun loadDone(map: HashMap<*, *>) {
        repository.requestLogin(mContext, map as HashMap<String, String>, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(t: ApiError?) {
                getView()?.hideLoadingDialog()
                getView()?.showRateMessage("数据加载失败！")
            }

            override fun onNext(value: Any?) {
                getView()?.hideLoadingDialog()
                val response = value as BaseResponse<RateRule>
                if (response.isResult && response.data != null) {
                    getView()?.showRateRule(response.data)
                } else {
                    getView()?.showRateMessage(response.msg)
                }
            }
        })
    }
}
