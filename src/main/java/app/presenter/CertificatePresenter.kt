/*
 * Drives two network calls for a certificate screen. Each one shows a loading dialog, hands the
 * request map and the view's lifecycle binding to one shared UrlRequestModel, and routes the
 * callback result back to the view. requestNamed reads a hash string from a BqHashInfo reply and
 * passes it to showPath. requestDefault passes a list of CerInfo to showList. Errors and rejected
 * replies go to showName or showToast with a message.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.NamedRequestPresenter
import app.model.UrlRequestModel
import app.api.ApiErrorHolder.ApiError
import app.util.StringUtils
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.bq.BqHashInfo
import com.briretra.qzzj.bean.certification.CerInfo
import java.util.HashMap

class CertificatePresenter(mContext: Context): NamedRequestPresenter() {
    private val context = mContext
    private val repository : UrlRequestModel = UrlRequestModel()

    override fun requestNamed(url: String, map: HashMap<Any?, Any?>) {
        view?.showLoadingDialog("")
        repository.requestByUrl(context,url,map, view?.bindLifecycle(),object : ResultCallback{
            override fun onError(e: ApiError?) {
                view?.hideLoadingDialog()
                view?.showName("获取哈希值信息失败！")
            }
            override fun onNext(any: Any?) {
                view?.hideLoadingDialog()
                val response: BaseResponse<BqHashInfo> = any as BaseResponse<BqHashInfo>
                // A successful flag is not enough here, because the nested blockchain_hash must
                // also be non-empty; otherwise the server message goes to showName instead of
                // showPath.
                if (response.isResult && response.data != null &&
                    !StringUtils.isEmpty(response.data.data.blockchain_hash)){
                    view.showPath(response.data.data.blockchain_hash)
                }else{
                    view.showName(response.msg)
                }
            }
        })
    }

    override fun requestDefault(map: HashMap<Any?, Any?>) {
        view?.showLoadingDialog("")
        repository.requestWithParams(context,map, view?.bindLifecycle(), object : ResultCallback{
            override fun onError(e: ApiError?) {
                view?.hideLoadingDialog()
                view?.showToast("获取证书信息失败！")
            }
            override fun onNext(any: Any?) {
                view?.hideLoadingDialog()
                val response: BaseResponse<MutableList<CerInfo>> = any as BaseResponse<MutableList<CerInfo>>
                // Only null data is rejected, so an empty list still reaches showList.
                if (response.isResult && response.data != null){
                    view?.showList(response.data)
                }else{
                    view?.showToast(response.msg)
                }
            }
        })
    }
}
