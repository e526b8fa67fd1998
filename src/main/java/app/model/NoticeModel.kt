/*
 * Casts the map and subscribes to the getWebPageSetting request through the inherited
 * subscribeNoDialog, reporting the result to the callback.
 */
package app.model

import android.content.Context
import app.api.ApiService
import app.callback.ResultCallback
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer

class NoticeModel : BaseModel() {

    fun fetchNotices(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().getWebPageSetting(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
