/*
 * Five stateless request methods, each casting its parameter map to string pairs and handing the
 * matching ApiService call, the callback and the optional lifecycle transformer to
 * BaseModel.subscribeNoDialog, so they can be called in any order.
 */
package app.model

import android.content.Context
import com.briretra.qzzj.base.BaseModel
import com.trello.rxlifecycle3.LifecycleTransformer
import app.callback.ResultCallback
import app.api.ApiService

/**
 *  各类列表/操作类请求 Model
 */
class ListRequestModel : BaseModel() {

    fun requestAlbumList(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        // Sends the map to ApiService.checkComment; the cast to Map<String, String> is unchecked,
        // so callers must pass string keys and values, and a wrong entry type is not caught here.
        subscribeNoDialog(context, ApiService.getInstance().checkComment(map as Map<String, String>), callback, provider)
    }

    fun requestFollowList(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        subscribeNoDialog(context, ApiService.getInstance().searchCoupons(map as Map<String, String>), callback, provider)
    }

    fun requestCommentList(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        subscribeNoDialog(context, ApiService.getInstance().rewardComment(map as Map<String, String>), callback, provider)
    }

    fun requestLikeAction(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        // Calls getUnreadNotices, the same endpoint SearchRequestModel.requestTag uses.
        subscribeNoDialog(context, ApiService.getInstance().getUnreadNotices(map as Map<String, String>), callback, provider)
    }

    fun requestRecordList(
        context: Context,
        map: Map<*, *>,
        provider: LifecycleTransformer<*>?,
        callback: ResultCallback
    ) {
        subscribeNoDialog(context, ApiService.getInstance().getPersonalInformation(map as Map<String, String>), callback, provider)
    }
}
