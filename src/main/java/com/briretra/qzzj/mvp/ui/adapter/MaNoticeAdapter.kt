/*
 * Renders each notice string as HTML in legacy mode, so tags in the text become styled spans in
 * the row's content view; null items are skipped.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R

class MaNoticeAdapter(mDatas: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_mc_notice, mDatas) {
    override fun convert(holder: BaseViewHolder?, item: String?) {
        if(holder != null && item != null) {
            val contentView = holder.getView<TextView>(R.id.item_content)
            contentView.text = HtmlCompat.fromHtml(item, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }
}
