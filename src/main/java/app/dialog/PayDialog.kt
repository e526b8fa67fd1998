/*
 * Asks the user to confirm a coin payment or a free use. It shows either the coin balance or the
 * remaining free uses, and picks the confirm label from the free, export and free-count flags.
 * Builder writes these values onto the dialog before build() initialises it, and getContentViewCus
 * reads them once to choose texts and visibility. The confirm and cancel buttons both report to an
 * optional PayListener, set through setListener, and then dismiss the dialog.
 */
package app.dialog

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import java.lang.ref.WeakReference

class PayDialog private constructor() : BaseDialog(), View.OnClickListener {
    private var isFree = false
    private var isExport = false
    private var balance: Int = 0
    private var freeCount: Int = 0

    private var listener: PayListener? = null
    private var content: String = ""

    /**
     * Renders a two-line label: the first two characters at 13dp, index 2 left unstyled, and
     * everything from index 3 on at 9dp. For the export label that gives the two heading
     * characters, then the newline, then the bracketed note.
     */
    private fun buildStyledText(value: String): CharSequence {
        return try {
            SpannableString(value).apply {
                setSpan(AbsoluteSizeSpan(13, true), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(AbsoluteSizeSpan(9, true), 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            value
        }
    }

    override fun getContentViewCus(activity: Activity?): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_cion_pay_layout, null)

        val dialogPayContent = view.findViewById<TextView>(R.id.dialog_pay_content)
        val dialogPayBalance = view.findViewById<TextView>(R.id.dialog_pay_balance)
        val dialogPayArrears = view.findViewById<TextView>(R.id.dialog_pay_arrears)
        val dialogPayCancel = view.findViewById<TextView>(R.id.dialog_pay_cancel)
        val dialogPaySure = view.findViewById<TextView>(R.id.dialog_pay_sure)
        val dialogBannerView = view.findViewById<ImageView>(R.id.dialog_banner_view)

        dialogPayContent.text = content

        // The arrears line is shown only when the action is not free.
        dialogPayArrears.setVisibility(if (isFree) View.GONE else View.VISIBLE)

        // A positive freeCount turns the balance line into a count of free uses. The confirm label
        // is then styled only when isFree is also true, and otherwise reads as a top-up.
        if (freeCount > 0) {
            dialogPayBalance.text = "剩余免费存证次数:${freeCount}次"
            if (isExport) {
                if (isFree) {
                    val style = buildStyledText("导出\n(消耗一次免费导出)")
                    dialogPaySure.text = style
                }
                else
                    dialogPaySure.text = "去充值"
            } else if (isFree)
                dialogPaySure.text = buildStyledText("存证\n(消耗一次免费存证)")
            else
                dialogPaySure.text = "去充值"
        } else {
            // Without free uses, the coin balance is shown and the banner is hidden for exports
            // but shown otherwise. With free uses, the banner keeps its visibility from the
            // layout.
            dialogPayBalance.text = "当前余额: ${balance} 取证币"
            if (isExport) {
                dialogPaySure.text = if (isFree) "导出" else "去充值"
                dialogBannerView.setVisibility(View.GONE)
            }
            else {
                dialogPaySure.text = if (isFree) "存证" else "去充值"
                dialogBannerView.setVisibility(View.VISIBLE)
            }
        }
        dialogPayCancel.setOnClickListener(this)
        dialogPaySure.setOnClickListener(this)
        return view
    }

    override fun onDissMissListener() {

    }

    override fun onShowListener() {

    }

    fun setListener(listener: PayListener) {
        this.listener = listener
    }

    class Builder(context: Activity) {
        private val dialog = PayDialog()
        private val contextRef = WeakReference(context)

        fun build(): PayDialog {
            dialog.initDialog(contextRef.get())
            return dialog
        }

        fun balance(balance: Int): Builder {
            dialog.balance = balance
            return this
        }

        fun content(content: String): Builder {
            dialog.content = content
            return this
        }

        fun freeCount(count: Int): Builder {
            dialog.freeCount = count
            return this
        }

        fun free(free: Boolean): Builder {
            dialog.isFree = free
            return this
        }

        fun export(export: Boolean): Builder {
            dialog.isExport = export
            return this
        }

    }

    override fun onClick(v: View?) {
        when (v?.getId()) {
            R.id.dialog_pay_sure -> {
                // The listener is optional, and the dialog is dismissed whether or not one was
                // set.
                if (listener != null) {
                    listener!!.onConfirm()
                }
                dismiss()
            }

            R.id.dialog_pay_cancel -> {
                if (listener != null) {
                    listener!!.onCancel()
                }
                dismiss()
            }
        }
    }


    interface PayListener {
        fun onConfirm()

        fun onCancel()
    }
}
