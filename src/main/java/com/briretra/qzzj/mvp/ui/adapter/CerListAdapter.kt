/*
 * Lists CerInfo entries by their formatted time, or by the label 未知证书 when the time is empty. The
 * file_check_code view is shown only when the adapter was built with viewType 22, and taps on it
 * go to the adapter's child-click listener.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.View
import android.widget.TextView
import app.util.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.certification.CerInfo
import app.util.StringUtils as TextUtil
import java.text.SimpleDateFormat

/**
 *Desc: 存证文件列表视图适配器
 */
class CerListAdapter(datas: MutableList<CerInfo>,private val viewType:Int) :
    BaseQuickAdapter<CerInfo, BaseViewHolder>(R.layout.item_cer_view, datas) {

    override fun convert(helper: BaseViewHolder?, item: CerInfo?) {

        if (helper == null || item == null) {
            return
        }
        // The listener is registered on every row, but a GONE view cannot be tapped, so only lists
        // built with viewType 22 deliver these clicks.
        helper.addOnClickListener(R.id.file_check_code)
        val _code = helper.getView<TextView>(R.id.file_check_code)
        var timeStr = item.time
        if (!TextUtil.isEmpty(timeStr)) {
            // The same seconds-to-milliseconds padding as the bill list is used here: ten or fewer
            // characters gain "000".
            if (timeStr.length <= 10) {
                timeStr += "000"
            }
            timeStr =
                DateUtils.formatDate(timeStr.toLong(), SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss"))
            helper.setText(
                R.id.item_name, timeStr)
        } else {
            helper.setText(R.id.item_name, "未知证书")
        }

        if (viewType == 22) {
            _code.visibility = View.VISIBLE
        } else {
            _code.visibility = View.GONE
        }

    }
}
