/*
 * Shows each CerContent title and content as HTML-rendered text. It uses FROM_HTML_MODE_COMPACT on
 * API 24 and above and the one-argument fromHtml below that level.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.os.Build
import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.certification.CerContent

/**
 *Desc: 取证传播内容适配器
 */
class CerContentAdapter(mDatas: List<CerContent>) :
    BaseQuickAdapter<CerContent, BaseViewHolder>(
        R.layout.item_cer_disseminate_content, mDatas as MutableList<CerContent>?
    ) {

    override fun convert(helper: BaseViewHolder?, item: CerContent?) {
        if (helper == null || item == null) {
            return
        }

        try {
            if (Build.VERSION.SDK_INT >= 24) {
                helper.setText(
                    R.id.item_title,
                    Html.fromHtml(item.title, Html.FROM_HTML_MODE_COMPACT)
                )
                    .setText(
                        R.id.item_content,
                        Html.fromHtml(item.content, Html.FROM_HTML_MODE_COMPACT))
            } else {
                // The one-argument fromHtml is deprecated from API 24, which is why the version
                // check chooses between the two calls.
                helper.setText(R.id.item_title, Html.fromHtml(item.title))
                    .setText(R.id.item_content, Html.fromHtml(item.content))
            }
        } catch (e: Exception) {
            // If rendering throws, the raw strings are shown with their tags included, so the row
            // still gets text.
            e.printStackTrace()
            helper.setText(R.id.item_title, item.title)
                .setText(R.id.item_content, item.content)
        }
    }
}
