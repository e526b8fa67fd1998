/*
 * Shows a certificate-check notice whose only button dismisses the dialog. The Builder creates the
 * dialog and hands it the activity through initDialog, and the dialog holds no other state.
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import java.lang.ref.WeakReference

class CertificateCheckDialog private constructor() : BaseDialog() {

    override fun onShowListener() {
    }

    override fun onDissMissListener() {
    }

    override fun getContentViewCus(activity: Activity?): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_certificate_check_layout,null)
        // The method reference sends the button click to onSureClicked, which ignores the view and
        // dismisses.
        view.findViewById<TextView>(R.id.dialog_call_sure).setOnClickListener(this::onSureClicked)
        return view
    }

    private fun onSureClicked(view : View){
        dismiss()
    }

    class Builder(context: Activity){
        private val contextRef : WeakReference<Activity>? = WeakReference(context)
        private val dialog = CertificateCheckDialog()
        fun build() : CertificateCheckDialog {
            contextRef?.let { dialog.initDialog(it.get()) }
            return dialog
        }
    }
}
