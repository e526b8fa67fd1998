/*
 * Binds OptionMenu rows into a list where each row shows either a styled certificate card or a
 * coupon card, chosen by certificate_type. Rows "S", "P" and "E" keep the card, tint the name,
 * price and tag chips, and set a background picture. "C" rows hide the card and show the coupon
 * layout with an original price derived from a stored "E" price. The price field is state shared
 * across convert calls: binding an "E" row writes it and a "C" row reads it. The feature string
 * becomes chips through fillContentTags, and setCardViewParams sizes whichever card is shown and
 * marks the clicked one.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.certification.OptionMenu
import com.briretra.qzzj.widget.FlowLayout

/**
 * @包名: com.briretra.qzzj.mvp.ui.adapter
 */
class CerTypeAdapter(mDatas: MutableList<OptionMenu>) :
    BaseQuickAdapter<OptionMenu, BaseViewHolder>(R.layout.item_cer_type, mDatas) {
    //电子证书价格，用于计算优惠券原价
    private var price: Float = 0f
    override fun convert(helper: BaseViewHolder?, item: OptionMenu?) {
        if (helper != null && item != null) {
            helper.setText(R.id.cer_name, item.name)
                .setText(R.id.cer_price, item.price.toInt().toString() + "")
                .addOnClickListener(R.id.mCouponsPopu)
            val tags = helper.getView<FlowLayout>(R.id.cer_content_list)
            val icon = helper.getView<ImageView>(R.id.cer_item_logo)
            val picture = helper.getView<ImageView>(R.id.item_picture)
            val name = helper.getView<TextView>(R.id.cer_name)
            // This local val shadows the price field, which is why the field is written as
            // this.price below.
            val price = helper.getView<TextView>(R.id.cer_price)
            val price_tag = helper.getView<TextView>(R.id.cer_price_fuhao)
            val cardView = helper.getView<CardView>(R.id.cer_cardview)
            val couponView = helper.getView<CardView>(R.id.cer_coupon_layout)

            val tag = helper.getView<ImageView>(R.id.mCouponsChooseTag)
            val coupon_price = helper.getView<TextView>(R.id.mCouponsDiscountPrice)
            val content = helper.getView<TextView>(R.id.mCouponsContent)
            val old_price = helper.getView<TextView>(R.id.mCouponsOriginalPrice)
            // Rows are recycled, so the card is made visible and the coupon hidden before the
            // switch; without this reset, a row that last showed a coupon would stay a coupon.
            cardView.visibility = View.VISIBLE
            couponView.visibility = View.GONE
            // For any type other than S, P and E this stays 0, a fully transparent ARGB value. For
            // "C" it goes unused because the card is hidden.
            var color = 0
            when (item.certificate_type) {
                "S" -> {
                    name.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_75412E))
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_8A550D))
                    price_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_8A550D))
                    color = ContextCompat.getColor(mContext, R.color.color_font_875B46)
                    picture.setImageResource(R.drawable.icon_standard_bg_nor)
                }
                "P" -> {
                    name.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_FCDB98))
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_FCDB98))
                    price_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_FCDB98))
                    color = ContextCompat.getColor(mContext, R.color.color_font_CCB074)
                    picture.setImageResource(R.drawable.icon_professional_bg_nor)
                }
                "E" -> {
                    // Saves the "E" row's price for "C" rows.
                    this.price = item.price.toFloat()
                    name.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_875612))
                    price.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_8A550D))
                    price_tag.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_8A550D))
                    color = ContextCompat.getColor(mContext, R.color.color_font_875612)
                    picture.setImageResource(R.drawable.icon_electronic_bg_nor)
                }
                "C" -> {
                    cardView.visibility = View.GONE
                    couponView.visibility = View.VISIBLE

                    coupon_price.text = item.price.toInt().toString() + ""
                    content.text = item.name
                    //设置原价
                    if (this.price <= 0) {
                        // This covers a "C" row bound before any "E" row has set the field. The
                        // first "E" item in mData supplies the price; with none, it stays 0.
                        this.price = mData.firstOrNull { it.certificate_type == "E" }?.price?.toFloat() ?: 0f
                    }
                    if (this.price > 0) {
                        // The original price is five times the stored "E" price, truncated: 9.9
                        // gives 49.5, shown as 49. With no "E" price the text is cleared.
                        old_price.text = (5 * this.price).toInt().toString() + ""
                    } else {
                        old_price.text = ""
                    }
                }
            }
            // The height is a fixed 115dp, and setCardViewParams fills in the margins. A new
            // instance per bind keeps rows from sharing one LayoutParams object.
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(mContext, 115f)
            )
            if (cardView.visibility == View.VISIBLE) {
                val feature = item.feature

                // "A-B-C" gives three chips. An empty feature gives one empty chip, since
                // splitting "" returns a single empty string.
                val list = feature.split("-")
                fillContentTags(tags, list, color)
                setCardViewParams(lp, item.isClicked, cardView, icon)
            } else {
                // Coupon rows get the same sizing, with the choose tag taking the logo icon's role
                // as the selected marker.
                setCardViewParams(lp, item.isClicked, couponView, tag)

            }

        }
    }

    /**
     * Old chips are removed first because the FlowLayout is reused with recycled rows. One
     * item_cer_content2 view is inflated per string, not attached on inflate, then added, so chips
     * keep list order.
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

    /**
     * A clicked card shows its icon, gets 10dp side margins and 15px elevation, so it sits wider
     * and raised beside unselected cards with 15dp margins and no elevation. The top margin is 3dp
     * either way, and assigning layoutParams applies the margins.
     */
    private fun setCardViewParams(
        lp: LinearLayout.LayoutParams,
        isClick: Boolean,
        cardView: CardView,
        icon: View
    ) {
        if (isClick) {
            icon.visibility = View.VISIBLE
            lp.leftMargin = DensityUtils.dpToPx(mContext, 10f)
            lp.rightMargin = DensityUtils.dpToPx(mContext, 10f)
            lp.topMargin = DensityUtils.dpToPx(mContext, 3f)
            cardView.layoutParams = lp
            cardView.cardElevation = 15f
        } else {
            icon.visibility = View.GONE
            lp.leftMargin = DensityUtils.dpToPx(mContext, 15f)
            lp.rightMargin = DensityUtils.dpToPx(mContext, 15f)
            lp.topMargin = DensityUtils.dpToPx(mContext, 3f)
            cardView.layoutParams = lp
            cardView.cardElevation = 0f
        }


    }

}
