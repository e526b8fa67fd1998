package com.briretra.qzzj.bean.keyaccount

/**
 * Equality compares icon, name and tip together, as with any data class.
 */
data class PrivilegeInfo(
    val icon: String,//特权icon
    val name: String,//特权名称
    val tip: String,//特权提示
)
