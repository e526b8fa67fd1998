/*
 * Issues four account, order and payment requests through the inherited launchFlow, each driven by
 * a string parameter map and a pair of caller callbacks. Each public method hands launchFlow a
 * block that calls the shared keyAccountApi, a typed wrapper that forwards the result unchanged,
 * and an error wrapper whose invoke ignores its argument and reports an empty string. All four
 * pass forbidRepeat = true. None of them keeps result state in the ViewModel, so data reaches the
 * caller only through the callbacks.
 */
package com.briretra.qzzj.mvvm.viewmodel

import com.briretra.qzzj.base.mvvm.BaseViewModel
import com.briretra.qzzj.bean.keyaccount.MajorAccountInfo
import com.briretra.qzzj.bean.order.OrderData
import com.briretra.qzzj.bean.pay.JuHeResult
import com.briretra.qzzj.bean.user.User
import java.util.HashMap
import repository.KeyAccountApi

/**
 * 关键账号相关 ViewModel，请求统一经由 [BaseViewModel] 的 launchFlow 发起。
 */
class KeyAccountViewModel : BaseViewModel() {

    /**
     * Created once with the ViewModel and shared by all four request methods.
     */
    private val keyAccountApi = KeyAccountApi()

    /** 获取关键账号详情 */
    fun fetchMajorAccountInfo(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (MajorAccountInfo) -> Unit,
    ) {
        launchFlow(
            {
                keyAccountApi.getMajorAccountInfo(map)
            },
            MajorAccountInfoHandler(resp),
            FetchMajorAccountInfoErrorHandler(error),
            forbidRepeat = true,
        )
    }

    /** 获取订单数据 */
    fun fetchOrderData(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (OrderData) -> Unit,
    ) {
        launchFlow(
            {
                keyAccountApi.getOrderData(map)
            },
            OrderDataHandler(resp),
            FetchOrderDataErrorHandler(error),
            forbidRepeat = true,
        )
    }

    /** 获取用户信息 */
    fun fetchKeyAccountUser(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (User) -> Unit,
    ) {
        launchFlow(
            {
                keyAccountApi.getKeyAccountUser(map)
            },
            KeyAccountUserHandler(resp),
            FetchKeyAccountUserErrorHandler(error),
            forbidRepeat = true,
        )
    }

    /** 提交聚合支付请求 */
    fun submitJuHePayment(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (JuHeResult) -> Unit,
    ) {
        launchFlow(
            {
                // A payment failure reaches the caller as the same empty string as a failed
                // lookup, so the error callback cannot carry the failure reason.
                keyAccountApi.submitJuHePayment(map)
            },
            JuHeResultHandler(resp),
            JuHePaymentErrorHandler(error),
            forbidRepeat = true,
        )
    }

    /**
     * Forwards the MajorAccountInfo unchanged; OrderDataHandler, KeyAccountUserHandler and
     * JuHeResultHandler follow the same pattern for their types.
     */
    private class MajorAccountInfoHandler(
        private val f: (MajorAccountInfo) -> Unit,
    ) : Function1<MajorAccountInfo, Unit> {
        override fun invoke(p1: MajorAccountInfo) {
            f.invoke(p1)
        }
    }

    /** 错误信息不透传，统一以空字符串回调 */
    private class FetchMajorAccountInfoErrorHandler(
        private val f: (String) -> Unit,
    ) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            f.invoke("")
        }
    }

    private class OrderDataHandler(
        private val f: (OrderData) -> Unit,
    ) : Function1<OrderData, Unit> {
        override fun invoke(p1: OrderData) {
            f.invoke(p1)
        }
    }

    /**
     * Same as FetchMajorAccountInfoErrorHandler: p1 is discarded and the callback gets an empty
     * string.
     */
    private class FetchOrderDataErrorHandler(
        private val f: (String) -> Unit,
    ) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            f.invoke("")
        }
    }

    private class KeyAccountUserHandler(
        private val f: (User) -> Unit,
    ) : Function1<User, Unit> {
        override fun invoke(p1: User) {
            f.invoke(p1)
        }
    }

    private class FetchKeyAccountUserErrorHandler(
        private val f: (String) -> Unit,
    ) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            f.invoke("")
        }
    }

    private class JuHeResultHandler(
        private val f: (JuHeResult) -> Unit,
    ) : Function1<JuHeResult, Unit> {
        override fun invoke(p1: JuHeResult) {
            f.invoke(p1)
        }
    }

    /**
     * Discards p1 like the other error wrappers, so payment errors carry no message text.
     */
    private class JuHePaymentErrorHandler(
        private val f: (String) -> Unit,
    ) : Function1<String, Unit> {
        override fun invoke(p1: String) {
            f.invoke("")
        }
    }
}
