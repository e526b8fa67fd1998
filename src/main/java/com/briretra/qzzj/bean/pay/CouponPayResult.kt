/*
 * Carries a flat set of String fields as a mutable data class that, unlike the coupon classes,
 * does not implement Serializable.
 */
package com.briretra.qzzj.bean.pay

/**
 * member_id is a String here but an Int in CouponInfo, so values moved between them need
 * converting.
 */
data class CouponPayResult(var member_id: String,
                            var file_type: String,
                            var file_id: String,
                            var version: String,
                            var signer: String,
                            var identity: String,
                            var sign_key: String,
                            var type: String,
                            var time: String,
                            var serial: String,
                            var audit: String,
                            var target: String) {
}
