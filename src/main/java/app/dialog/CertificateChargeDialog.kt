/*
 * Shows a list of ExchangeNotice entries in a dialog with a confirm button and a close icon, and
 * tells a DismissListener when the dialog is dismissed. The Builder fills the dialog's item list
 * and passes its weakly held activity to initDialog. Building the content view wires both buttons
 * and binds the list to a vertical RecyclerView. Both the confirm and close paths end in
 * dismiss().
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.bean.ExchangeNotice
import com.briretra.qzzj.mvp.ui.adapter.ExchangeNoticeAdapter
import java.lang.ref.WeakReference

/**
 * 证书充值弹窗
 *
 */
class CertificateChargeDialog private constructor(): BaseDialog(), View.OnClickListener {

    private val items: MutableList<ExchangeNotice> = mutableListOf()

    private fun initRecycler(recyclerView: RecyclerView) {
        // items is never null, so this block always runs, and the adapter gets the dialog's own
        // list object.
        items?.let {
            val linearLayoutManager = LinearLayoutManager(mContext)
            linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = ExchangeNoticeAdapter(it, 0)
        }
    }

    private var listener: DismissListener? = null

    fun setListener(listener: DismissListener) {
        this.listener = listener
    }

    override fun getContentViewCus(activity: Activity): View? {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_certificate_charge_layout, null)
        val sure = view.findViewById<TextView>(R.id.dialog_sure)
        val close = view.findViewById<ImageView>(R.id.dialog_close)
        val recyclerView = view.findViewById<RecyclerView>(R.id.dialog_content_list)
        sure.setOnClickListener(this)
        close.setOnClickListener(this)

        // This lambda replaces the listener set just above, so the close icon dismisses straight
        // away and skips the fast-click check in onClick.
        close.setOnClickListener { dismiss() }
        initRecycler(recyclerView)
        return view
    }

    override fun onShowListener() {
    }

    override fun onDissMissListener() {
        // Only dismissal is reported; the confirm button has no callback of its own.
        listener?.onDismiss()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (ClickUtils.isFastClick(id)) {
            return
        }
        when (id) {
            R.id.dialog_sure -> {
                dismiss()
            }
        }
    }

    class Builder(context: Activity) {

        private val contextRef = WeakReference<Activity>(context)
        private val dialog = CertificateChargeDialog()

        fun create(): CertificateChargeDialog {
            dialog.initDialog(contextRef.get())
            return dialog
        }

        fun setItems(contents: List<ExchangeNotice>): Builder {
            // Because the list is cleared first, a second call replaces the entries instead of
            // appending to them.
            dialog.items.clear()
            dialog.items.addAll(contents)
            return this
        }
    }

    interface DismissListener {
        fun onDismiss()
    }
}
