/*
 * Sends two ApiService requests built from a cast parameter map and hands each to
 * subscribeNoDialog along with the callback and the nullable lifecycle transformer.
 */
package app.model

import android.content.Context
import app.api.ApiService
import app.callback.ResultCallback
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer

class CommentModel : BaseModel() {

    fun fetchComments(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().getCooperationIndex(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchReplies(
        context: Context,
        params: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        observerListener: ResultCallback
    ) {
        // The call follows the same pattern as fetchComments, and the cast is unchecked in the
        // same way.
        val api = ApiService.getInstance().submitOfficeInfo(params as Map<String, String>)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
