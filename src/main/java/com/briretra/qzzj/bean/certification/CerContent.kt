package com.briretra.qzzj.bean.certification

/** One point on a certificate offer: a title and its text, both may hold `<font>` markup. */
data class CerContent(val title: String, val content: String)
