package repository

import app.api.ApiService
import com.briretra.qzzj.base.BaseResponse
import com.briretra.qzzj.base.mvvm.BaseMvvmModel
import com.briretra.qzzj.base.mvvm.DataResult
import com.briretra.qzzj.bean.user.AvatarRoot
import com.briretra.qzzj.bean.user.User
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Avatar requests: the system avatars to choose from, the user's profile and saving the choice.
 */
class AvatarApi : BaseMvvmModel() {
    private val api = ApiService.getCoroutineApi()

    suspend fun getAvatarRoot(map: HashMap<String, String>): DataResult<BaseResponse<AvatarRoot>> =
        launchRequestForResult { suspendCoroutineUninterceptedOrReturn<BaseResponse<AvatarRoot>> { api.getSysAvatar(map, it) } }

    suspend fun getUser(map: HashMap<String, String>): DataResult<BaseResponse<User>> =
        launchRequestForResult { suspendCoroutineUninterceptedOrReturn<BaseResponse<User>> { api.getPersonalInformation(map, it) } }

    suspend fun submitAvatar(map: HashMap<String, String>): DataResult<BaseResponse<Any?>> =
        launchRequestForResult { suspendCoroutineUninterceptedOrReturn<BaseResponse<Any>> { api.savePic(map, it) } }
}
