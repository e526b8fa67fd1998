/*
 * Binds ExchangeNotice sections, each a title above a nested vertical RecyclerView of HTML lines
 * rendered by ContentAdapter. The lines are content followed, when tip is non-empty, by an empty
 * separator string and the tip lines. Content [a, b] with tip [t] gives [a, b, "", t], where the
 * empty string shows as a blank row. With no lines, the nested list is hidden. style 1 adds a
 * spacer after the last section only.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.ExchangeNotice
import java.util.ArrayList

/**
 * @包名: com.briretra.qzzj.mvp.ui.adapter
 */
class ExchangeNoticeAdapter(datas: MutableList<ExchangeNotice>, private val style: Int) :
    BaseQuickAdapter<ExchangeNotice, BaseViewHolder>(R.layout.item_exchange_notice, datas) {
    private val datas: MutableList<ExchangeNotice> = datas
    override fun convert(helper: BaseViewHolder?, item: ExchangeNotice?) {
        if (helper != null && item != null) {
            helper.setText(R.id.item_title, item.title)
            val content_list = helper.getView<RecyclerView>(R.id.item_content_list)
            val space_view = helper.getView<View>(R.id.item_space_view)


            val tip = item.tip
            val content = item.content
            // The list is built fresh and is never null, so only emptiness matters in the check
            // below.
            val list = ArrayList<String>()

            if(content!=null&&content.isNotEmpty()){
                list.addAll(content)
            }
            if (tip != null) {
                if (tip.isNotEmpty()) {
                    list!!.add("")
                    list!!.addAll(tip)
                }
            }


            if (list == null || list.isNullOrEmpty()) {
                content_list.visibility = View.GONE
            } else {
                content_list.visibility = View.VISIBLE
                setupContentList(content_list, list)
            }

            // The spacer needs both style 1 and the last position; every other case resets it to
            // GONE for recycled rows.
            if (style == 1&&helper.adapterPosition == datas.size - 1) {
                space_view.visibility = View.VISIBLE
            } else {
                space_view.visibility = View.GONE
            }


        }
    }

    /**
     * A new LinearLayoutManager and ContentAdapter are set on every bind, replacing whatever the
     * recycled row's nested list held.
     */
    private fun setupContentList(view: RecyclerView, list: java.util.ArrayList<String>) {
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view.isNestedScrollingEnabled = true
        view.setLayoutManager(layoutManager)
        view.setAdapter(ContentAdapter(list))
    }
}
