/*
 * Binds message rows. The create timestamp is brought to milliseconds and formatted as "yyyy-MM-dd
 * HH:mm", or left empty. Spaces are stripped from the title. The body is either a fixed prompt for
 * type "3" or the content rendered from HTML.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.bill.MsgItem
import java.text.SimpleDateFormat
import app.util.StringUtils

class MsgAdapter(mDatas : List<MsgItem>): BaseQuickAdapter<MsgItem, BaseViewHolder>(R.layout.item_list_msg, mDatas){
    override fun convert(holder: BaseViewHolder?, item: MsgItem?) {
        if(holder != null && item != null) {
            var time = item.create
            if (!StringUtils.isEmpty(time)) {
                // second timestamps are turned into milliseconds
                if (time.length <= 10) {
                    // A 10-digit value such as "1600000000" becomes "1600000000000"; longer
                    // strings pass through unchanged and are read as milliseconds.
                    time = time + "000"
                }
                time = DateUtils.formatDate(time.toLong(), SimpleDateFormat("yyyy-MM-dd HH:mm"))
            } else {
                time = ""
            }
            // Removes every space character, not just leading and trailing ones: "A B " becomes
            // "AB".
            val title = item.title.replace(" ", "")
            holder.setText(R.id.item_msg_time, time)
                .setText(R.id.item_msg_title, title)
            val contentView = holder.getView<TextView>(R.id.item_msg_content)
            // Type "3" messages never show their content here, only the prompt.
            if(item.type == "3") {
                contentView.text = "点击查看详情…"
            } else {
                contentView.text = HtmlCompat.fromHtml(item.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
            }

        }
    }
}
