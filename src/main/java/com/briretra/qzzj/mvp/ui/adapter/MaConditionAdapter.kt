/*
 * Lists the conditions for opening a major account, each with an icon, a name, a tip and an action
 * button. convert styles the button by one of three cases and fixes the matching request code for
 * its click. The click goes through onConditionClick to the one listener set by
 * setConditionClickListener, and nothing is reported until that listener is set. Tips that start
 * with the consumption prefix have the amount after the prefix colored by highlightConsumeText.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.keyaccount.MajorAccountCondition

class MaConditionAdapter(mDatas: List<MajorAccountCondition>) : BaseQuickAdapter<MajorAccountCondition, BaseViewHolder>(R.layout.item_ma_condition, mDatas) {

    /**
     * Null until setConditionClickListener is called; while it is null, the safe calls drop every
     * click.
     */
    private var listener: ConditionClickListener? = null
    private val mDatas = mDatas
    /**
     * Tip prefix that marks a consumption line; both the startsWith check in convert and the span
     * start in highlightConsumeText depend on this exact text.
     */
    private val consumePrefix = "当前消费："

    interface ConditionClickListener {
        /**
         * 开通条件点击事件
         * @param type     1：充值商品   2：客服协助开通  3：未满足
         * @param product_id  商品类型，为空时为 "0"
         */
        fun onConditionClick(type : Int ,product_id: String?)
    }

    /**
     * Reports the clicked button's code together with the item's product_type, sending "0" in its
     * place when product_type is null, as the listener's documented contract states.
     */
    private fun onConditionClick(info: MajorAccountCondition, adapter: MaConditionAdapter, type: Int, view: View) {
        if (info.product_type != null) {
            adapter?.listener?.onConditionClick(type, info?.product_type)
        } else {
            adapter?.listener?.onConditionClick(type, "0")
        }
    }

    /**
     * Colors the text between the prefix and the last character. Example: for "当前消费：100元" the
     * prefix ends at index 5 and the span covers indices 5 to 7, "100", leaving the final "元"
     * uncolored. When the text is only the prefix, the end falls before the start, setSpan throws,
     * and the catch shows the plain text instead. Text without the prefix is left untouched.
     */
    private fun highlightConsumeText(view: TextView, txt: String) {
        try {
            val index = txt.indexOf(consumePrefix)
            if(index != -1) {
                val spannableString = SpannableString(txt)
                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_font_007aff))
                spannableString.setSpan(colorSpan, index + consumePrefix.length, txt.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                view.text = spannableString
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view.text = txt
        }
    }

    override fun convert(holder: BaseViewHolder?, info: MajorAccountCondition?) {
        if(holder != null && info != null) {
            val iconView = holder.getView<ImageView>(R.id.item_icon)
            val contentView = holder.getView<TextView>(R.id.item_content)
            val tipsView = holder.getView<TextView>(R.id.item_tips)
            val payView = holder.getView<TextView>(R.id.item_pay)
            ImageLoader.loadIcon(info.icon, iconView)
            contentView.text = info.name
            val tipStr = info.tip
            if (tipStr.startsWith(consumePrefix)) {
                highlightConsumeText(tipsView, tipStr)
            } else {
                tipsView.text = tipStr
            }
            // Each branch below sets color, text, background and size, so a recycled row keeps
            // none of the previous item's button styling; the two-line label uses 9sp, while the
            // other two cases use 12sp.
            var requestCode = 0
            // Checked in order: product_id present gives 1, then is_fill == 1 gives 2, otherwise
            // 3. This code is what the click reports.
            if(info.product_id != null) {   //1：充值商品   2：客服协助开通  3：未满足
                payView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_007aff))
                payView.text = "去充值"
                payView.setBackgroundResource(R.drawable.bg_shape_recharge)
                requestCode = 1
                payView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            } else if(info.is_fill == 1) {
                payView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_FEA001))
                payView.text = "联系客\n服开通"
                payView.setBackgroundResource(R.drawable.bg_shape_key_account_apply)
                requestCode = 2
                payView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
            } else {
                payView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_ACACAC))
                payView.text = "未满足"
                payView.setBackgroundResource(R.drawable.bg_shape_key_account_no)
                requestCode = 3
                payView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            }
            // The click handler is replaced on every bind, so a click reports this item and the
            // requestCode captured here, not those of an item the row showed before.
            payView.setOnClickListener {
                onConditionClick(info, this, requestCode, it)
            }
        }
    }

    fun setConditionClickListener(listener: ConditionClickListener) {
        this.listener = listener
    }
}
