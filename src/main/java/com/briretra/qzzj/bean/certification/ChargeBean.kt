package com.briretra.qzzj.bean.certification

/**
 * Mutable charge option: type, name, price text, numeric price and single flag.
 */
data class ChargeBean(
    var type:Int,
    var collectName: String,
    var priceStr:String,
    var price:Int,
    var isSingle:Boolean
)
