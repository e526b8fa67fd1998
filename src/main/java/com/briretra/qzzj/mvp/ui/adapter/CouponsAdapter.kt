/*
 * Binds CouponInfo rows for a list whose coupon state is fixed per adapter: status 0 is unused, 1
 * used and 2 expired, per the branch comments. status picks the picture, text colors, date wording
 * and which action views show. For unused coupons, selectMode 0 shows a use button, and any other
 * value shows a check image driven by item.isClick. Every row gets the same three hard-coded chips
 * tinted to match, and only the last row shows a bottom spacer. Taps on item_open_cer and item_use
 * go to the adapter's child-click listener.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.pay.CouponInfo
import com.briretra.qzzj.widget.FlowLayout

class CouponsAdapter(mDatas: MutableList<CouponInfo>, private val status: Int,private val selectMode:Int) :
    BaseQuickAdapter<CouponInfo, BaseViewHolder>(R.layout.item_coupons_layout, mDatas) {
    /**
     * Holds the constructor list so convert can find the last row by comparing adapterPosition
     * with its size.
     */
    private val datas: MutableList<CouponInfo> = mDatas

    override fun convert(helper: BaseViewHolder?, item: CouponInfo?) {
        if (helper != null && item != null) {
            val item_name = helper.getView<TextView>(R.id.item_name)
            val item_time = helper.getView<TextView>(R.id.item_time)
            val open_cer = helper.getView<View>(R.id.item_open_cer)
            val item_use = helper.getView<View>(R.id.item_use)
            val item_picture = helper.getView<ImageView>(R.id.item_picture)
            val item_choose_view = helper.getView<ImageView>(R.id.item_choose_view)
            val tags = helper.getView<FlowLayout>(R.id.item_content_list)
            val item_space = helper.getView<View>(R.id.item_space)
            // This gives three chip labels, identical for every coupon.
            val list = "电子证书证明-上传区块链-在线验证信息".split("-")
            helper.addOnClickListener(R.id.item_open_cer).addOnClickListener(R.id.item_use)
            // With 5 coupons, only position 4 shows the spacer. The explicit GONE matters because
            // a recycled last row would otherwise keep its spacer.
            item_space.visibility = if(helper.adapterPosition==datas.size-1){
                View.VISIBLE
            }else{
                View.GONE
            }
            // Each status branch overwrites this chip color. Any other status keeps this default
            // and changes no visibility.
            var color = ContextCompat.getColor(mContext, R.color.color_font_875612)
            when (status) {
                0 -> {//未使用
                    item_picture.setImageResource(R.drawable.icon_electronic_bg_nor)
                    item_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_875612))
                    item_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_875612))
                    color = ContextCompat.getColor(mContext, R.color.color_font_875612)
                    open_cer.visibility = View.GONE
                    // selectMode 0 is a plain list with a use button. Otherwise the list acts as a
                    // picker, and isClick picks the selected or normal check icon.
                    if(selectMode==0){
                        item_use.visibility = View.VISIBLE
                        item_choose_view.visibility = View.GONE
                    }else{
                        item_use.visibility = View.GONE
                        item_choose_view.visibility = View.VISIBLE
                        if(item.isClick){
                            item_choose_view.setImageResource(R.drawable.icon_coupon_sel)
                        }else{
                            item_choose_view.setImageResource(R.drawable.icon_coupon_nor)
                        }
                    }
                    item_time.setText("有效期至" + item.end_time)
                }
                1 -> {//已使用
                    item_picture.setImageResource(R.drawable.icon_electronic_bg_nor)
                    item_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_875612))
                    item_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_875612))
                    color = ContextCompat.getColor(mContext, R.color.color_font_875612)

                    item_choose_view.visibility = View.GONE
                    item_use.visibility = View.GONE
                    open_cer.visibility = View.VISIBLE
                    // The used branch also reads end_time, so all three states show the same field
                    // with different wording.
                    item_time.setText("使用日期：" + item.end_time)
                }
                2 -> {//已过期
                    item_picture.setImageResource(R.drawable.icon_coupon_unuse_bg)
                    item_name.setTextColor(ContextCompat.getColor(mContext, R.color.color_white))
                    item_time.setTextColor(ContextCompat.getColor(mContext, R.color.color_white))
                    color = ContextCompat.getColor(mContext, R.color.color_white)

                    item_choose_view.visibility = View.GONE
                    item_use.visibility = View.GONE
                    open_cer.visibility = View.GONE
                    item_time.setText(item.end_time + "已过期")
                }
            }
            //填充
            fillContentTags(tags, list, color)
        }
    }


    /**
     * This fills chips as in CerTypeAdapter: it clears the FlowLayout, then adds one inflated
     * item_cer_content2 per label in order.
     */
    private fun fillContentTags(tags: FlowLayout, list: List<String>?, color: Int) {
        tags.removeAllViews()
        if (list != null) {
            if (list!!.isNotEmpty()) {
                for (value in list!!) {
                    val tvTag = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_cer_content2, tags, false)
                    val v = tvTag.findViewById<TextView>(R.id.item_content)
                    v.text = value
                    v.setTextColor(color)
                    tags.addView(tvTag)
                }
            }
        }

    }
}
