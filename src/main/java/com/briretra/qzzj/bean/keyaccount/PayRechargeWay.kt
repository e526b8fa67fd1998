/*
 * One payment option with its numeric pay_type, display name, note and icon string.
 */
package com.briretra.qzzj.bean.keyaccount

data class PayRechargeWay(
    val pay_type: Int,
    val pay_name: String,//支付名
    val note: String,//备注
    val icon: String,
)
