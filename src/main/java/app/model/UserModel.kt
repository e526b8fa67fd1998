package app.model

import android.content.Context
import app.api.ApiService
import app.listener.ResultCallback
import com.briretra.qzzj.base.BaseModel
import ea.k_2

/**
 * Both calls forward params unchanged to the ApiService singleton and report only through
 * observerListener. provider may be null.
 */
class UserModel : BaseModel() {

    fun fetchProfileInfo(
        context: Context,
        params: Map<*, *>,
        provider: k_2?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().fetchProfileInfo(params)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchProfileStats(
        context: Context,
        params: Map<*, *>,
        provider: k_2?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().fetchProfileStats(params)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
