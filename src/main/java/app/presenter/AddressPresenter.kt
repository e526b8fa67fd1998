/*
 * Deletes and saves addresses through AddressRepository for the attached view: requestCoupons
 * sends the delete request and payCoupons sends the save request. Each opens a loading dialog and
 * closes it in both callbacks before reporting. Every view call uses a safe call, so results are
 * dropped once the view is gone.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.CouponRequestPresenter
import app.model.AddressRepository
import app.api.ApiErrorHolder
import com.briretra.qzzj.base.BaseResponse

class AddressPresenter(mContext: Context) : CouponRequestPresenter() {
    private val context: Context = mContext
    private val repository = AddressRepository()

    override fun requestCoupons(map: HashMap<String, String>) {
        view?.showLoadingDialog("地址删除中...")
        repository.deleteAddress(context, map, view?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                view?.hideLoadingDialog()
                view?.showContent("删除失败！")
            }

            override fun onNext(o: Any?) {
                view?.hideLoadingDialog()
                // A true isResult confirms the deletion with a fixed notice, while false shows the
                // server's msg as a title.
                val response = o as BaseResponse<*>
                if (response.isResult) {
                    view?.showNotice("地址删除成功")
                } else {
                    view?.showTitle(response.msg)
                }
            }
        })
    }

    override fun payCoupons(map: HashMap<String, String>) {
        view?.showLoadingDialog("资料提交中...")
        repository.saveAddress(context, map, view?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                view?.hideLoadingDialog()
                view?.showContent("提交失败！")
            }

            override fun onNext(o: Any?) {
                view?.hideLoadingDialog()
                val response = o as BaseResponse<*>
                // On save, both outcomes show the server's msg: as a hint on success and as
                // content on failure.
                if (response.isResult) {
                    view?.showHint(response.msg)
                } else {
                    view?.showContent(response.msg)
                }
            }
        })
    }
}
