/*
 * Shows an arrears notice in a dialog with a text body, a confirm button and a close icon. The
 * Builder stores the content on the dialog and then passes the activity to initDialog, and
 * getContentViewCus reads that content when it builds the view. Confirming notifies the listener,
 * opens CallCoinActivity and dismisses. Closing only dismisses.
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.StringUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity
import java.lang.ref.WeakReference

class ArrearsDialog private constructor() : BaseDialog() {

    interface ArrearsListener {
        fun onConfirm()
    }

    private var content = ""
    /**
     * This is set through setListener because the Builder has no listener option. When it is null,
     * confirm still opens the coin screen and dismisses.
     */
    private var listener: ArrearsListener? = null

    override fun onShowListener() {
    }

    override fun onDissMissListener() {
    }

    override fun getContentViewCus(activity: Activity?): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_arrears_layout,null)
        val contentView = view.findViewById<TextView>(R.id.dialog_content)

        val closeView = view.findViewById<ImageView>(R.id.dialog_close)
        val sureView = view.findViewById<TextView>(R.id.dialog_sure)
        // When content is empty the layout's own text stays. Otherwise the formatted content is
        // shown after two full-width spaces.
        if (!StringUtils.isEmpty(content)) {
            contentView.text = StringUtils.format("　　${StringUtils.format(content)}")
        }

        sureView.setOnClickListener { onConfirmClicked(activity,it) }
        closeView.setOnClickListener { onCloseClicked(it) }

        return view
    }

    private fun onConfirmClicked(activity: Activity?, view : View) {
        listener?.onConfirm()
        CallCoinActivity.launch(activity)
        dismiss()
    }

    private fun onCloseClicked(view : View) {
        dismiss()
    }
    fun setListener(listener: ArrearsListener) {
        this.listener = listener
    }

    class Builder(context: Activity){
        private val contextRef : WeakReference<Activity>? = WeakReference(context)
        private val dialog = ArrearsDialog()
        fun build() : ArrearsDialog {
            contextRef?.let { dialog.initDialog(it.get()) }
            return dialog
        }
        fun content(content: String):Builder{
            dialog.content = content
            return this
        }
    }
}
