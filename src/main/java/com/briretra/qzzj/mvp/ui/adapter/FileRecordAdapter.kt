/*
 * Binds FileItem rows into a timeline. Each row shows a name, a formatted time, a size and a type
 * icon, plus a date header that only the first row of each timeTag group displays. evidenceMode is
 * fixed at construction and picks the label inside the date pattern. attentionOldFile, set through
 * setAttentionOldFile, greys rows whose time fails DateUtils.isWithinNextDay. The header check
 * compares each item's timeTag with the previous item in mData, so equal tags must be adjacent to
 * share one header.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.DateUtils
import app.util.FileManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.file.FileItem
import app.util.StringUtils
import java.text.SimpleDateFormat

class FileRecordAdapter(mDatas: MutableList<FileItem>,private val evidenceMode :Boolean) : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_file_record, mDatas) {

    /**
     * convert reads this flag. The setter does not notify, so the caller must refresh rows for a
     * change to show.
     */
    private var attentionOldFile :Boolean = false

    fun setAttentionOldFile(attentionOldFile:Boolean){

        this.attentionOldFile = attentionOldFile
    }

    override fun convert(helper: BaseViewHolder?, item: FileItem?) {
        if (helper != null && item != null) {

            helper.setText(R.id.item_name, item.name)
            val logo = helper.getView<ImageView>(R.id.item_logo_view)
            val time = helper.getView<TextView>(R.id.item_time)
            val size = helper.getView<TextView>(R.id.item_size)
            val timeView = helper.getView<TextView>(R.id.item_time_big)
            val timeSmall = helper.getView<TextView>(R.id.item_time_small)
            val timeLayout = helper.getView<LinearLayout>(R.id.item_time_layout)
            val item_root_layout = helper.getView<LinearLayout>(R.id.item_root_layout)


            var datetime = item.export_time;
            var file_size = item.size;
            if(!StringUtils.isEmpty(datetime)){
                // Ten or fewer characters are treated as seconds and padded with "000" into
                // milliseconds before formatting.
                if(datetime!!.length<=10){
                    datetime = "${datetime}000"
                }
                // The label characters are not ASCII letters, so SimpleDateFormat copies them
                // literally around the date fields.
                time.setText(DateUtils.formatDate(datetime!!.toLong(),SimpleDateFormat(if(evidenceMode)"存证时间：yyyy年MM月dd日" else "导出时间：yyyy年MM月dd日")))


            }else{
                time.setText("")
            }
            //不为空并且不是通话
            if(!StringUtils.isEmpty(file_size)&&item.fileType!=12){

                size.setText(FileManager.formatFileSize(file_size!!.toDouble(),2,true))

            }else{
                size.setText("")
            }
            when (item.fileType) {
                15 -> {//图
                    logo.setImageResource(R.drawable.icon_item_picture)
                }
                14 -> {//视频
                    logo.setImageResource(R.drawable.icon_item_video)
                }
                13 -> {//录屏
                    logo.setImageResource(R.drawable.icon_item_srceen)
                }
                12 -> {//通话
                    logo.setImageResource(R.drawable.icon_item_call)
                    size.setText(item.size)
                }
                11 -> {//直播
                    logo.setImageResource(R.drawable.icon_item_live)
                }
                27->{
                    logo.setImageResource(R.drawable.icon_item_photo)
                }
                25 ->{
                    logo.setImageResource(R.drawable.icon_type_other)
                }
                20 ->{
                    logo.setImageResource(R.drawable.icon_type_scan)
                }
                else -> {
                    // Unknown types clear the icon so a recycled row does not keep another type's
                    // image.
                    logo.setImageDrawable(null)
                }
            }

            val timeStr0: String? = item.timeTag
            // The "今天" tag is shown as is, with the small line hidden but keeping its space. Other
            // tags need a "-" followed by non-empty text. timeStr[0] becomes the big text, and a
            // second part of up to 4 characters goes through DateUtils.toChineseMonth, while
            // longer parts are shown as is.
            if ("今天" == timeStr0) {

                timeView.text = timeStr0
                timeSmall.visibility = View.INVISIBLE
            } else {
                timeSmall.visibility = View.VISIBLE
                var timeStr = timeStr0!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                timeView.text = timeStr[0]
                if (timeStr[1].length <= 4) {
                    timeSmall.text = DateUtils.toChineseMonth(timeStr[1])
                } else {
                    timeSmall.text = timeStr[1]
                }
            }

            //判断时间是否重复显示
            val position = helper.adapterPosition
            // Position 0 always shows the header. Tags T, T, U show headers on rows 0 and 2 only.
            if (position == 0) {
                timeLayout.visibility = View.VISIBLE
            } else if (mData[position - 1].timeTag == mData[position].timeTag) {
                timeLayout.visibility = View.GONE
            } else {
                timeLayout.visibility = View.VISIBLE
            }




            var millisecond :Long = 0
            if(!StringUtils.isEmpty(item.time)){

                // item.time is in seconds and is scaled to milliseconds; an empty time leaves 0.
                millisecond = item.time!!.toLong()*1000
            }

            // Rows are greyed only while attentionOldFile is on. Every other case resets the
            // background to white, which recycled rows need.
            if(attentionOldFile&&!DateUtils.isWithinNextDay(millisecond)){
                item_root_layout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_line_eee))
            }else{
                item_root_layout.setBackgroundColor(ContextCompat.getColor(mContext,R.color.color_white))
            }
        }
    }
}
