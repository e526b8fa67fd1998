/*
 * Binds LawInfo rows. The title goes straight to the name view. The utime timestamp string is
 * brought to milliseconds and formatted as "yyyy-MM-dd HH:mm" for the time view. The flag image is
 * loaded into the row's image view.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import app.util.DateUtils
import app.util.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.law.LawInfo
import java.text.SimpleDateFormat
import app.util.StringUtils

class LawAdapter(mData: List<LawInfo>): BaseQuickAdapter<LawInfo, BaseViewHolder>(R.layout.item_law, mData) {
    override fun convert(holder: BaseViewHolder?, info: LawInfo?) {
        if(holder != null && info != null) {
            holder.setText(R.id.item_law_name, info.title)
            val timeView = holder.getView<TextView>(R.id.item_law_time)
            val flagView = holder.getView<ImageView>(R.id.item_law_view)
            var utime = info.utime
            // An empty utime clears the time view's text.
            if (!StringUtils.isEmpty(utime)) {
                // second timestamps are turned into milliseconds
                if (utime.length <= 10) {
                    // Example: "1600000000" has 10 characters and becomes "1600000000000", so
                    // toLong yields milliseconds. A longer string is read as milliseconds already,
                    // and a non-numeric one makes toLong throw.
                    utime = utime + "000"
                }
                timeView.text = DateUtils.formatDate(utime.toLong(), SimpleDateFormat("yyyy-MM-dd HH:mm"))
            } else {
                timeView.text = ""
            }
            ImageLoader.loadIcon(info.flag, flagView)

        }
    }
}
