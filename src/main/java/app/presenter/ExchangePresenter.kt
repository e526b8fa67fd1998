/*
 * Loads a list of ExchangeInfo entries through SettingsModel2 while a loading dialog is shown, and
 * feeds the results to the view cast to CountListView. A non-empty list goes to showItems.
 * Otherwise the view gets a numeric code: 1003 after a transport error, and 1001 for a false flag
 * or an empty or missing list.
 */
package app.presenter

import android.content.Context

import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.exchange.ExchangeInfo
import com.briretra.qzzj.bean.exchange.ExchangeRoot

import app.api.ApiErrorHolder
import app.callback.ResultCallback
import app.contract.CountListView
import app.contract.OrderPresenter
import app.model.SettingsModel2

class ExchangePresenter constructor(mContext: Context): OrderPresenter()  {
    private val context:Context = mContext

    private val repository = SettingsModel2()

    override fun loadOrders(map: HashMap<String, Any>) {
        (getView() as CountListView?)?.showLoadingDialog("")
        // Each callback first closes the dialog opened above, before it reports a result.
        repository.fetchSettings(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as CountListView?)?.hideLoadingDialog()
                (getView() as CountListView?)?.showCount(1003)
            }

            override fun onNext(o: Any?) {
                (getView() as CountListView?)?.hideLoadingDialog()
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<ExchangeRoot> = o as BaseResponse<ExchangeRoot>

                if (response.isResult){
                    // aData may be absent in a successful response; that case reports 1001
                    // like an empty list.
                    val list:List<ExchangeInfo>? = response.aData?.list
                    // A list of size 0 takes the same 1001 path as a null list, so showItems never
                    // receives an empty list.
                    if (null != list && list.size > 0){
                        getView().showItems(list)
                    }else{
                        (getView() as CountListView?)?.showCount(1001)
                    }
                }else{
                    (getView() as CountListView?)?.showCount(1001)
                }
            }
        })
    }

}
