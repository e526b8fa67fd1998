/*
 * Holds one coupon record as a mutable, Serializable data class; its generated equals and hashCode
 * compare every field, isClick included.
 */
package com.briretra.qzzj.bean.pay

import java.io.Serializable

/**
 * Times are kept as raw Strings and never parsed here, so any format checks fall to callers.
 */
data class CouponInfo(var id: Int,
                      var member_id: Int,
                      var start_time: String,
                      var end_time: String,
                      var status:Int,
                      var certificate_id:Int,
                      var coupon_order_id:String,
                      var add_time:String,
                      var update_time:String,
                      var file_type:String,
                      var file_id:String,
                      var certificate_type:String,
                      var isClick: Boolean):Serializable {

}
