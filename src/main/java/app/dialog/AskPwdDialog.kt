/*
 * Shows a two-button confirm dialog whose title, message and confirm label are set through the
 * nested Builder, and reports the user's choice to an AskPwdListener. The Builder creates the
 * dialog instance up front, its setters write straight into that instance's fields, and create()
 * passes the held activity to initDialog. When the content view is built, the stored texts are
 * copied into the inflated layout. Clicks then pass a fast-click guard before the listener is told
 * and the dialog is dismissed.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.util.StringUtils
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import java.lang.ref.WeakReference

class AskPwdDialog: BaseDialog(), View.OnClickListener {

    private var title: String? = null
    private var content: String? = null

    private var contentText: TextView? = null

    /**
     * Button labels default to these values; only the confirm label has a Builder setter.
     */
    private var cancelText = "取消"
    private var sureText = "确认"

    private var listener: AskPwdListener? = null

    fun setListener(listener: AskPwdListener) {
        this.listener = listener
    }

    override fun getContentViewCus(mContext: Activity): View? {
        val view = mContext.layoutInflater.inflate(R.layout.dialog_ask_pwd_layout,null)
        val titleText = view.findViewById<TextView>(R.id.dialog_ask_title)
        contentText = view.findViewById(R.id.dialog_ask_content)
        val cancel = view.findViewById<TextView>(R.id.dialog_ask_cancel)
        val sure = view.findViewById<TextView>(R.id.dialog_ask_sure)
        cancel.setOnClickListener(this)
        sure.setOnClickListener(this)

        // An empty or null title or content leaves whatever text the layout already has.
        if (!StringUtils.isEmpty(title)) {
            titleText.text = title
        }
        if (!StringUtils.isEmpty(content)) {
            contentText?.text = content
        }
        cancel.text = cancelText
        sure.text = sureText
        return view
    }

    override fun onShowListener() {

    }

    override fun onDissMissListener() {

    }

    class Builder(context: Activity) {

        /**
         * The activity is held weakly so the builder does not keep it alive; if it is collected
         * before create(), initDialog receives null.
         */
        private val contextRef = WeakReference<Activity>(context)
        private val dialog = AskPwdDialog()

        fun create(): AskPwdDialog {
            dialog.initDialog(contextRef.get())
            return dialog
        }

        fun setContent(content: String): Builder {
            dialog.content = content
            return this
        }

        fun setSureText(rightText: String): Builder {
            dialog.sureText = rightText
            return this
        }

        fun setTitle(title: String): Builder {
            dialog.title = title
            return this
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // A repeated tap on the same view id that is judged too fast is ignored entirely, so
        // neither callback fires.
        if (ClickUtils.isFastClick(id)) return
        when (id) {
            R.id.dialog_ask_cancel -> {
                listener?.onCancel()
                dismiss()
            }
            R.id.dialog_ask_sure -> {
                listener?.onConfirm()
                dismiss()
            }
        }
    }

    interface AskPwdListener {
        fun onConfirm()
        fun onCancel()
    }
}
