/*
 * Shows one line per mobile check item. The line gives the check's name, then either its pass text
 * in the B7B8BC color or its fail text in the 333 color, chosen by isPass.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.mobile.MobileCheck

/**
 * @Description 手机综合核验
 */

class MobileCheckAdapter(private val appContext: Context, mDatas: List<MobileCheck>) :
    BaseQuickAdapter<MobileCheck, BaseViewHolder>(R.layout.item_mobile_check_layout, mDatas) {

    /**
     * Both branches set text and color together, so a recycled row never shows one check's result
     * with the other state's color. A null holder or a null check binds nothing.
     */
    override fun convert(holder: BaseViewHolder?, check: MobileCheck?) {
        if (holder != null && check != null) {
            val nameView = holder.getView<TextView>(R.id.item_check_name)
            val resultView = holder.getView<TextView>(R.id.item_check_result)
            nameView.setText(check.name)
            if(check.isPass) {
                resultView.setText(check.pass)
                resultView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B7B8BC))
            } else {
                resultView.setText(check.fail)
                resultView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_333))
            }
        }
    }
}
