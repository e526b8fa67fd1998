/*
 * Runs a suspend request and wraps its BaseResponse in a DataResult: Success when isResult()
 * holds, otherwise Error with msg.
 */
package com.briretra.qzzj.base.mvvm

import com.briretra.qzzj.base.BaseResponse
import kotlin.coroutines.cancellation.CancellationException

open class BaseMvvmModel {

    suspend inline fun <T> launchRequestForResult(callback: suspend () -> Any?): DataResult<T> {
        return try {
            val response = callback.invoke() as BaseResponse<*>
            if (response.isResult()) {
                DataResult.Success(response as T)
            } else {
                DataResult.Error(response.msg)
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of becoming an Error.
            throw e
        } catch (e: Exception) {
            // Any other exception, including a failed cast to BaseResponse, becomes a generic
            // Error.
            DataResult.Error("请求异常")
        }
    }
}
