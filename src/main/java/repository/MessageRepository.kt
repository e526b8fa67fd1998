package repository

import app.api.ApiService
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.base.mvvm.BaseMvvmModel
import com.briretra.qzzj.base.mvvm.DataResult
import com.briretra.qzzj.bean.ExchangeNotice
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Loads the detail list of a notice message (the traffic exchange notices).
 */
class MessageRepository : BaseMvvmModel() {
    private val api = ApiService.getCoroutineApi()

    suspend fun load(map: HashMap<String, String>): DataResult<BaseResponse<MutableList<ExchangeNotice>>> =
        launchRequestForResult { suspendCoroutineUninterceptedOrReturn<BaseResponse<MutableList<ExchangeNotice>>> { api.getTrafficExchangeNotice(map, it) } }
}
