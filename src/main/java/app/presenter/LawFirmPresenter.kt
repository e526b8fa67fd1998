/*
 * Sends two requests through a CommentModel, each inside a loading dialog, and passes the outcome
 * to the view cast to LawFirmView. loadList calls fetchComments and shows the returned
 * LawFirmInfo, or calls hideProgress when there is none. loadDetail calls fetchReplies and checks
 * only the result flag: it calls showLawEmpty on success, and otherwise shows the server message
 * or a fixed text after a transport error.
 */
package app.presenter

import android.content.Context

import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.law.LawFirmInfo

import app.api.ApiErrorHolder
import app.callback.ResultCallback
import app.contract.DetailRequestPresenter
import app.contract.LawFirmView
import app.model.CommentModel

class LawFirmPresenter constructor(mContext: Context): DetailRequestPresenter() {
    private val context:Context = mContext

    private val repository = CommentModel()

    override fun loadList(map: HashMap<String, Any>) {
        (getView() as LawFirmView?)?.showLoadingDialog("加载中...")
        // Every path out of this request closes the dialog first, whether it ends in an error, a
        // failure or a success.
        repository.fetchComments(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as LawFirmView?)?.hideLoadingDialog()
                (getView() as LawFirmView?)?.hideProgress()
            }

            override fun onNext(o: Any?) {
                (getView() as LawFirmView?)?.hideLoadingDialog()
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<LawFirmInfo> = o as BaseResponse<LawFirmInfo>
                // A false flag or null data ends here with hideProgress, so the !! below runs only
                // on non-null data.
                if (!response.isResult || null == response.data){
                    (getView() as LawFirmView?)?.hideProgress()
                    return
                }
                (getView() as LawFirmView?)?.showLawFirm(response.data!!)
            }
        })
    }

    override fun loadDetail(map: HashMap<String, Any>) {
        (getView() as LawFirmView?)?.showLoadingDialog("加载中...")
        repository.fetchReplies(context, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(e: ApiErrorHolder.ApiError?) {
                (getView() as LawFirmView?)?.hideLoadingDialog()
                (getView() as LawFirmView?)?.showLawMessage("资料提交失败")
            }

            override fun onNext(o: Any?) {
                (getView() as LawFirmView?)?.hideLoadingDialog()
                @Suppress("UNCHECKED_CAST")
                val response:BaseResponse<LawFirmInfo> = o as BaseResponse<LawFirmInfo>
                // The LawFirmInfo payload is never read here; only the flag chooses between
                // showLawEmpty and the response's msg.
                if (response.isResult) {
                    (getView() as LawFirmView?)?.showLawEmpty()
                }else{
                    (getView() as LawFirmView?)?.showLawMessage(response.msg)
                }
            }
        })
    }

}
