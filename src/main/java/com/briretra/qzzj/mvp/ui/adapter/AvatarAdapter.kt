/*
 * Shows each AvatarInfo as an image loaded from urlPrefix plus its avatar path, with a check mark
 * on entries whose isClicked is true.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.user.AvatarInfo

/**
 *Desc: 头像列表视图适配器
 */
class AvatarAdapter(mAvatars: MutableList<AvatarInfo>) :
    BaseQuickAdapter<AvatarInfo, BaseViewHolder>(R.layout.item_list_avatar, mAvatars) {

    /**
     * Read on every bind, so set it before rows bind or refresh them after changing it.
     */
    var urlPrefix:String = ""

    override fun convert(helper: BaseViewHolder?, info: AvatarInfo?) {
        if (helper == null || info == null) {
            return
        }

        val avatarView = helper.getView<ImageView>(R.id.mAvatarView)
        val rightView = helper.getView<ImageView>(R.id.mChooseView)

        ImageLoader.display(urlPrefix + info.avatar,avatarView)

        // Set both ways because recycled rows keep the earlier item's visibility.
        rightView.visibility = if (info.isClicked) {
            View.VISIBLE
        } else {
            View.GONE
        }

    }
}
