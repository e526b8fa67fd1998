/*
 * Asks a HistoryModel about currency sufficiency and reports the outcome through the view's
 * showCurrencyCheck. A transport error and a response without data both lead to
 * showCurrencyCheck(null), so the view has to treat null as the no-answer case.
 */
package app.presenter

import android.content.Context

import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.pay.CheckUploadOrExportCurrency

import app.api.ApiErrorHolder
import app.callback.ResultCallback
import app.contract.CouponListPresenter
import app.model.HistoryModel

class CurrencyCheckPresenter constructor(mContext: Context): CouponListPresenter()  {
    private val context:Context = mContext

    private val repository = HistoryModel()

    override fun loadCouponList(map: HashMap<String, Any>) {
        repository.fetchHistory(context, map, getView().bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError) {
                getView().showCurrencyCheck(null)
            }

            override fun onNext(o1: Any?) {
                // Returns before the cast when no view is attached, so no result is delivered
                // after the view is gone.
                if (null == getView())
                    return
                @Suppress("UNCHECKED_CAST")
                val response = o1 as BaseResponse<CheckUploadOrExportCurrency>
                // The flag is written onto the data object before it is shown; when data is null,
                // the elvis branch reports null instead.
                val check = response.data
                // The response's result flag tells whether the currency suffices
                check?.also {
                    it.isEnough = response.isResult
                    getView().showCurrencyCheck(it)
                } ?: getView().showCurrencyCheck(null)
            }
        })
    }
}
