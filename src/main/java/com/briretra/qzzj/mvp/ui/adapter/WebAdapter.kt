/*
 * Shows each WebInfo as three labeled lines: "序号：" before the id, "标题：" before the title and "链接："
 * before the url. The labels are joined by string concatenation, so a null field would show as
 * "null".
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.file.WebInfo

class WebAdapter(mDatas: List<WebInfo>): BaseQuickAdapter<WebInfo, BaseViewHolder>(R.layout.item_list_web, mDatas) {
    override fun convert(holder: BaseViewHolder?, info: WebInfo?) {
        if(holder != null && info!=null) {
            val idView = holder.getView<TextView>(R.id.item_id)
            val nameView = holder.getView<TextView>(R.id.item_name)
            val urlView = holder.getView<TextView>(R.id.item_url)
            idView.text = "序号：" + info.id
            nameView.text = "标题：" + info.title
            urlView.text = "链接：" + info.url
        }
    }
}
