/*
 * Shows a pop-up with a title and two titled text sections taken from a CerTips object, plus a
 * button that closes it. Callers go through Builder: cerTips() stores the data on the dialog, then
 * build() initialises it against the activity. getContentViewCus copies the stored fields into the
 * inflated layout.
 */
package app.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.bean.pay.CerTips
import java.lang.ref.WeakReference

class CerTipsDialog private constructor() : BaseDialog() {

    /**
     * Set only through Builder.cerTips; when it is null, the text views keep whatever text the
     * layout defines.
     */
    private var cerTips: CerTips? = null

    override fun getContentViewCus(activity: Activity?): View {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.dialog_coupon_layout, null)

        val mRuleDismiss = view.findViewById<TextView>(R.id.mRuleDismiss)
        val mPopuTitle = view.findViewById<TextView>(R.id.mPopuTitle)
        val mRuleTitleTop = view.findViewById<TextView>(R.id.mRuleTitleTop)
        val mRuleContentTop = view.findViewById<TextView>(R.id.mRuleContentTop)
        val mRuleTitleSec = view.findViewById<TextView>(R.id.mRuleTitleSec)
        val mRuleContentSec = view.findViewById<TextView>(R.id.mRuleContentSec)
        // Five CerTips fields fill the five labels one to one, and the dismiss button needs no
        // data.
        cerTips?.run {
            mPopuTitle.text = this.title
            mRuleTitleTop.text = this.ruletitle
            mRuleContentTop.text = this.rulecontent
            mRuleTitleSec.text = this.proccetitle
            mRuleContentSec.text = this.proccecontent
        }
        mRuleDismiss.setOnClickListener(this::dismissOnClick)

        return view
    }


    override fun onDissMissListener() {
    }

    override fun onShowListener() {
    }


    class Builder(activity: Activity) {
        private val dialog = CerTipsDialog()
        /**
         * The activity is held weakly, so build() passes null to initDialog if the activity has
         * already been collected.
         */
        private val contextRef = WeakReference(activity)

        fun build(): CerTipsDialog {
            dialog.initDialog(contextRef.get())
            return dialog
        }

        fun cerTips(cerTips: CerTips?): Builder{
            dialog.cerTips = cerTips
            return this
        }
    }


    private fun dismissOnClick(v: View) {
        dismiss()
    }

}
