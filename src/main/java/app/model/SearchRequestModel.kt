/*
 * Three stateless requests, each casting the parameter map to string pairs and passing an
 * ApiService call to BaseModel.subscribeNoDialog with the callback and the optional lifecycle
 * transformer.
 */
package app.model

import android.content.Context
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer
import app.callback.ResultCallback
import app.api.ApiService

/**
 *  搜索相关请求 Model
 */
class SearchRequestModel : BaseModel() {

    fun requestSearch(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        // requestSearch calls getReadNotices and requestRank calls markNoticeRead. The cast is
        // unchecked, so callers must pass string keys and values.
        subscribeNoDialog(context, ApiService.getInstance().getReadNotices(map as Map<String, String>), callback, provider)
    }

    fun requestRank(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        subscribeNoDialog(context, ApiService.getInstance().markNoticeRead(map as Map<String, String>), callback, provider)
    }

    fun requestTag(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        subscribeNoDialog(context, ApiService.getInstance().getUnreadNotices(map as Map<String, String>), callback, provider)
    }
}
