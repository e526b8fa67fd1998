package app.presenter

import android.content.Context
import app.api.ApiErrorHolder.ApiError
import app.callback.ResultCallback
import app.contract.FourStepPresenter
import app.model.ChannelModel
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.bean.storage.StorageInfo
import com.briretra.qzzj.bean.storage.StorageResult
import com.briretra.qzzj.bean.user.User

/**
 * Renewal of the storage period: loads the plans, buys one with coins, then refreshes the user
 * and the storage state before the screen reports the purchase.
 */
class AccountPresenter2(private val mContext: Context) : FourStepPresenter() {
    private val repository = ChannelModel()

    override fun loadVersionInfo(map: HashMap<String, String>) {
        repository.fetchChannels(mContext, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(t: ApiError?) {
                getView()?.showLoadFailed()
            }

            override fun onNext(value: Any?) {
                val response = value as BaseResponse<StorageInfo>
                if (response.isResult && response.data != null) {
                    getView()?.showStorageInfo(response.data)
                } else {
                    getView()?.showLoadFailed()
                }
            }
        })
    }

    /**
     * After a purchase: the new storage state, or the purchase still counts when it cannot load.
     */
    override fun loadMemberInfo(map: HashMap<String, String>) {
        repository.fetchChannelsByMap(mContext, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(t: ApiError?) {
                getView()?.hideLoading()
            }

            override fun onNext(value: Any?) {
                val response = value as BaseResponse<StorageResult>
                if (response.isResult && response.data != null) {
                    getView()?.showStorage(response.data)
                } else {
                    getView()?.hideLoading()
                }
            }
        })
    }

    /**
     * After a purchase: the user with the coins left, or the purchase is reported without it.
     */
    override fun loadStatement(map: HashMap<String, String>) {
        repository.fetchSubscriptions(mContext, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(t: ApiError?) {
                getView()?.showDone()
            }

            override fun onNext(value: Any?) {
                val response = value as BaseResponse<User>
                if (response.isResult && response.data != null) {
                    getView()?.showUser(response.data)
                } else {
                    getView()?.showDone()
                }
            }
        })
    }

    override fun purchasePlan(map: HashMap<String, String>) {
        repository.fetchRecommended(mContext, map, getView()?.bindLifecycle(), object : ResultCallback {
            override fun onError(t: ApiError?) {
                getView()?.showRetry()
            }

            override fun onNext(value: Any?) {
                val response = value as BaseResponse<*>
                if (response.isResult) {
                    getView()?.showEmpty()
                } else {
                    getView()?.showRetry()
                }
            }
        })
    }
}
