/*
 * Groups key-account data: an is_major_account flag, plus lists of privileges, payment ways and
 * purchasable conditions.
 */
package com.briretra.qzzj.bean.keyaccount

data class MajorAccountInfo(
    val is_major_account: Int,
    val privilegeInfo: List<PrivilegeInfo>,
    val payRechargeWay: List<PayRechargeWay>,
    val MajorAccountCondition: List<MajorAccountCondition>
)
