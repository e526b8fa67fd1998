/*
 * Holds storage count, currency, total cost, their display texts and an isEnough flag, all mutable
 * and Serializable.
 */
package com.briretra.qzzj.bean.pay

import java.io.Serializable

data class CheckUploadOrExportCurrency(
    var storage_num: Int,//剩余存储数
    var costRule: String,//说明
    var currency: Int,
    var currencyText: String,
    var cost: Int,//当前所需总消费
    var tip: String,
    var costText: String,
    var isEnough: Boolean
):Serializable
