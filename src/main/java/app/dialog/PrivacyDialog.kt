/*
 * Shows a privacy consent dialog with a notice containing two tappable agreement names, a second
 * line with tappable parts, and agree and refuse buttons. getContentViewCus finds the views and
 * calls setupListeners. setupListeners first builds both spannable texts in setupPrivacyText, then
 * registers the dialog as click listener for the buttons and the deal icon. Agree and refuse
 * notify the optional listener and then dismiss. Agreement taps open a browser page through
 * BrowserLauncher, and the privacy page is chosen by the channel reported by AppState.
 */
package app.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.capture.AppState
import app.util.BrowserLauncher
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.dialog.BaseDialog
import com.briretra.qzzj.widget.ColoredClickableSpan
import java.lang.ref.WeakReference

class PrivacyDialog : BaseDialog(), View.OnClickListener {

    interface PrivacyListener {
        fun onAgree()
        fun onRefuse()
    }

    private lateinit var privacyToast : TextView
    private lateinit var privacyDealText : TextView
    private lateinit var agreeButton : TextView
    private lateinit var refuseButton : TextView
    private lateinit var privacyDealView : ImageView
    private var listener : PrivacyListener? = null

    override fun onShowListener() {
    }

    override fun onDissMissListener() {
    }

    private fun onPrivacyDealClicked(){
    }

    override fun getContentViewCus(mContext: Activity): View {
        val view = mContext.layoutInflater.inflate(R.layout.dialog_privacy_content_layout,null)
        privacyToast = view.findViewById(R.id.privacy_toast)
        privacyDealText = view.findViewById(R.id.privacy_deal_text)
        privacyDealView = view.findViewById(R.id.privacy_deal_view)
        agreeButton = view.findViewById(R.id.privacy_agree)
        refuseButton = view.findViewById(R.id.privacy_refuse)
        setupListeners()
        return view
    }

    override fun onClick(v: View) {
        // Fast repeat taps on the same id are ignored. The deal icon only reaches
        // onPrivacyDealClicked and does not dismiss.
        if(ClickUtils.isFastDoubleClick(v.id)) return
        when(v.id){
            R.id.privacy_agree -> {
                listener?.onAgree()
                dismiss()
            }
            R.id.privacy_refuse -> {
                listener?.onRefuse()
                dismiss()
            }
            R.id.privacy_deal_view -> {
                onPrivacyDealClicked()
            }
        }
    }

    private fun setupListeners(){
        setupPrivacyText()
        agreeButton.setOnClickListener(this)
        refuseButton.setOnClickListener(this)
        privacyDealView.setOnClickListener(this)
    }

    private fun setupPrivacyText(){
        val privacyText = mContext.getString(R.string.privacy_toast)
        val privacyDeal = mContext.getString(R.string.xml_privacy_deal)
        val serviceDeal = mContext.getString(R.string.xml_service_deal)

        // Spans are placed where each agreement name first occurs in the notice text and cover
        // exactly that name. For example, with a notice "Read A and B" and the name "A", the span
        // runs from 5 to 6.
        val privacyDealStartIndex = privacyText.indexOf(privacyDeal)
        val serviceDealStartIndex = privacyText.indexOf(serviceDeal)

        val clickableSpannable = SpannableString(privacyText)
        clickableSpannable.setSpan(
            ColoredClickableSpan(mContext){
                openPrivacyToastLink()
            },
            privacyDealStartIndex,
            privacyDealStartIndex+privacyDeal.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickableSpannable.setSpan(
            ColoredClickableSpan(mContext){
                openServiceToastLink()
            },
            serviceDealStartIndex,
            serviceDealStartIndex+serviceDeal.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        privacyToast.text = clickableSpannable
        // LinkMovementMethod is what makes the ClickableSpan taps fire; without it the text is
        // styled but does not react. The highlight color sets the press feedback behind a tapped
        // span.
        privacyToast.movementMethod = LinkMovementMethod.getInstance()
        privacyToast.highlightColor = Color.parseColor("#eeeeee")

        val privacyTextClick = mContext.getString(R.string.privacy_deal)
        val privacyDealClickStartIndex = privacyTextClick.indexOf(privacyDeal)
        val serviceDealClickStartIndex = privacyTextClick.indexOf(serviceDeal)

        // The second line gets three spans: the text from the start up to the privacy name, then
        // the privacy name, then the service name. The first span leads to
        // onPrivacyDealTextClicked.
        val clickableSpannableClick = SpannableString(privacyTextClick)
        clickableSpannableClick.setSpan(
            ColoredClickableSpan(mContext){
                onPrivacyDealTextClicked()
            },
            0,
            privacyDealClickStartIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickableSpannableClick.setSpan(
            ColoredClickableSpan(mContext){
                openPrivacyDealLink()
            },
            privacyDealClickStartIndex,
            privacyDealClickStartIndex+privacyDeal.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        clickableSpannableClick.setSpan(
            ColoredClickableSpan(mContext){
                openServiceDealLink()
            },
            serviceDealClickStartIndex,
            serviceDealClickStartIndex+serviceDeal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        privacyDealText.text = clickableSpannableClick
        // No highlight color is set for this line, so it keeps the TextView's default.
        privacyDealText.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun onPrivacyDealTextClicked() {
        onPrivacyDealClicked()
    }

    private fun openPrivacyToastLink() {
        // One matching channel name selects a different privacy page. Any other channel, including
        // null, gets the default page.
        val url = if ("huawei" == AppState.getInstance().getChannel(mContext)) {
            "http://apps.example/Lpds304/statement/index?id=77"
        } else {
            "http://apps.example/Lpds304/statement/index?id=8"
        }
        openUrl(url)
    }

    private fun openServiceToastLink() {
        openUrl("http://apps.example/Lpds304/statement/index?id=18")
    }

    /**
     * This uses the same channel choice as openPrivacyToastLink, but is reached from the second
     * line.
     */
    private fun openPrivacyDealLink() {
        val url = if ("huawei" == AppState.getInstance().getChannel(mContext)) {
            "http://apps.example/Lpds304/statement/index?id=77"
        } else {
            "http://apps.example/Lpds304/statement/index?id=8"
        }
        openUrl(url)
    }

    private fun openServiceDealLink() {
        openUrl("http://apps.example/Lpds304/statement/index?id=18")
    }

    /**
     * All four link handlers go through here and use the base dialog's mContext.
     */
    private fun openUrl(path: String) {
        BrowserLauncher.getInstance().openUrl(this.mContext, path)
    }

    fun setListener(listener: PrivacyListener){
        this.listener = listener
    }

    /**
     * build passes the activity to initDialog, and setListener is called on the dialog it returns.
     */
    class Builder(context: Activity){
        private val contextRef : WeakReference<Activity>? = WeakReference<Activity>(context)
        private val dialog = PrivacyDialog()
        fun build() : PrivacyDialog {
            contextRef?.let { dialog.initDialog(it.get()) }
            return dialog
        }
    }
}
