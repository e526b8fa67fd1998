/*
 * Runs three avatar-related network requests through the inherited launchFlow, each driven by a
 * string parameter map and a pair of caller callbacks. Each public method gives launchFlow three
 * things: a block that calls the shared avatarApi, a wrapper that forwards the result unchanged,
 * and an error wrapper that drops the message and reports an empty string. All three pass
 * forbidRepeat = true.
 */
package com.briretra.qzzj.mvvm.viewmodel

import com.briretra.qzzj.base.mvvm.BaseViewModel
import com.briretra.qzzj.bean.user.AvatarRoot
import com.briretra.qzzj.bean.user.User
import java.util.HashMap
import repository.AvatarApi

/**
 * 头像相关 ViewModel，请求统一经由 [BaseViewModel] 的 launchFlow 发起。
 */
class AvatarViewModel : BaseViewModel() {

    /**
     * Created once with the ViewModel and shared by all three request methods.
     */
    private val avatarApi = AvatarApi()

    /** 获取 [AvatarRoot] 数据 */
    fun fetchAvatarRoot(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (AvatarRoot) -> Unit,
    ) {
        launchFlow(
            {
                avatarApi.getAvatarRoot(map)
            },
            AvatarRootHandler(resp),
            FetchAvatarErrorHandler(error),
            forbidRepeat = true,
        )
    }

    /** 获取用户信息 */
    fun fetchUser(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (User) -> Unit,
    ) {
        launchFlow(
            {
                avatarApi.getUser(map)
            },
            UserHandler(resp),
            FetchAvatarUserErrorHandler(error),
            forbidRepeat = true,
        )
    }

    /** 提交头像相关请求，结果原样回调 */
    fun submitAvatar(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (Any?) -> Unit,
    ) {
        launchFlow(
            {
                // The result type is Any?, so a null or any other payload reaches resp without a
                // cast or check.
                avatarApi.submitAvatar(map)
            },
            AvatarSubmitHandler(resp),
            AvatarSubmitErrorHandler(error),
            forbidRepeat = true,
        )
    }

    /**
     * Passes the fetched AvatarRoot to the caller's callback unchanged; UserHandler and
     * AvatarSubmitHandler follow the same forwarding pattern for their types.
     */
    private class AvatarRootHandler(
        private val f: (AvatarRoot) -> Unit,
    ) : Function1<AvatarRoot, Unit> {
        override fun invoke(p1: AvatarRoot) {
            f.invoke(p1)
        }
    }

    /** 错误信息不透传，统一以空字符串回调 */
    private class FetchAvatarErrorHandler(
        private val f: (String) -> Unit,
    ) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            f.invoke("")
        }
    }

    private class UserHandler(
        private val f: (User) -> Unit,
    ) : Function1<User, Unit> {
        override fun invoke(p1: User) {
            f.invoke(p1)
        }
    }

    /**
     * Like FetchAvatarErrorHandler, it ignores p1, so a failed user fetch reaches the caller only
     * as an empty string.
     */
    private class FetchAvatarUserErrorHandler(
        private val f: (String) -> Unit,
    ) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            f.invoke("")
        }
    }

    private class AvatarSubmitHandler(
        private val f: (Any?) -> Unit,
    ) : Function1<Any?, Unit> {
        override fun invoke(p1: Any?) {
            f.invoke(p1)
        }
    }

    private class AvatarSubmitErrorHandler(
        private val f: (String) -> Unit,
    ) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            f.invoke("")
        }
    }
}
