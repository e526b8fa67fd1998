/*
 * Loads banner entries through NoticeModel and passes them to the view cast to ListActionView.
 * Each callback first calls hideLoadingDialog. A transport error, a false result flag, or a
 * missing or empty banner list all end in showEmpty, so showItems only receives a list with at
 * least one entry.
 */
package app.presenter

import android.content.Context

import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.WebBannerInfo
import com.briretra.qzzj.bean.WebBannerItem

import app.api.ApiErrorHolder
import app.callback.ResultCallback
import app.contract.ListActionView
import app.contract.TaskPresenter
import app.model.NoticeModel

class WebBannerPresenter constructor(mContext: Context): TaskPresenter() {
    private val context:Context = mContext

    private val repository = NoticeModel()

    override fun runTask(map: HashMap<String, Any>) {
        // Unlike most methods in these presenters, this one opens no loading dialog before the
        // request, although both callbacks call hideLoadingDialog.
        repository.fetchNotices(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?){
                (getView() as ListActionView?)?.hideLoadingDialog()
                (getView() as ListActionView?)?.showEmpty()
            }

            override fun onNext(o: Any?) {
                (getView() as ListActionView?)?.hideLoadingDialog()
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<WebBannerItem> = o as BaseResponse<WebBannerItem>
                // A false flag returns early, before the payload's banner list is read.
                if (!response.isResult) {
                    (getView() as ListActionView?)?.showEmpty()
                    return
                }

                val list:List<WebBannerInfo>? = response.data.banner

                // A null or zero-size banner list falls back to showEmpty, the same outcome as a
                // failed request.
                if (null != list && list.size > 0){
                    (getView() as ListActionView?)?.showItems(list)
                }else{
                    (getView() as ListActionView?)?.showEmpty()
                }
            }
        })
    }

}
