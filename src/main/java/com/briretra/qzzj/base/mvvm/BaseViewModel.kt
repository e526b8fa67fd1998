package com.briretra.qzzj.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briretra.qzzj.base.BaseResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs a repository request in viewModelScope and hands the response's data to onSuccess, or
 * the failure text to onError. With forbidRepeat a request is dropped while the same request
 * (the same call in the code) is still running (its callbacks may start the next one); with
 * showLoading, loading is true while it runs.
 */
open class BaseViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    private val repeatJobs = HashMap<Class<*>, Job>()

    fun <T> launchFlow(
        block: suspend () -> DataResult<BaseResponse<T>>,
        onSuccess: (T) -> Unit,
        onError: (String) -> Unit,
        showLoading: Boolean = false,
        forbidRepeat: Boolean = false,
    ) {
        if (forbidRepeat && repeatJobs[block.javaClass]?.isActive == true) {
            return
        }
        val job = viewModelScope.launch {
            if (showLoading) loading.value = true
            val result = block()
            if (forbidRepeat) repeatJobs.remove(block.javaClass)
            when (result) {
                is DataResult.Success -> onSuccess(result.response.data)
                is DataResult.Error -> onError(result.failStr)
            }
            if (showLoading) loading.value = false
        }
        if (forbidRepeat) {
            repeatJobs[block.javaClass] = job
        }
    }
}
