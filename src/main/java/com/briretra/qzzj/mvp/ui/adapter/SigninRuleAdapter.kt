/*
 * Lists sign-in rules and numbers each row from its adapter position plus one, so the first rule
 * shows "1" beside its text; null items are skipped.
 */
package com.briretra.qzzj.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R

class SigninRuleAdapter(mDatas: List<String>): BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_list_signin_rule, mDatas){
    override fun convert(holder: BaseViewHolder?, item: String?) {
        if(holder != null && item != null) {
            holder.setText(R.id.item_rule_num, (holder.adapterPosition+1).toString())
                .setText(R.id.item_rule_content, item)
        }
    }
}
