/*
 * Loads coupons and submits a coupon payment through a FavoriteModel, and passes each callback
 * result to the attached view cast to CouponPayView. loadProfile calls fetchFavorites and passes
 * usable data to showCoupons. saveProfile opens a loading dialog around fetchFollowing and passes
 * the result to showCouponPayResult. Every view call goes through a nullable cast, so a callback
 * that arrives when no view is attached does nothing.
 */
package app.presenter

import android.content.Context

import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.pay.CouponPayResult
import com.briretra.qzzj.bean.pay.Coupons

import app.api.ApiErrorHolder
import app.callback.ResultCallback
import app.contract.CouponPayView
import app.contract.ProfileRequestPresenter
import app.model.FavoriteModel

class CouponPresenter constructor(mContext: Context): ProfileRequestPresenter() {
    private val context:Context = mContext

    private val repository = FavoriteModel()

    override fun loadProfile(map: HashMap<String, Any>) {
        // bindLifecycle() is evaluated once, when the request starts; if no view is attached, null
        // is passed instead.
        repository.fetchFavorites(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as CouponPayView?)?.hideLoading()
            }

            override fun onNext(o: Any?) {
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<Coupons> = o as BaseResponse<Coupons>

                // Coupons are shown only when the result flag is true and data is non-null; any
                // other response only hides the loading state.
                if (response.isResult && null != response.data){
                    (getView() as CouponPayView?)?.showCoupons(response.data!!)
                }else{
                    (getView() as CouponPayView?)?.hideLoading()
                }
            }
        })
    }

    override fun saveProfile(map: HashMap<String, Any>) {
        (getView() as CouponPayView?)?.showLoadingDialog("加载中...")
        // Both callbacks close the dialog opened above, whichever way the request ends.
        repository.fetchFollowing(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as CouponPayView?)?.showLoading()
                (getView() as CouponPayView?)?.hideLoadingDialog()
            }

            override fun onNext(o: Any?) {
                (getView() as CouponPayView?)?.hideLoadingDialog()
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<CouponPayResult> = o as BaseResponse<CouponPayResult>
                // A false flag or null data falls back to showLoading, the same call the error
                // path makes, and the !! below is reached only after the null check.
                if (response.isResult && null != response.data){
                    (getView() as CouponPayView?)?.showCouponPayResult(response.data!!)
                }else{
                    (getView() as CouponPayView?)?.showLoading()
                }
            }
        })
    }
}
