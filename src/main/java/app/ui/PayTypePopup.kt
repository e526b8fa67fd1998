/*
 * Shows a bottom popup with two payment rows and reports the chosen pay_type through Listener.
 * Builder fills payTypes and then calls initPopWindow. When the content view is built, the first
 * row takes its icon and name from entry 0 and the second row from entry 1. A click on a row sends
 * that entry's pay_type to the listener.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ImageLoader
import com.briretra.qzzj.R
import com.briretra.qzzj.base.popuwindow.BasePopWindow
import com.briretra.qzzj.bean.keyaccount.PayRechargeWay

/**
 * Only Builder can create an instance, so entries can be added only through addPayTypes.
 */
class PayTypePopup private constructor() : BasePopWindow(), View.OnClickListener {
    private val payTypes = arrayListOf<PayRechargeWay>()
    private var listener: Listener? = null
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getAnimStyleCus(): Int {
        return R.style.anim_menu_bottombar
    }

    override fun getContentViewCus(mContext: Activity): View {
        val contentView = mContext.layoutInflater.inflate(R.layout.popu_pay_type_layout, null)
        val wxLayout = contentView.findViewById<LinearLayout>(R.id.pay_wx_layout)
        val zfbLayout = contentView.findViewById<LinearLayout>(R.id.pay_zfb_layout)

        val wxImage = contentView.findViewById<ImageView>(R.id.pay_wx_icon)
        val wxName = contentView.findViewById<TextView>(R.id.pay_wx_name)
        val zfbImage = contentView.findViewById<ImageView>(R.id.pay_zfb_icon)
        val zfbName = contentView.findViewById<TextView>(R.id.pay_zfb_name)

        // With fewer than two entries, both rows keep the icons and texts from the layout. Entries
        // past index 1 are never shown.
        if (payTypes.size > 1) {
            ImageLoader.load(payTypes[0].icon, wxImage)
            ImageLoader.load(payTypes[1].icon, zfbImage)
            wxName.text = payTypes[0].pay_name
            zfbName.text = payTypes[1].pay_name
        }
        wxLayout.setOnClickListener(this)
        zfbLayout.setOnClickListener(this)
        return contentView
    }

    override fun getShowAlphaCus(): Float {
        return 0f
    }

    override fun onClick(v: View?) {
        if (clicks.ClickUtils.isFastClick(v?.id)) return
        when (v?.id) {
            R.id.pay_wx_layout -> {
                // The same size guard turns a click into a no-op when fewer than two entries were
                // given. This prevents an index-out-of-range error on the second row.
                if (payTypes.size > 1) {
                    listener?.onPayTypeSelected(payTypes[0].pay_type)
                }
            }
            R.id.pay_zfb_layout -> {
                if (payTypes.size > 1) {
                    listener?.onPayTypeSelected(payTypes[1].pay_type)
                }
            }
        }
    }

    interface Listener {
        fun onPayTypeSelected(payType: Int)
    }

    class Builder(private val context: Activity) {
        private val popup = PayTypePopup()
        fun addPayTypes(datas: List<PayRechargeWay>): Builder {
            // Entries are appended, so repeated calls accumulate. The order decides which entry
            // lands in which row, with the first two entries overall being used.
            popup.payTypes.addAll(datas)
            return this
        }

        fun build(): PayTypePopup {
            popup.initPopWindow(context)
            return popup
        }
    }
}
