package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.SummaryRequestPresenter
import app.model.UserModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.file.CheckResult
import java.util.HashMap

class FileVerifyPresenter(private val context: Context) : SummaryRequestPresenter() {
    private val repository= UserModel()
    override fun loadSummary(map: HashMap<String, Any?>) {
       this@FileVerifyPresenter.view?.showLoadingDialog("文件验证中...")
        repository.fetchProfileInfo(context,map,this@FileVerifyPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                this@FileVerifyPresenter.view?.hideLoadingDialog()
                val result = e as BaseResponse<CheckResult>
                if (result.isResult && result.data != null) {
                    this@FileVerifyPresenter.view?.showCheckResult(result.data)
                } else {
                    this@FileVerifyPresenter.view?.showCheckMessage(result.msg)
                }
            }

            override fun onError(error: ApiError) {
                this@FileVerifyPresenter.view?.hideLoadingDialog()
                this@FileVerifyPresenter.view?.showCheckMessage("请求失败！")
            }
        })
    }

    override fun loadStatus(map: HashMap<String, Any?>) {
        this@FileVerifyPresenter.view?.showLoadingDialog("哈希值验证中...")
        repository.fetchProfileStats(context,map,this@FileVerifyPresenter.view?.bindLifecycle(),object : ResultCallback {
            override fun onNext(e: Any) {
                this@FileVerifyPresenter.view?.hideLoadingDialog()
                val result = e as BaseResponse<CheckResult>
                if (result.isResult && result.data != null) {
                    this@FileVerifyPresenter.view?.showCheckResult(result.data)
                } else {
                    this@FileVerifyPresenter.view?.showCheckMessage(result.msg)
                }
            }

            override fun onError(error: ApiError) {
                this@FileVerifyPresenter.view?.hideLoadingDialog()
                this@FileVerifyPresenter.view?.showCheckMessage("请求失败！")
            }
        })
    }
}
