/*
 * Holds one avatar image string and whether it has been clicked.
 */
package com.briretra.qzzj.bean.user

data class AvatarInfo(
    var avatar: String,
    var isClicked: Boolean
)
