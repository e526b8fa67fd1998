/*
 * Shows a logistics name and tracking code in a dialog and lets the user copy the code. The
 * Builder's title and content set the name and code, and build then hands the activity to
 * initDialog. getContentViewCus writes them into the views and leaves the layout text when either
 * one is empty. The copy button uses the dialog as its click listener, and copying puts the code
 * on the system clipboard and then shows a toast.
 */
package app.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import app.util.ToastUtils
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import java.lang.ref.WeakReference

class OrderCodeDialog : BaseDialog(),View.OnClickListener {

    private var name = ""
    private var code = ""
    /**
     * These lateinit views are assigned in getContentViewCus. Reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logisticsNameView : TextView
    private lateinit var logisticsCodeView : TextView
    private lateinit var copyButton : TextView

    override fun onShowListener() {
    }

    override fun onDissMissListener() {
    }

    override fun getContentViewCus(mContext: Activity): View {
        val view = mContext.layoutInflater.inflate(R.layout.dialog_order_code_layout,null)
        logisticsNameView = view.findViewById(R.id.dialog_logistics_name)
        logisticsCodeView = view.findViewById(R.id.dialog_logistics_code)
        copyButton = view.findViewById(R.id.file_number_copy)
        copyButton.setOnClickListener(this)

        if(name.isNotEmpty()){
            logisticsNameView.text = name
        }
        if(code.isNotEmpty()){
            logisticsCodeView.text = code
        }

        return view
    }

    private fun copyToClipboard(){
        // An empty code copies nothing and shows no toast. Otherwise the code goes onto the
        // clipboard as plain text under a fixed label, and the toast repeats it.
        if(code.isNotEmpty()){
            val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("sampleapp", code)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showToastText("复制成功，内容：$code")
        }
    }

    override fun onClick(v: View?) {
        // Rapid repeat clicks on the same view id are dropped before dispatch.
        if(ClickUtils.isFastDoubleClick(v?.id)) return
        when(v?.id){
            R.id.file_number_copy -> {
                copyToClipboard()
            }
        }
    }

    class Builder(context: Activity){
        private val contextRef : WeakReference<Activity>? = WeakReference<Activity>(context)
        private val dialog = OrderCodeDialog()
        fun title(title: String) : Builder {
            dialog.name = title
            return this
        }
        fun content(content: String):Builder{
            dialog.code = content
            return this
        }
        fun build() : OrderCodeDialog {
            contextRef?.let { dialog.initDialog(it.get()) }
            return dialog
        }
    }
}
