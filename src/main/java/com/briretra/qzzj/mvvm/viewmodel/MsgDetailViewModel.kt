/*
 * Loads message-detail notices from MessageRepository through BaseViewModel.launchFlow with the
 * loading indicator shown, and hands the result to caller callbacks.
 */
package com.briretra.qzzj.mvvm.viewmodel

import com.briretra.qzzj.base.mvvm.BaseViewModel
import com.briretra.qzzj.bean.ExchangeNotice
import repository.MessageRepository

class MsgDetailViewModel : BaseViewModel() {

    private val repository = MessageRepository()


    /**
     * The map goes unchanged to repository.load as request parameters. On success resp gets the
     * loaded list; on failure the error details are dropped.
     */
    fun fetchMessageDetail(
        map: HashMap<String, String>,
        error: (String) -> Unit,
        resp: (MutableList<ExchangeNotice>) -> Unit
    ) {
        launchFlow(
            block = {
                repository.load(map)
            },
            onSuccess = {
                resp.invoke(it)
            },
            onError = {
                // callers always receive an empty message
                error.invoke("")
            },
            showLoading = true,
        )
    }
}
