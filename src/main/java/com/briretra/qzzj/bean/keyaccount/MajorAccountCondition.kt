package com.briretra.qzzj.bean.keyaccount

/**
 * price is a String, not a number; parse it before doing arithmetic.
 */
data class MajorAccountCondition(
    val product_type: String,//商品type
    val product_id: String,//商品id
    val price: String,//商品⾦额
    val icon: String,//图标url
    val name: String,//商品名称
    val tip: String,//提示
    val is_fill: Int,//是否填充
)
