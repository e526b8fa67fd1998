package com.briretra.qzzj.bean

/**
 * Notice data made of a title, content lines and tip lines.
 */
data class ExchangeNotice(
    val title:String,
    val content:List<String>,
    val tip:List<String>
)
