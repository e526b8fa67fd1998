package app.model

import android.content.Context
import app.api.ApiService
import app.listener.ResultCallback
import com.briretra.qzzj.base.BaseModel
import ea.k_2

/**
 * Comments and replies are requested with params passed through untouched. The outcome goes to
 * observerListener, and provider may be null.
 */
class CommentModel : BaseModel() {

    fun fetchComments(
        context: Context,
        params: Map<*, *>,
        provider: k_2?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().fetchComments(params)
        subscribeNoDialog(context, api, observerListener, provider)
    }

    fun fetchReplies(
        context: Context,
        params: Map<*, *>,
        provider: k_2?,
        observerListener: ResultCallback
    ) {
        val api = ApiService.getInstance().fetchReplies(params)
        subscribeNoDialog(context, api, observerListener, provider)
    }
}
