/*
 * Binds AddressInfo records into item_address rows: convert fills the avatar letter and the
 * decoded name, phone and address, sends taps on the edit button to the adapter's child-click
 * listener, hides the divider on the last row, and passes the default badge to bindDefaultFlag.
 * The badge is scaled in or out through AnimationHelper, and HideOnEndListener hides it when the
 * scale-out finishes.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util.AnimationHelper
import app.util.StringEncoder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.briretra.qzzj.R
import com.briretra.qzzj.bean.address.AddressInfo

/**
 * 地址列表视图适配器
 */

class AddressAdapter(mDatas: MutableList<AddressInfo>) : BaseQuickAdapter<AddressInfo, BaseViewHolder>(
    R.layout.item_address, mDatas
) {

    /**
     * Replaces the characters at indices 3 to 6 with '*', so "12345678901" becomes "123****8901".
     * Values of six or fewer characters come back unchanged, and a seven-character value keeps
     * only its first three.
     */
    private fun maskPhone(phone: String): String {
        if (TextUtils.isEmpty(phone) || phone.length <= 6) {
            return phone
        }
        val builder = StringBuilder()
        for (i in phone.indices) {
            val c = phone[i]
            if (i in 3..6) {
                builder.append('*')
            } else {
                builder.append(c)
            }
        }
        return builder.toString()
    }

    private fun bindDefaultFlag(addressInfo: AddressInfo, view: TextView) {
        if (addressInfo.is_default == "1") {
            view.visibility = (View.VISIBLE)
            AnimationHelper.getInstance().scaleIn(view, null)
        } else {
            view.visibility = (View.GONE)
            AnimationHelper.getInstance().scaleOut(view, 300L, HideOnEndListener(view))
        }
    }

    override fun convert(helper: BaseViewHolder?, item: AddressInfo?) {
        if (helper == null || item == null) {
            return
        }
        helper.setText(R.id.item_avatar, item.recipient[0].toString())
                .setText(R.id.item_address_name, StringEncoder.decode(item.recipient))
                .setText(R.id.item_address_phone, maskPhone(StringEncoder.decode(item.phone_num)))
                .setText(R.id.item_address_info, StringEncoder.decode(item.site))
                .addOnClickListener(R.id.item_address_edit)

        val defaultFlag = helper.getView<TextView>(R.id.item_address_default)
        val lineView = helper.getView<View>(R.id.item_line)

        // Both branches set the visibility because recycled rows keep the previous item's state.
        // INVISIBLE keeps the divider's space in the layout.
        if (helper.adapterPosition == mData.size - 1) {
            lineView.visibility = View.INVISIBLE
        } else {
            lineView.visibility = View.VISIBLE
        }

        bindDefaultFlag(item, defaultFlag)
    }


}
