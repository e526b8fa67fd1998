/*
 * Binds exchange history rows: a title by type, a formatted time, the integral amount and, for
 * non-withdrawals, a currency amount. type 1 is titled as a top-up and every other type as a
 * withdrawal. Only type 2 hides the currency row, so other types show both. The divider is made
 * invisible on the last row only.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.exchange.ExchangeInfo
import app.util.StringUtils
import java.text.SimpleDateFormat

/**
 * @包名: com.briretra.qzzj.mvp.ui.adapter
 */
class ExchangeListAdapter(data: MutableList<ExchangeInfo>) :
    BaseQuickAdapter<ExchangeInfo, BaseViewHolder>(R.layout.item_list_exchange, data) {
    override fun convert(helper: BaseViewHolder?, item: ExchangeInfo?) {
        var title = "提现"
        if (item != null) {
            if (item.type == 1) {
                title = "充值取证币"
            }
        }
        var time = item?.time
        if (!StringUtils.isEmpty(time)) {
            // A time string of at most 10 characters is taken as seconds and gets "000" appended,
            // so a 10-digit value becomes 13-digit milliseconds. Longer strings are passed on as
            // milliseconds, and toLong requires digits only.
            if (time!!.length <= 10) {
                time = "$time"+"000"
            }
            // The result replaces time, so the view gets the formatted text. An empty or null time
            // is passed to setText unchanged.
            time = DateUtils.formatDate(time.toLong(), SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss"))
        }
        helper?.setText(R.id.item_exchange_title, title)?.setText(R.id.item_exchange_time, time)?.setText(
            R.id.item_exchange_integral, String.format(
                mContext.getString(
                    R.string.exchange_list_integral
                ), item?.integral_out.toString()
            )
        )
        var gzb: TextView? = null;
        if (helper != null) {
            gzb = helper.getView<TextView>(R.id.item_exchange_gzb)
        }

        var gzbLayout: LinearLayout? = null
        if (helper != null) {
            gzbLayout = helper.getView<LinearLayout>(R.id.item_exchange_gzb_layout)
        }
        var line: View? = null
        if (helper != null) {
            line = helper.getView<View>(R.id.item_line)
        }
        // Withdrawal rows (type 2) hide the currency line. All other rows, including a null item,
        // show it with currency_num filled into the exchange_list_gzb format.
        if (item != null && item.type == 2) {//提现
            if (gzbLayout != null) {
                gzbLayout.visibility = View.GONE
            }
        } else {
            if (gzbLayout != null) {
                gzbLayout.visibility = View.VISIBLE
            }

            if (gzb != null) {
                gzb.text =
                    String.format(mContext.getString(R.string.exchange_list_gzb), item?.currency_num.toString())
            }
        }
        //isVisible 0对应 View.VISIBLE 4对应 View.INVISIBLE  8对应View.GONE
        if (line != null) {
            // data is the adapter's list, so size - 1 is the last row. INVISIBLE keeps the line's
            // space there, so the last row keeps the same height.
            line.visibility = if (helper != null && helper.adapterPosition == data.size - 1)
                4
            else
                0
        }


    }
}
