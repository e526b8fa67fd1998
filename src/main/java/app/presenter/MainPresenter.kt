/*
 * Issues five separate requests for a main screen through one ListRequestModel. Each passes the
 * caller's map and the view's lifecycle binding and reads the reply as a BaseResponse of a
 * different type. actionA and actionE wrap their call in a loading dialog and report failures with
 * a toast. actionB, actionC and actionD run without a dialog and touch the view only on success or
 * through hideLoading and showSuccess. The presenter keeps no state between calls, so the actions
 * can be made in any order.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.ProfileActionPresenter
import app.model.ListRequestModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.bill.UnReadMsg
import com.briretra.qzzj.bean.pay.Coupons
import com.briretra.qzzj.bean.signin.RewardCoin
import com.briretra.qzzj.bean.user.User
import java.util.HashMap

class MainPresenter (mContext: Context): ProfileActionPresenter(){
    private val context = mContext
    private val repository = ListRequestModel()

    /**
     * Sends the map through requestAlbumList and reads the reply as RewardCoin, passing its state
     * together with the server message to showCodeMessage.
     */
    override fun actionA(hashMap: HashMap<Any?, Any?>) {
        view?.showLoadingDialog("数据加载中...")
        repository.requestAlbumList(context,hashMap, view?.bindLifecycle(), object : ResultCallback{
            override fun onError(e: ApiError?) {
                view?.hideLoadingDialog()
                view?.showToast("请求失败！")
            }
            override fun onNext(any: Any?) {
                view?.hideLoadingDialog()
                val response: BaseResponse<RewardCoin> = any as BaseResponse<RewardCoin>
                if (response.isResult && response.data != null){
                    view?.showCodeMessage(response.data.state,response.msg)
                }else{
                    view?.showToast(response.msg)
                }
            }
        })
    }

    /**
     * This is a silent request with no dialog, so both the error path and the rejected path only
     * call hideLoading. Coupons reach the view only when data is present.
     */
    override fun actionB(map: HashMap<Any?, Any?>) {
        repository.requestFollowList(context,map, view?.bindLifecycle(), object : ResultCallback{
            override fun onError(e: ApiError?) {
                view?.hideLoading()
            }
            override fun onNext(any: Any?) {
                val couponResponse: BaseResponse<Coupons> = any as BaseResponse<Coupons>
                if (couponResponse.isResult && couponResponse.data != null) {
                    view?.showCoupons(couponResponse.data)
                } else {
                    view?.hideLoading()
                }
            }
        })
    }

    override fun actionC(hashMap: HashMap<Any?, Any?>) {
        repository.requestLikeAction(context,hashMap, view?.bindLifecycle(), object : ResultCallback{
            // Errors are ignored here, so a failed unread-count request leaves the view unchanged.
            override fun onError(e: ApiError?) { }
            override fun onNext(any: Any?) {
                val response: BaseResponse<UnReadMsg> = any as BaseResponse<UnReadMsg>
                if (response.isResult && response.data != null){
                    // Only a successful reply updates the count; a rejected reply also changes
                    // nothing on the view.
                    view?.showProgress(response.data.unread_num)
                }
            }
        })
    }

    override fun actionD(map: HashMap<Any?, Any?>) {
        repository.requestRecordList(context,map, view?.bindLifecycle(), object : ResultCallback{
            override fun onError(e: ApiError?) {
                view?.showSuccess()
            }
            override fun onNext(any: Any?) {
                val response: BaseResponse<User> = any as BaseResponse<User>
                // A rejected reply is dropped without any message, so the user is updated only on
                // success with data.
                if (response.isResult && response.data != null){
                    view?.showUser(response.data)
                }
            }
        })
    }

    override fun actionE(hashMap: HashMap<Any?, Any?>) {
        // The dialog opens before the request and is closed first in both callbacks, so every
        // reply path dismisses it.
        view?.showLoadingDialog("领取奖励中...")
        repository.requestCommentList(context,hashMap, view?.bindLifecycle(), object : ResultCallback{
            override fun onError(e: ApiError?) {
                view?.hideLoadingDialog()
                view?.showToast("领取失败！")
            }
            override fun onNext(any: Any?) {
                view?.hideLoadingDialog()
                val response: BaseResponse<RewardCoin> = any as BaseResponse<RewardCoin>
                if (response.isResult && response.data != null){
                    // Only currency_num is shown from the RewardCoin reply, while actionA reads
                    // state from the same type.
                    view?.showCount(response.data.currency_num)
                }else{
                    view?.showToast(response.msg)
                }
            }
        })
    }
}
