package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.ThreeStepPresenter
import app.model.SearchRequestModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.bill.UnReadMsg
import java.util.HashMap

class UnreadMsgPresenter(private val context: Context) : ThreeStepPresenter() {
    private val repository=SearchRequestModel()
   override fun stepA(map: HashMap<String, Any?>) {
       view?.showLoadingDialog("")
        repository.requestSearch(context,map,this@UnreadMsgPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                this@UnreadMsgPresenter.view?.hideLoadingDialog()
                val model = e as BaseResponse<UnReadMsg>
                if (!model.isResult || model.data == null) {
                    this@UnreadMsgPresenter.view?.showMessage(model.msg)
                    return
                }
                this@UnreadMsgPresenter.view?.showItems(model.data.list)
            }

            override fun onError(error: ApiError) {
                this@UnreadMsgPresenter.view?.hideLoadingDialog()
                this@UnreadMsgPresenter.view?.showMessage("获取证书信息失败！")

            }
        })
    }

    override fun stepB(map: HashMap<String, Any?>) {
        this@UnreadMsgPresenter.view?.showLoadingDialog("")
        repository.requestTag(context,map,this@UnreadMsgPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                this@UnreadMsgPresenter.view?.hideLoadingDialog()
                val model = e as BaseResponse<UnReadMsg>
                if (!model.isResult || model.data == null) {
                    this@UnreadMsgPresenter.view?.showMessage(model.msg)
                    return
                }
                this@UnreadMsgPresenter.view?.showItems(model.data.list)
            }

            override fun onError(error: ApiError) {
                this@UnreadMsgPresenter.view?.hideLoadingDialog()

                this@UnreadMsgPresenter.view?.showMessage("获取证书信息失败！")

            }
        })
    }

    override fun stepC(map: HashMap<String, Any?>) {
        repository.requestRank(context,map,this@UnreadMsgPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                val respones = e as BaseResponse<UnReadMsg>
                if (respones.isResult) {
                    this@UnreadMsgPresenter.view?.showEmpty()
                } else {
                    this@UnreadMsgPresenter.view?.showRefresh()
                }
            }

            override fun onError(error: ApiError) {
                this@UnreadMsgPresenter.view?.showRefresh()
            }
        })
    }
}
