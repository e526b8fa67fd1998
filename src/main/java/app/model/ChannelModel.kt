/*
 * Wraps four ApiService requests behind fetch methods. Each one casts its untyped map to
 * Map<String, String>, gets the request from the ApiService singleton, and passes it with the
 * callback and the optional lifecycle transformer to the inherited subscribeNoDialog. The methods
 * share no state and can be called in any order.
 */
package app.model

import android.content.Context
import app.api.ApiService
import app.callback.ResultCallback
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer
import java.util.HashMap

class ChannelModel : BaseModel() {

    fun fetchChannels(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // Generics are erased, so this cast is not checked at runtime and non-String entries are
        // not rejected here.
        val api = ApiService.getInstance().getTimestoreInfo(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchChannelsByMap(
        context: Context,
        map: HashMap<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().getDiskState(map as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchSubscriptions(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // This request is also used by OrderModel.fetchRefunds and ProfileModel.fetchBookmarks.
        val api = ApiService.getInstance().getPersonalInformation(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchRecommended(
        context: Context,
        map: HashMap<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().payTime(map as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
