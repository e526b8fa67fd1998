package app.model

import android.content.Context
import app.api.ApiService
import app.listener.ResultCallback
import com.briretra.qzzj.base.BaseModel
import ea.k_2

/**
 * One request: params pass unchanged, the result reaches observerListener, and provider may be
 * null.
 */
class SettingsModel2 : BaseModel() {

    fun fetchSettings(
        context: Context,
        params: Map<*, *>,
        provider: k_2?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().fetchSettings(params)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
