/*
 * Shows one certificate's delivery card. initDatas reads the certificate id, type, state and code
 * from the launch intent, then asks the presenter for logistics data through loadProfile. The
 * presenter answers through the LogisticsView callbacks, and showLogistics hands the Logistics
 * result to showCerInfo, which stores it and styles the card from the type and state.
 * showLogisticsDialog reads that stored result, so the order-number dialog has data only after a
 * response has arrived. Clicks on the back arrow, the state label and the order button all go
 * through onClick.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.certification.Logistics
import com.briretra.qzzj.widget.FlowLayout
import app.config.AppConstants
import app.contract.LogisticsView
import app.contract.ProfilePresenter
import app.dialog.OrderCodeDialog
import com.trello.rxlifecycle3.LifecycleTransformer
import app.presenter.LogisticsPresenter
import app.util.ToastUtils

class LogisticsInfoActivity : MvpBaseActivity<LogisticsView, ProfilePresenter>(), LogisticsView, View.OnClickListener {

    /**
     * These four fields are filled from the intent in initDatas. A missing extra becomes the text
     * "null", because toString is called on a nullable String.
     */
    private var certificateId = ""
    private var cerType = ""
    private var cerState = ""
    private var cerCode = ""
    /**
     * Holds the last result passed to showCerInfo. It stays null until the first response, and
     * while it is null showLogisticsDialog requests again instead of opening.
     */
    private var logistics: Logistics? = null
    /**
     * The dialog is built once on first use and then reused, so its title and content stay those
     * of the logistics info it was first built from.
     */
    private var logisticsDialog: OrderCodeDialog? = null

    companion object {
        /**
         * The extra keys must match those read in initDatas: cerId goes under "act_type", cerType
         * under "act_title", cerState under "audio_state" and cerCode under "act_content".
         */
        fun start(context: Context, cerId: String, cerType: String, cerState: String, cerCode: String) {
            val intent = Intent(context, LogisticsInfoActivity::class.java)
            intent.putExtra("act_type", cerId)
            intent.putExtra("act_title", cerType)
            intent.putExtra("audio_state", cerState)
            intent.putExtra("act_content", cerCode)
            context.startActivity(intent)
        }
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_logistics_info
    }

    override fun initDatas() {
        certificateId = intent.getStringExtra("act_type").toString()
        cerType = intent.getStringExtra("act_title").toString()
        cerState = intent.getStringExtra("audio_state").toString()
        cerCode = intent.getStringExtra("act_content").toString()
        initTopBar()
        // The result comes back through showLogistics, which fills the card by calling
        // showCerInfo.
        requestLogisticsInfo()
    }

    private fun initTopBar() {
        findViewById<ImageView>(R.id.top_left_view).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.top_left_view).setImageResource(R.drawable.icon_back)
        findViewById<TextView>(R.id.top_title_text).text = getString(R.string.logistics_title)
        findViewById<ImageView>(R.id.top_left_view).setOnClickListener(this)
        findViewById<TextView>(R.id.mMyOrder).setOnClickListener(this)
        findViewById<TextView>(R.id.mCerState).setOnClickListener(this)
    }

    /**
     * Sends the certificate id and type together with fixed target and version fields. If
     * presenter is null, nothing is sent and no error is shown.
     */
    private fun requestLogisticsInfo() {
        val map = HashMap<String, String>()
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        map["certificate_id"] = certificateId
        map["type"] = cerType
        presenter?.run {
            loadProfile(map)
        }
    }

    /**
     * Inflates one tag view per string into flList and colours each with cerTypeColor. A null or
     * empty list adds nothing. Views are only appended, so the caller has to clear the layout
     * first.
     */
    private fun addContentTags(flList: FlowLayout, cerHotList: List<String>?, cerTypeColor: Int) {
        if (cerHotList.isNullOrEmpty())
            return
        cerHotList.forEach {
            val cerView = LayoutInflater.from(this@LogisticsInfoActivity)
                    .inflate(R.layout.item_cer_content2, flList, false)
            val item_content = cerView.findViewById<TextView>(R.id.item_content)
            item_content.text = it
            item_content.setTextColor(cerTypeColor)
            flList.addView(cerView)
        }
    }

    /**
     * Taps that ClickUtils.isFastClick flags are dropped before dispatch. The state label is
     * enabled only in state "1", where its toast says the certificate ships in about three working
     * days.
     */
    override fun onClick(v: View?) {
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }

        when (v?.id) {
            R.id.top_left_view -> {
                finish()
            }
            R.id.mCerState -> {
                ToastUtils.showToastText("预计三个工作日左右寄出")
            }
            R.id.mMyOrder -> {
                showLogisticsDialog()
            }
        }
    }

    /**
     * Styles the card in two independent steps: cerType picks the name, colours and background,
     * and cerState picks the status label and whether the order button shows.
     */
    private fun showCerInfo(info: Logistics) {
        logistics = info
        // Stays 0 when cerType is not S, P or E. As a colour int, 0 is fully transparent, and the
        // tags are then drawn in that colour.
        var cerTypeColor = 0
        when (cerType) {
            "S" -> {
                findViewById<TextView>(R.id.mCerName).setText("标准版")
                findViewById<TextView>(R.id.mCerName).setTextColor(ContextCompat.getColor(this, R.color.color_font_75412E))
                cerTypeColor = ContextCompat.getColor(this, R.color.color_font_875B46)
                findViewById<TextView>(R.id.mCerPrice).setTextColor(ContextCompat.getColor(this, R.color.color_font_8A550D))
                findViewById<ImageView>(R.id.mCerBg).setImageResource(R.drawable.icon_standard_bg_nor)
            }
            "P" -> {
                findViewById<TextView>(R.id.mCerName).setText("专业版")
                findViewById<TextView>(R.id.mCerName).setTextColor(ContextCompat.getColor(this, R.color.color_font_FCDB98))
                cerTypeColor = ContextCompat.getColor(this, R.color.color_font_CCB074)
                findViewById<TextView>(R.id.mCerPrice).setTextColor(ContextCompat.getColor(this, R.color.color_font_FCDB98))
                findViewById<ImageView>(R.id.mCerBg).setImageResource(R.drawable.icon_professional_bg_nor)
            }
            "E" -> {
                findViewById<TextView>(R.id.mCerName).setText("电子版")
                findViewById<TextView>(R.id.mCerName).setTextColor(ContextCompat.getColor(this, R.color.color_font_875612))
                cerTypeColor = ContextCompat.getColor(this, R.color.color_font_875612)
                findViewById<TextView>(R.id.mCerPrice).setTextColor(ContextCompat.getColor(this, R.color.color_font_8A550D))
                findViewById<ImageView>(R.id.mCerBg).setImageResource(R.drawable.icon_electronic_bg_nor)
            }
        }

        // States other than "1", "2" and "4" leave the label and the order button as the layout
        // defines them. The order button is shown only in state "2".
        when (cerState) {
            "1" -> {
                findViewById<TextView>(R.id.mCerState).text = getString(R.string.cer_state_examine)
                findViewById<TextView>(R.id.mCerState).isEnabled = true
                // The underline flag is added to the existing paint flags.
                findViewById<TextView>(R.id.mCerState).paint.flags = findViewById<TextView>(R.id.mCerState).paint.flags or Paint.UNDERLINE_TEXT_FLAG
                findViewById<TextView>(R.id.mMyOrder).visibility = View.GONE
                findViewById<TextView>(R.id.mCerState).setTextColor(ContextCompat.getColor(this, R.color.color_font_007aff))
            }
            "2" -> {
                findViewById<TextView>(R.id.mCerState).text = getString(R.string.cer_state_send)
                findViewById<TextView>(R.id.mCerState).isEnabled = false
                findViewById<TextView>(R.id.mMyOrder).visibility = View.VISIBLE
                findViewById<TextView>(R.id.mCerState).setTextColor(ContextCompat.getColor(this, R.color.color_font_2ED9AB))
            }
            "4" -> {
                findViewById<TextView>(R.id.mCerState).text = getString(R.string.cer_state_complete)
                findViewById<TextView>(R.id.mCerState).isEnabled = false
                findViewById<TextView>(R.id.mMyOrder).visibility = View.GONE
                findViewById<TextView>(R.id.mCerState).setTextColor(ContextCompat.getColor(this, R.color.color_font_B7B8BC))
            }
        }

        findViewById<TextView>(R.id.mCerOrderCode).text = getString(R.string.cer_num, cerCode)
        findViewById<TextView>(R.id.mCerPrice).text = getString(R.string.cer_price, info.price)

        // Features arrive as one dash-joined string, so "A-B-C" gives three tags. An empty feature
        // gives a list holding one empty string, which produces one blank tag.
        val cerContentList = info.feature.split("-")

        with(findViewById<FlowLayout>(R.id.mCerContent)) {
            // The layout is cleared first so that a second response replaces the tags instead of
            // appending to them.
            removeAllViews()
            addContentTags(this, cerContentList, cerTypeColor)
        }
    }

    /**
     * Needs a stored result. Without one it requests again and returns, so the user has to tap
     * again once the data arrives. A result whose info is null only shows the data-error toast.
     */
    private fun showLogisticsDialog() {
        val logisticsData = logistics
        if (null == logisticsData) {
            requestLogisticsInfo()
            return
        }

        val logisticsInfo = logisticsData.info
        if (null == logisticsInfo) {
            ToastUtils.showToastText(getString(R.string.toast_data_error))
            return
        }

        if (null == logisticsDialog)
            logisticsDialog = OrderCodeDialog.Builder(this@LogisticsInfoActivity)
                    .title(logisticsInfo.logistics)
                    .content(logisticsInfo.tracking_number)
                    .build()
        logisticsDialog?.show()
    }

    /**
     * LogisticsPresenter is returned as a ProfilePresenter, and its loadProfile is what
     * requestLogisticsInfo calls.
     */
    override fun createPresenter(): ProfilePresenter {
        return LogisticsPresenter(this)
    }

    override fun createView(): LogisticsView {
        return this
    }


    override fun showLogistics(info: Logistics) {
        showCerInfo(info)
    }

    override fun showLoadingDialog(content: String?) {
        showCustomDialog(content)
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun showToast(msg: String?) {
        ToastUtils.showToastText(msg)
    }

    override fun showMessage(toast: String) {
        ToastUtils.showToastText(toast)
    }

    /**
     * Lets the presenter tie its Rx streams to this activity's lifecycle through RxLifecycle.
     */
    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle<Any>()
    }


}
