/*
 * Groups the effect, used and expired CouponInfo lists, each beside its own Int count; nothing
 * keeps counts matching list sizes.
 */
package com.briretra.qzzj.bean.pay

import java.io.Serializable

data class Coupons(var effect: List<CouponInfo>,
                   var enum: Int,
                   var used: List<CouponInfo>,
                   var unum: Int,
                   var expired: List<CouponInfo>,
                   var xnum:Int,
                   var isClick: Boolean) : Serializable {

}
