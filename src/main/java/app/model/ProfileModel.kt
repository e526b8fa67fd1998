/*
 * Maps four fetch methods to ApiService requests. Each one casts the parameter map without a
 * runtime check and passes the request, the callback and the optional lifecycle transformer to
 * subscribeNoDialog. No state is shared between the calls.
 */
package app.model

import android.content.Context
import app.api.ApiService
import app.callback.ResultCallback
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer

class ProfileModel : BaseModel() {

    fun fetchDetail(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // The request sent is signIn, so the parameters must match what that call expects.
        val api = ApiService.getInstance().signIn(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchLikes(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().getSignIndex(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchShares(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().getSignDescription(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchBookmarks(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // The same getPersonalInformation request is also sent by ChannelModel and OrderModel.
        val api = ApiService.getInstance().getPersonalInformation(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
