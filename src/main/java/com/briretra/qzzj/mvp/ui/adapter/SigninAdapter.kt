/*
 * Draws the row of sign-in days, where each cell shows "第N天" and "+ coin". Status "1" switches the
 * logo, text colors and background to the selected set, and any other status uses the normal set.
 * The spacer view is shown after every cell except the last.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.signin.DayInfo

class SigninAdapter(mDatas: List<DayInfo>) : BaseQuickAdapter<DayInfo, BaseViewHolder>(R.layout.item_list_signin_day, mDatas){
    override fun convert(holder: BaseViewHolder?, info: DayInfo?) {
        if(holder != null && info != null) {
            val daysView = holder.getView<TextView>(R.id.item_signin_text)
            val logoView = holder.getView<ImageView>(R.id.item_sigin_logo)
            val coinView = holder.getView<TextView>(R.id.item_sigin_coin)
            val spaceView = holder.getView<View>(R.id.item_space_view)
            val layout = holder.getView<LinearLayout>(R.id.item_signin_layout)
            // For day 3 with coin 10 the labels read "第3天" and "+ 10".
            daysView.text = "第" + info.day + "天"
            coinView.text = "+ " + info.coin
            // Only the exact string "1" counts as signed in. Each branch resets every styled view,
            // so a recycled cell doesn't keep the other state's look.
            if(info.status == "1") {
                logoView.setImageResource(R.drawable.icon_signin_sel)
                daysView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_F9AE01))
                coinView.setTextColor(ContextCompat.getColor(mContext, R.color.color_white))
                layout.setBackgroundResource(R.drawable.bg_shape_signin_sel)
            } else {
                logoView.setImageResource(R.drawable.icon_signin_nor)
                daysView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_A5A5A5))
                coinView.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_c8c8c8))
                layout.setBackgroundResource(R.drawable.bg_shape_signin_nor)
            }
            // Compares the holder's position with the last index of the base adapter's list, so
            // for 7 days only position 6 hides its spacer.
            spaceView.visibility = if(holder.adapterPosition == mData.size -1) View.GONE else View.VISIBLE
        }
    }
}
