/*
 * Renders bill records. convert first turns the record time into a readable timestamp. A when on
 * item.type then picks the logo, mark line, price text, price color and title, and finally writes
 * them to the row, hiding the mark view when no mark was built. Type 2 records branch again on
 * file_type to choose the logo and mark. Each view is rewritten on every bind because
 * BaseQuickAdapter recycles rows.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.bill.BillInfo
import app.util.StringUtils as TextUtil
import java.text.SimpleDateFormat
import app.util.DateUtils
import app.util.FileManager
import app.util.StringUtils

/**
 *Desc: 账单明细列表视图适配器
 */
class BillAdapter(datas: MutableList<BillInfo>) : BaseQuickAdapter<BillInfo, BaseViewHolder>(
    R.layout.item_bill, datas) {

    override fun convert(helper: BaseViewHolder?, item: BillInfo?) {

        if (helper == null || item == null) {
            return
        }

        // Times of ten or fewer characters are treated as seconds and gain "000", so a 10-digit
        // value becomes 13-digit milliseconds. Longer values are used as they are. toLong throws
        // NumberFormatException for non-numeric text, and an empty time shows an empty label.
        var timeStr = item.time
        if (!TextUtil.isEmpty(timeStr)) {
            if (timeStr.length <= 10) {
                timeStr += "000"
            }
            timeStr =
                DateUtils.formatDate(timeStr.toLong(), SimpleDateFormat("yyyy-MM-dd HH:mm"))
        } else {
            timeStr = ""
        }
        helper.setText(R.id.item_bill_time, timeStr)

        val logoView = helper.getView<ImageView>(R.id.item_bill_logo)
        // Clearing the logo first stops a recycled row from showing the previous record's icon
        // when the branch below sets none.
        logoView.setImageDrawable(null)
        val markView = helper.getView<TextView>(R.id.item_bill_mark)
        val priceView = helper.getView<TextView>(R.id.item_bill_price)
        val titleView = helper.getView<TextView>(R.id.item_bill_title)

        // These defaults remain for any type the when does not list: the title and price are empty
        // and the mark view ends up hidden.
        var priceColor = 0
        var title = ""
        var price = ""
        var mark = ""
        // 按账单类型设置图标、说明、金额与标题
        when (item.type) {
            // The duration comes from detail.time_length through !!, which throws
            // NullPointerException when it is null. The title keeps only the part before the first
            // dot, so "record.2.mp3" becomes "record".
            1 -> {
                logoView.setImageResource(R.drawable.icon_item_call)
                mark =
                    "通话时长：${DateUtils.formatDurationMillis(item.detail?.time_length!!.toLong())}"
                price = "${item.currency}币"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_333)
                title = item.detail.file_name ?: ""
                if (title.isNotEmpty()) {
                    title = title.split(".")[0]
                }
            }
            2 -> {
                // Traffic is taken as an absolute value, formatted with two decimals and always
                // shown with a leading minus. The same size text fills the mark for scanned
                // documents and pictures.
                val fileSize = FileManager.formatFileSize(Math.abs(item.traffic), 2, true)
                price = "-$fileSize"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_333)
                title = item.detail.file_name ?: ""
                if (title.isNotEmpty()) {
                    title = title.split(".")[0]
                }
                // If the file_type is not listed here, the logo is not set and the mark stays
                // empty. A recycled row then shows no logo.
                when (item.file_type) {
                    "callrecord" -> {
                        logoView.setImageResource(R.drawable.icon_item_call)
                        // Like every duration mark here, this throws NullPointerException when
                        // detail.time_length is null.
                        mark =
                            "通话时长：${DateUtils.formatDurationMillis(item.detail?.time_length!!.toLong())}"
                    }
                    "scan_doc" -> {
                        logoView.setImageResource(R.drawable.icon_type_scan)
                        mark = "文件大小：$fileSize"
                    }
                    "photograph",
                    "screenshot" -> {
                        logoView.setImageResource(R.drawable.icon_item_picture)
                        mark = "文件大小：$fileSize"
                    }
                    "audio" -> {
                        logoView.setImageResource(R.drawable.icon_item_live)
                        mark =
                            "录音时长：${DateUtils.formatDurationMillis(item.detail?.time_length!!.toLong())}"
                    }
                    "video" -> {
                        logoView.setImageResource(R.drawable.icon_item_video)
                        mark =
                            "视频时长：${DateUtils.formatDurationMillis(item.detail?.time_length!!.toLong())}"
                    }
                    "screencap" -> {
                        logoView.setImageResource(R.drawable.icon_item_srceen)
                        mark =
                            "录屏时长：${DateUtils.formatDurationMillis(item.detail?.time_length!!.toLong())}"
                    }
                }
            }
            3 -> {
                // Branches whose price starts with "+" use color_font_D75E32, and the other
                // branches use color_font_333.
                logoView.setImageResource(R.drawable.icon_bill_coin)
                mark = "支付金额：￥${Math.abs(item.price)}"
                price = "+${item.currency}币"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_D75E32)
                title = item.detail.title
            }
            4 -> {
                logoView.setImageResource(R.drawable.icon_bill_rate)
                mark = "取证币支出：${Math.abs(item.currency)}币"
                // This size is formatted with zero decimals and keeps the sign of traffic, unlike
                // type 2.
                price = "+${FileManager.formatFileSize(item.traffic, 0, true)}"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_D75E32)
                title = item.detail.title
            }
            5 -> {
                logoView.setImageResource(R.drawable.icon_bill_cer)
                mark = "支付金额：￥${Math.abs(item.price)}"
                // The mark shows the absolute price, while the price line prints it as stored.
                price = "￥${item.price}"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_333)
                title = item.detail.title
            }
            6, 16, 17 -> {
                logoView.setImageResource(R.drawable.icon_bill_signin)
                price = "+${item.currency}币"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_D75E32)
                title = item.detail.title
            }
            7, 14, 15 -> {
                logoView.setImageResource(R.drawable.icon_bill_type_storage)
                price = "${item.currency}币"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_333)
                title = item.detail.title
            }
            8 -> {
                logoView.setImageResource(R.drawable.icon_bill_signin)
                price = "+${item.currency}币"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_D75E32)
                title = item.detail.title
            }
            9 -> {
                logoView.setImageResource(R.drawable.icon_bill_type_pay_storage)
                // The renewal is given in months from plan_key, whereas types 12 and 13 give days
                // from give_days.
                mark = "储存续期：${item.detail.plan_key}个月"
                price = "${item.currency}币"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_333)
                title = item.detail.title
            }
            10 -> {
                logoView.setImageResource(R.drawable.icon_bill_coupon)
                mark = "支付金额：￥${Math.abs(item.price)}"
                // The price line shows detail.coupon_num exactly as given, with no unit added.
                price = item.detail.coupon_num
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_D75E32)
                title = item.detail.title
            }
            11 -> {
                logoView.setImageResource(R.drawable.icon_bill_cer)
                mark = "支付方式：${item.detail.method}"
                // A fixed status text stands in for an amount on this type.
                price = "兑换成功"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_333)
                title = item.detail.title
            }
            12, 13 -> {
                logoView.setImageResource(R.drawable.icon_bill_file_save)
                price = "-${item.detail.cost}币"
                mark = "储存续期：${item.detail.give_days}天"
                priceColor = ContextCompat.getColor(mContext, R.color.color_font_333)
                title = item.detail.title
            }
        }

        // Types that build no mark hide the line with GONE, so the row collapses instead of
        // showing an empty label.
        if (StringUtils.isBlank(mark)) {
            markView.visibility = View.GONE
        } else {
            markView.visibility = View.VISIBLE
            markView.text = mark
        }

        priceView.text = price
        priceView.setTextColor(priceColor)
        titleView.text = title
    }
}
