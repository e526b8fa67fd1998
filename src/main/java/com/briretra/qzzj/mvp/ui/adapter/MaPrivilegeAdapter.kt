/*
 * Binds each PrivilegeInfo to a row: the icon is loaded through ImageLoader, and the name and tip
 * go to their text views. Rows with a null item are skipped.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.keyaccount.PrivilegeInfo

class MaPrivilegeAdapter(mData: List<PrivilegeInfo>): BaseQuickAdapter<PrivilegeInfo, BaseViewHolder>(R.layout.item_ma_privilege, mData) {

    /**
     * Holds the same list object that was handed to the base adapter.
     */
    private val privileges = mData

    override fun convert(holder: BaseViewHolder?, info: PrivilegeInfo?) {
        if(holder != null && info != null) {
            val iconView = holder.getView<ImageView>(R.id.item_icon)
            val contentView = holder.getView<TextView>(R.id.item_content)
            val tipsView = holder.getView<TextView>(R.id.item_tips)
            ImageLoader.loadIcon(info.icon, iconView)
            contentView.text = info.name
            tipsView.text = info.tip
        }
    }
}
