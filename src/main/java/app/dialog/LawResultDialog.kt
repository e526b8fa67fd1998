/*
 * Shows a fixed result layout with one confirm button that only closes the dialog. Builder just
 * creates the dialog and initialises it against the caller's activity.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import java.lang.ref.WeakReference

class LawResultDialog : BaseDialog() {
    override fun getContentViewCus(mContext: Activity): View {
        val view = mContext.layoutInflater.inflate(R.layout.dialog_law_result_layout, null)

        // The confirm button is the only view wired up, and it dismisses the dialog without
        // reporting anything back to the caller.
        val mRuleDismiss = view.findViewById<TextView>(R.id.dialog_ask_sure)

        mRuleDismiss.setOnClickListener(this::dismissOnClick)

        return view
    }


    override fun onDissMissListener() {
    }

    override fun onShowListener() {
    }


    class Builder(context: Activity) {
        private val dialog = LawResultDialog()
        private val contextRef = WeakReference(context)

        fun build(): LawResultDialog {
            dialog.initDialog(contextRef.get())
            return dialog
        }
    }


    private fun dismissOnClick(v: View) {
        dismiss()
    }

}
