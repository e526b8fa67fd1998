/*
 * Shows each rule string of the list in the item_rule_content text of an item_list_rule row; a
 * null item is passed to setText as it is.
 */
package com.briretra.qzzj.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R

class InviteRuleAdapter(datas: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_rule, datas) {
    override fun convert(holder: BaseViewHolder?, item: String?) {
        if(holder != null) {
            holder.setText(R.id.item_rule_content, item)
        }
    }
}
