/*
 * Renders each string as HTML in one TextView using legacy mode, where block tags are separated by
 * blank lines. ExchangeNoticeAdapter feeds it notice lines, and an empty string gives an empty
 * row.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R

class ContentAdapter(datas: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_content, datas) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        if (helper != null && item != null) {
            helper.getView<TextView>(R.id.item_content).text = HtmlCompat.fromHtml(item, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
    }


}
