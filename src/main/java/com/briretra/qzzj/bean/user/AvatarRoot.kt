/*
 * Groups avatar entries with an image URL string and a page count.
 */
package com.briretra.qzzj.bean.user

data class AvatarRoot(
    var list: List<AvatarInfo>,
    var imageUrl: String,
    var page_count: Int
)
