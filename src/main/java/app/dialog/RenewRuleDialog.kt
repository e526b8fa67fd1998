/*
 * Shows a numbered list of renewal rules split across two text views, with a single acknowledge
 * button that closes it. The dismiss hook calls RenewRuleListener.onKnow. The text views are
 * assigned in getContentViewCus, so setContents must be called after it, or the lateinit access
 * throws.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import java.lang.ref.WeakReference

class RenewRuleDialog : BaseDialog(), View.OnClickListener {


    private lateinit var contentOne :TextView
    private lateinit var contentTwo :TextView



    // The first three rules go to the first view, the rest to the second
    fun setContents(content :List<String>) {
        // Lists of three or fewer items leave both views unchanged.
        if(content.size > 3) {
            var cache = ""
            var cacheTwo = ""
            val size = content.size
            // Numbering continues across the split, and newlines go only between items: for five
            // rules the first view gets "1.a\n2.b\n3.c" and the second "4.d\n5.e".
            for (index in 0 until size) {
                if (index < 3) {
                    cache += "${index + 1}."+content[index]
                    // Index 2 is the last item of the first view, so it gets no trailing newline.
                    if(index < 2) {
                        cache += "\n"
                    }
                } else {
                    cacheTwo += "${index + 1}."+content[index]
                    if(index < content.size - 1) {
                        cacheTwo +="\n"
                    }
                }
            }
            contentOne.text = cache
            contentTwo.text = cacheTwo
        }
    }

    private var listener: RenewRuleListener? = null
    fun setListener(listener: RenewRuleListener) {
        this.listener = listener
    }

    override fun onShowListener() {

    }

    override fun onDissMissListener() {
        listener?.onKnow()
    }

    override fun getContentViewCus(activity: Activity): View {
        val contentView = activity.layoutInflater.inflate(R.layout.dialog_renew_rule_layout, null)
        val ruleView = contentView.findViewById<TextView>(R.id.rule_know)

        contentOne = contentView.findViewById(R.id.rule_content_one)
        contentTwo = contentView.findViewById(R.id.rule_content_two)

        ruleView.setOnClickListener(this)
        return contentView
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if(ClickUtils.isFastClick(v?.id)) {
            return
        }
        when(id) {
            R.id.rule_know -> {
                dismiss()
            }
        }
    }

    interface RenewRuleListener {
        fun onKnow()
    }

    class Builder(context: Activity) {

        private val contextRef:WeakReference<Activity>? = WeakReference(context)
        private val dialog = RenewRuleDialog()

        fun create() :RenewRuleDialog {
            // get() yields null once the activity has been collected.
            contextRef?.run {
                dialog.initDialog(get())
            }
            return dialog
        }
    }

}
