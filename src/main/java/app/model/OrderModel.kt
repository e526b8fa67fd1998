/*
 * Exposes six fetch methods, and each one casts its map to Map<String, String>, gets a request
 * from the ApiService singleton, and subscribes to it through subscribeNoDialog with the caller's
 * ResultCallback and nullable lifecycle transformer. The methods keep no state, so calls are
 * independent and may run in any order.
 */
package app.model

import android.content.Context
import app.api.ApiService
import app.callback.ResultCallback
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer

class OrderModel : BaseModel() {

    fun fetchPending(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // Because of erasure the cast is unchecked, and wrong entry types are not caught on this
        // line.
        val api = ApiService.getInstance().getCertificateInfo(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchPaid(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().queryCertificateOrder(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchShipped(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // FavoriteModel.fetchFavorites uses this same searchCoupons request, so a change to its
        // parameters affects both.
        val api = ApiService.getInstance().searchCoupons(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchDone(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().queryCouponOrder(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchCancelled(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().payCertificate(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchRefunds(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // ChannelModel.fetchSubscriptions and ProfileModel.fetchBookmarks use this same request.
        val api = ApiService.getInstance().getPersonalInformation(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
