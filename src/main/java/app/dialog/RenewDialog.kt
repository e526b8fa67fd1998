/*
 * Shows up to three renewal plans as cards, lets the user pick one, and reports picks, pay taps
 * and rule taps through RenewListener. getContentViewCus looks up every view and assigns the
 * lateinit fields, so bindMenus can only run after it. bindMenus fills the title and cards from a
 * StorageMenu list and an expiry time. Tapping a card moves the single selection marker through
 * updateChoice and sends its index to the listener, and the dismiss hook forwards to the
 * listener's onDismiss.
 */
package app.dialog

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.DateUtils
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.bean.storage.StorageMenu
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat

class RenewDialog : BaseDialog(), View.OnClickListener {

    private lateinit var layoutOne :CardView
    private lateinit var layoutTwo :CardView
    private lateinit var layoutThr :CardView
    private lateinit var chooseOne :ImageView
    private lateinit var chooseTwo :ImageView
    private lateinit var chooseThr :ImageView
    private lateinit var limitOne :TextView
    private lateinit var limitTwo :TextView
    private lateinit var limitThr :TextView

    private lateinit var monthOne :TextView
    private lateinit var monthTwo :TextView
    private lateinit var monthThr :TextView
    private lateinit var payOne :TextView
    private lateinit var payTwo :TextView
    private lateinit var payThr :TextView
    private lateinit var titleView : TextView


    /**
     * Clears all three markers first so that at most one is visible. It notifies the listener even
     * for an index outside 0..2, which leaves none shown, but only onClick calls this, with 0, 1
     * or 2.
     */
    private fun updateChoice(index :Int) {
        chooseOne.visibility = View.GONE
        chooseTwo.visibility = View.GONE
        chooseThr.visibility = View.GONE

        when(index) {
            0-> chooseOne.visibility = View.VISIBLE
            1-> chooseTwo.visibility = View.VISIBLE
            2-> chooseThr.visibility = View.VISIBLE
        }
        listener?.onChooseMenu(index)
    }

    private var listener :RenewListener? = null
    fun setListener(listener: RenewListener) {
        this.listener = listener
    }

    /**
     * The last argument is in seconds: it is multiplied by 1000 into milliseconds before being
     * formatted as a year-month-day string, which is both inserted into the title and searched for
     * again below.
     */
    fun bindMenus(menus :List<StorageMenu>, last :Long) {
        val raw = DateUtils.formatDate(last * 1000, SimpleDateFormat("yyyy-MM-dd"))
        val string = mContext.getString(R.string.renew_title_toast, raw)

        // Highlight the expiry date inside the title
        val st = string.indexOf(raw)
        val builder = SpannableString(string)
        // Colours only the first occurrence of the date, from st up to st plus its length; an
        // exclusive-exclusive span does not grow to cover text inserted at either edge.
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.color_font_007aff)),st, st + raw.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        titleView.text = builder

        // Every card is hidden first so that a shorter list leaves the unused ones hidden, and
        // items after the third are ignored; two menus show cards one and two and keep the third
        // hidden.
        layoutOne.visibility = View.GONE
        layoutTwo.visibility = View.GONE
        layoutThr.visibility = View.GONE


        if (menus.isNotEmpty()) {
            menus[0].run {
                layoutOne.visibility = View.VISIBLE
                monthOne.text = "${key}个月"
                limitOne.text = "存证有效期${days}天"
                payOne.text = "${cost}币"
                // A default flag of "0" hides the marker and any other value shows it; these
                // initial marks are not sent to onChooseMenu, only card taps are.
                chooseOne.visibility = if (itemDefault == "0") View.GONE else View.VISIBLE
            }
        }

        if (menus.size >= 2) {
            menus[1].run {
                layoutTwo.visibility = View.VISIBLE
                monthTwo.text = "${key}个月"
                limitTwo.text = "存证有效期${days}天"
                payTwo.text = "${cost}币"
                chooseTwo.visibility = if (itemDefault == "0") View.GONE else View.VISIBLE
            }
        }

        if (menus.size >= 3) {
            menus[2].run {
                layoutThr.visibility = View.VISIBLE
                monthThr.text = "${key}个月"
                limitThr.text = "存证有效期${days}天"
                payThr.text = "${cost}币"
                chooseThr.visibility = if (itemDefault == "0") View.GONE else View.VISIBLE
            }
        }

    }

    override fun onShowListener() {}

    override fun onDissMissListener() {
        listener?.onDismiss()
    }

    override fun getContentViewCus(activity: Activity): View {
        val contentView = activity.layoutInflater.inflate(R.layout.dialog_renew_layout, null)
        val payView = contentView.findViewById<TextView>(R.id.dialog_renew_pay)
        val ruleView = contentView.findViewById<TextView>(R.id.dialog_renew_pay_rule)
        layoutOne = contentView.findViewById(R.id.dialog_renew_one_layout)
        monthOne = contentView.findViewById(R.id.renew_month_one)
        limitOne = contentView.findViewById(R.id.renew_limit_one)
        payOne = contentView.findViewById(R.id.renew_pay_one)
        chooseOne = contentView.findViewById(R.id.dialog_renew_one_choose)

        layoutTwo = contentView.findViewById(R.id.dialog_renew_two_layout)
        monthTwo = contentView.findViewById(R.id.renew_month_two)
        limitTwo = contentView.findViewById(R.id.renew_limit_two)
        payTwo = contentView.findViewById(R.id.renew_pay_two)
        chooseTwo = contentView.findViewById(R.id.dialog_renew_two_choose)

        layoutThr = contentView.findViewById(R.id.dialog_renew_thr_layout)
        monthThr = contentView.findViewById(R.id.renew_month_thr)
        limitThr = contentView.findViewById(R.id.renew_limit_thr)
        payThr = contentView.findViewById(R.id.renew_pay_thr)
        chooseThr = contentView.findViewById(R.id.dialog_renew_thr_choose)

        titleView = contentView.findViewById(R.id.dialog_renew_title)

        layoutOne.setOnClickListener(this)
        layoutTwo.setOnClickListener(this)
        layoutThr.setOnClickListener(this)
        payView.setOnClickListener(this)
        ruleView.setOnClickListener(this)

        return contentView
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // Quick repeat taps on the same view are dropped before dispatch.
        if(ClickUtils.isFastClick(v?.id)) {
            return
        }
        when(id) {
            R.id.dialog_renew_pay -> {
               listener?.onPayClick()
            }
            R.id.dialog_renew_pay_rule -> {
                // The dialog is dismissed before onRuleClosed is called, so the host reacts after
                // this dialog has been closed.
                dismiss()
                listener?.onRuleClosed()
            }
            R.id.dialog_renew_one_layout -> {
                updateChoice(0)
            }
            R.id.dialog_renew_two_layout -> {
                updateChoice(1)
            }
            R.id.dialog_renew_thr_layout -> {
                updateChoice(2)
            }
        }
    }


    /**
     * Callbacks to the host: onChooseMenu gets the tapped card index 0 to 2, onPayClick the pay
     * button, onRuleClosed the rule link after dismissal, and onDismiss is forwarded from
     * onDissMissListener.
     */
    interface RenewListener {
        fun onChooseMenu(pos :Int)
        fun onPayClick()
        fun onRuleClosed()

        fun onDismiss()
    }

    class Builder(context: Activity) {

        private val contextRef:WeakReference<Activity>? = WeakReference(context)
        private val dialog = RenewDialog()

        /**
         * Passes the activity held weakly; get() yields null once it has been collected.
         */
        fun create() :RenewDialog {
            contextRef?.run {
                dialog.initDialog(get())
            }
            return dialog
        }
    }

}
