package repository

import app.api.ApiService
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.base.mvvm.BaseMvvmModel
import com.briretra.qzzj.base.mvvm.DataResult
import com.briretra.qzzj.bean.keyaccount.MajorAccountInfo
import com.briretra.qzzj.bean.order.OrderData
import com.briretra.qzzj.bean.pay.JuHeResult
import com.briretra.qzzj.bean.user.User
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Key-account (major account) requests: its terms, placing the order, the user's profile and the
 * order's payment state.
 */
class KeyAccountApi : BaseMvvmModel() {
    private val api = ApiService.getCoroutineApi()

    suspend fun getMajorAccountInfo(map: HashMap<String, String>): DataResult<BaseResponse<MajorAccountInfo>> =
        launchRequestForResult { suspendCoroutineUninterceptedOrReturn<BaseResponse<MajorAccountInfo>> { api.getMajorAccountInfo(map, it) } }

    suspend fun getOrderData(map: HashMap<String, String>): DataResult<BaseResponse<OrderData>> =
        launchRequestForResult { suspendCoroutineUninterceptedOrReturn<BaseResponse<OrderData>> { api.payMajorAccount(map, it) } }

    suspend fun getKeyAccountUser(map: HashMap<String, String>): DataResult<BaseResponse<User>> =
        launchRequestForResult { suspendCoroutineUninterceptedOrReturn<BaseResponse<User>> { api.getPersonalInformation(map, it) } }

    suspend fun submitJuHePayment(map: HashMap<String, String>): DataResult<BaseResponse<JuHeResult>> =
        launchRequestForResult { suspendCoroutineUninterceptedOrReturn<BaseResponse<JuHeResult>> { api.queryMajorAccountOrder(map, it) } }
}
