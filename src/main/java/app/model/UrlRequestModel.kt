/*
 * Two stateless requests passed to BaseModel.subscribeNoDialog: one to a URL the caller gives,
 * through fetchByUrl, and one to getMyCertList, each with the map cast unchecked to string pairs.
 */
package app.model

import android.content.Context
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer
import app.callback.ResultCallback
import app.api.ApiService

/**
 *  通用 URL 请求 Model
 */
class UrlRequestModel : BaseModel() {

    fun requestByUrl(
        context: Context,
        url: String,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        // The url is passed on as given, together with the parameter map.
        subscribeNoDialog(context, ApiService.getInstance().fetchByUrl(url, map as Map<String, String>), callback, provider)
    }

    fun requestWithParams(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        subscribeNoDialog(context, ApiService.getInstance().getMyCertList(map as Map<String, String>), callback, provider)
    }
}
