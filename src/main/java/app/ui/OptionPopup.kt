package app.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.popuwindow.BasePopWindow

/**
 * Bottom popup with two options and cancel; a tap on an option hands its text to the listener
 * and closes. The options read 男 and 女 unless the builder or setSecondItem gives others.
 */
class OptionPopup : BasePopWindow(), View.OnClickListener {
    private var firstItem: TextView? = null
    private var secondItem: TextView? = null
    private var firstText: String? = null
    private var listener: OptionListener? = null

    fun setListener(listener: OptionListener) {
        this.listener = listener
    }

    fun setSecondItem(text: String) {
        secondItem?.text = text
    }

    override fun getAnimStyleCus(): Int {
        return R.style.anim_menu_bottombar
    }

    override fun getContentViewCus(mContext: Activity): View {
        val view = mContext.layoutInflater.inflate(R.layout.popu_option_layout, null)
        firstItem = view.findViewById(R.id.popu_item_first)
        secondItem = view.findViewById(R.id.popu_item_second)
        firstText?.let { firstItem?.text = it }
        firstItem?.setOnClickListener(this)
        secondItem?.setOnClickListener(this)
        view.findViewById<View>(R.id.popu_item_cancel).setOnClickListener(this)
        return view
    }

    override fun getShowAlphaCus(): Float {
        return 0f
    }

    override fun onClick(v: View?) {
        if (v is TextView && v.id != R.id.popu_item_cancel) {
            listener?.onSelected(v.text.toString())
        }
        dismiss()
    }

    fun interface OptionListener {
        fun onSelected(item: String)
    }

    class Builder(private val context: Activity) {
        private val popup = OptionPopup()
        fun setFirstItem(text: String): Builder {
            popup.firstText = text
            return this
        }

        fun build(): OptionPopup {
            popup.initPopWindow(context)
            return popup
        }
    }
}
