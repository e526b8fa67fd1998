/*
 * Lists statement lines, each with a number built from the adapter position, so position 0 shows
 * "1." next to its text; a null item still gets a number.
 */
package com.briretra.qzzj.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R

class StatementAdapter(mDatas: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_statement, mDatas) {
    override fun convert(holder: BaseViewHolder?, item: String?) {
        if(holder != null) {
            holder.setText(R.id.item_content, item)?.setText(R.id.item_num,(holder.adapterPosition+1).toString() + ".")
        }
    }
}
