/*
 * Sends two ApiService requests from a parameter map and passes each to the inherited
 * subscribeNoDialog with the caller's callback and optional lifecycle transformer.
 */
package app.model

import android.content.Context
import app.api.ApiService
import app.callback.ResultCallback
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer

class FavoriteModel : BaseModel() {

    fun fetchFavorites(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // searchCoupons is also the request behind OrderModel.fetchShipped.
        val api = ApiService.getInstance().searchCoupons(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchFollowing(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().payCouponCertificate(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
