/*
 * Loads a LawRoot through LawModel and shows its list on the attached view. loadCouponDetail opens
 * a loading dialog and sends the map. The callback hides the dialog, then shows the list only when
 * it has entries, and otherwise shows a fixed text on error or the server's msg.
 */
package app.presenter

import android.content.Context
import app.callback.ResultCallback
import app.contract.CouponDetailPresenter
import app.model.LawModel
import app.api.ApiErrorHolder.ApiError
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.law.LawRoot

class LawPresenter(private val mContext: Context) : CouponDetailPresenter() {
    private val repository: LawModel

    override fun loadCouponDetail(map: HashMap<*, *>) {
        if (getView() != null) {
            getView()!!.showLoadingDialog("")
        }

        repository!!.loadCouponDetail(
            mContext,
            map,
            getView()?.bindLifecycle(),
            object : ResultCallback {
                override fun onError(t: ApiError?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    if (getView() != null) {
                        getView()!!.showMessage("请求失败")
                    }
                }

                override fun onNext(value: Any?) {
                    if (getView() != null) {
                        getView()!!.hideLoadingDialog()
                    }
                    // Only the raw BaseResponse type is checked at runtime, so the LawRoot
                    // argument is assumed.
                    val response: BaseResponse<LawRoot> =
                        value as BaseResponse<LawRoot>
                    if (response.isResult) {
                        // All three checks must pass before showItems is called. If data is null,
                        // list is null or list has no entries, the server's msg is shown, the same
                        // result as when isResult is false.
                        if (response.data != null && response.data!!.list != null && response.data!!.list.size > 0) {
                            if (getView() != null) {
                                getView()!!.showItems(response.data!!.list)
                            }
                        } else {
                            if (getView() != null) {
                                getView()!!.showMessage(response.msg)
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView()!!.showMessage(response.msg)
                        }
                    }
                }
            })
    }

    init {
        repository = LawModel()
    }
}
