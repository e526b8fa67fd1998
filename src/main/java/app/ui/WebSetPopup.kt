/*
 * Shows a bottom popup with two pairs of mutually exclusive tabs, a picture/screen mode pair and a
 * mobile/computer device pair, and reports each pick through Listener. Each pair is restyled
 * together: the chosen tab gets the sel background and highlight text colour, and the other tab
 * gets the nor background and a muted colour. contentType gates the picture tab, so at 28 a tap on
 * it only shows a toast and keeps the current selection. The tab fields are assigned only in
 * getContentViewCus, so styling calls made before then change nothing visible.
 */
package app.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ToastUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.popuwindow.BasePopWindow

class WebSetPopup : BasePopWindow(), View.OnClickListener {
    private var picTab: TextView? = null
    private var screenTab: TextView? = null
    private var mobileTab: TextView? = null
    private var computerTab: TextView? = null

    /**
     * The default is 26. Only the value 28 changes behaviour in this class: it blocks the picture
     * tab and preselects the screen tab.
     */
    private var contentType = 26
    private var listener: Listener? = null
    /**
     * Index 0 highlights the picture tab, and any other index highlights the screen tab. Like
     * selectDevice, this only restyles the tabs and calls no listener, so callers can preset the
     * state without triggering a callback.
     */
    fun selectTabIndex(index: Int) {
        if (index == 0) {
            picTab?.setBackgroundResource(R.drawable.bg_shape_web_sel)
            picTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_007aff))
            screenTab?.setBackgroundResource(R.drawable.bg_shape_web_nor)
            screenTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B7B8BC))
        } else {
            picTab?.setBackgroundResource(R.drawable.bg_shape_web_nor)
            picTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B7B8BC))
            screenTab?.setBackgroundResource(R.drawable.bg_shape_web_sel)
            screenTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_007aff))
        }
    }

    fun selectDevice(isMobile: Boolean) {
        if (isMobile) {
            mobileTab?.setBackgroundResource(R.drawable.bg_shape_web_sel)
            mobileTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_007aff))
            computerTab?.setBackgroundResource(R.drawable.bg_shape_web_nor)
            computerTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B7B8BC))
        } else {
            mobileTab?.setBackgroundResource(R.drawable.bg_shape_web_nor)
            mobileTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B7B8BC))
            computerTab?.setBackgroundResource(R.drawable.bg_shape_web_sel)
            computerTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_007aff))
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * The type is stored even before the views exist. The screen tab is restyled only when the tab
     * fields are set, and any type other than 28 leaves the current styling as it is.
     */
    fun setContentType(type: Int) {
        contentType = type
        if (type == 28) {
            picTab?.setBackgroundResource(R.drawable.bg_shape_web_nor)
            picTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_B7B8BC))
            screenTab?.setBackgroundResource(R.drawable.bg_shape_web_sel)
            screenTab?.setTextColor(ContextCompat.getColor(mContext, R.color.color_font_007aff))
        }
    }

    override fun getAnimStyleCus(): Int {
        return R.style.anim_menu_bottombar
    }

    override fun getContentViewCus(mContext: Activity): View {
        val view = mContext.layoutInflater.inflate(R.layout.popu_webset_layout, null)
        picTab = view.findViewById(R.id.popu_pic)
        screenTab = view.findViewById(R.id.popu_screen)
        mobileTab = view.findViewById(R.id.popu_mobile)
        computerTab = view.findViewById(R.id.popu_computer)
        picTab?.setOnClickListener(this)
        screenTab?.setOnClickListener(this)
        mobileTab?.setOnClickListener(this)
        computerTab?.setOnClickListener(this)
        return view
    }

    override fun getShowAlphaCus(): Float {
        return 0f
    }

    override fun onClick(v: View?) {
        // Clicks that ClickUtils.isFastClick reports for this view id are dropped before any
        // action is taken.
        if (clicks.ClickUtils.isFastClick(v?.id)) return
        when (v?.id) {
            R.id.popu_item_cancel -> {
                dismiss()
            }
            R.id.popu_pic -> {
                // This returns before any restyling or notification, so the listener never
                // receives onPicSelected while contentType is 28.
                if(contentType==28){
                    ToastUtils.showToastText("短视频取证无法选择截图模式！")
                    return
                }
                // The tabs are restyled first and then the listener is notified, so by the time
                // the callback runs the popup already shows the new choice.
                selectTabIndex(0)
                listener?.onPicSelected()
            }
            R.id.popu_screen -> {
                selectTabIndex(1)
                listener?.onScreenSelected()
            }
            R.id.popu_mobile -> {
                selectDevice(true)
                listener?.onMobileSelected()
            }
            R.id.popu_computer -> {
                selectDevice(false)
                listener?.onComputerSelected()
            }
        }
    }

    interface Listener {
        fun onPicSelected()
        fun onScreenSelected()
        fun onMobileSelected()
        fun onComputerSelected()
    }

    class Builder(private val context: Activity) {
        /**
         * The builder offers no options. Callers configure the built popup through setContentType,
         * selectTabIndex and selectDevice.
         */
        private val popup = WebSetPopup()

        fun build(): WebSetPopup {
            popup.initPopWindow(context)
            return popup
        }
    }
}
