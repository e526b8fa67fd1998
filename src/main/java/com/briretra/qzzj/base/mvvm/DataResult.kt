/*
 * Outcome of a request: a typed response or a failure message.
 */
package com.briretra.qzzj.base.mvvm

sealed class DataResult<out T> {
    data class Success<out T>(val response: T) : DataResult<T>()
    data class Error(val failStr:String):DataResult<Nothing>()
}
