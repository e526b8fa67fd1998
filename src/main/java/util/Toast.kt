package util

import app.util.ToastUtils

/** Shows this text as a toast. */
fun String.toast() = ToastUtils.showToastText(this)
