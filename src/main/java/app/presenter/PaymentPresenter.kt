package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.SixStepRequestPresenter
import app.model.OrderModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.certification.CerRule
import com.briretra.qzzj.bean.order.OrderRootBean
import com.briretra.qzzj.bean.pay.Coupons
import com.briretra.qzzj.bean.user.User
import java.util.HashMap

class PaymentPresenter(private val context: Context) : SixStepRequestPresenter() {
    private val repository= OrderModel()

    override fun fetchProfile(map: HashMap<*, *>) {
        repository.fetchShipped(context,map,this@PaymentPresenter.view?.bindLifecycle(),object :
            ResultCallback {
            override fun onNext(e: Any) {
                val result = e as BaseResponse<Coupons>
                if (result.isResult && result.data != null) {
                    this@PaymentPresenter.view?.showCoupons(result.data)
                } else {
                    this@PaymentPresenter.view?.onLoadEnd()
                }
            }

            override fun onError(error: ApiError) {
                this@PaymentPresenter.view?.onLoadEnd()
            }
        })

    }

    override fun fetchOrders(map: HashMap<*, *>) {
        repository.fetchPaid(context,map,this@PaymentPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                val result = e as BaseResponse<*>
                this@PaymentPresenter.view?.onUserResponse(result)
            }

            override fun onError(error: ApiError) {
                this@PaymentPresenter.view?.onUserResponse(null)
            }
        })
    }

    override fun fetchCoupons(map: HashMap<*, *>) {
        repository.fetchDone(context,map,this@PaymentPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                val result = e as BaseResponse<*>
                this@PaymentPresenter.view?.onUserResponse(result)
            }

            override fun onError(error: ApiError) {
                this@PaymentPresenter.view?.onUserResponse(null)
            }
        })
    }

    override fun fetchRecords(map: HashMap<*, *>) {
        repository.fetchRefunds(context,map,this@PaymentPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                val result = e as BaseResponse<User>
                if (result.isResult && result.data != null) {
                    this@PaymentPresenter.view?.showUser(result.data)
                } else {
                    this@PaymentPresenter.view?.showUser(null)
                }
            }

            override fun onError(error: ApiError) {
                this@PaymentPresenter.view?.showUser(null)
            }
        })
    }

    override fun fetchRates(map: HashMap<*, *>) {
        this@PaymentPresenter.view?.showLoadingDialog("资料加载中...")
        repository.fetchPending(context,map,this@PaymentPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                this@PaymentPresenter.view?.hideLoadingDialog()
                val result = e as BaseResponse<CerRule>
                if (result.isResult && result.data != null) {
                    this@PaymentPresenter.view?.showCertRule(result.data)
                } else {
                    this@PaymentPresenter.view?.onLogout()
                }
            }

            override fun onError(error: ApiError) {
                this@PaymentPresenter.view?.hideLoadingDialog()
                this@PaymentPresenter.view?.onLogout()
            }
        })
    }

    override fun fetchBanners(map: HashMap<*, *>) {
        this@PaymentPresenter.view?.showLoadingDialog("支付中...")

        repository.fetchCancelled(context,map,this@PaymentPresenter.view?.bindLifecycle(),object : ResultCallback{
            override fun onNext(e: Any) {
                this@PaymentPresenter.view?.hideLoadingDialog()
                val result = e as OrderRootBean
                if (result.isResult && result.order != null) {
                    this@PaymentPresenter.view?.showOrder(result)
                } else {
                    this@PaymentPresenter.view?.showToast(result.msg)
                }
            }

            override fun onError(error: ApiError) {
                this@PaymentPresenter.view?.hideLoadingDialog()
                this@PaymentPresenter.view?.showToast("支付失败！")
            }
        })
    }
}
