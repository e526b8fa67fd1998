/*
 * Sends one of two verification requests from ApiService, built from an unchecked cast of the
 * parameter map, and subscribes to it through subscribeNoDialog with the caller's callback and
 * optional lifecycle transformer.
 */
package app.model

import android.content.Context
import app.api.ApiService
import app.callback.ResultCallback
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer

class UserModel : BaseModel() {

    fun fetchProfileInfo(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().verifySerialNo(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchProfileStats(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // The pattern matches fetchProfileInfo, and only the ApiService request differs.
        val api = ApiService.getInstance().verifyHash(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
