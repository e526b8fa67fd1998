/*
 * Turns a parameter map into one of two ApiService requests and subscribes to it through
 * subscribeNoDialog, which delivers results to the given ResultCallback.
 */
package app.model

import android.content.Context
import app.api.ApiService
import app.callback.ResultCallback
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer

class FeedbackModel : BaseModel() {

    fun submitFeedback(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().uploadExportLog(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun submitReport(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // The map is cast unchecked, so nothing here checks that its entries are strings.
        val api = ApiService.getInstance().getExportLog(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
