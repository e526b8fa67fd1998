/*
 * Shows the details of one bill handed over in the launching intent, filling one of several layout
 * sections chosen by the bill's numeric type. Launcher.start puts the BillInfo in as a
 * serializable extra under "home_come_type"; initDatas reads it back, runs initTimeAndService and
 * then bindByType. bindByType sets up the title bar and sends the bill to one show method, which
 * inflates its ViewStub and fills the inflated views. Every view lookup goes through
 * findCachedView, which memoizes results in viewCache. initTimeAndService must run before
 * bindByType because the show methods read timeText when they bind.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.BaseActivity
import com.briretra.qzzj.bean.bill.BillInfo
import com.briretra.qzzj.widget.FlowLayout

import java.text.SimpleDateFormat

import app.util.AppLog
import app.util.DateUtils
import app.util.FileManager
import app.capture.AppState
import clicks.ClickUtils
import app.util.StringUtils

/**
 * 账单详情
 */
class BillDetailActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set once in initDatas; every show method reads it, and most return early or show blanks
     * through safe calls when it is null.
     */
    private var billInfo: BillInfo? = null
    /**
     * Holds the bill time formatted as "yyyy-MM-dd HH:mm", or stays empty when the bill has no
     * time.
     */
    private var timeText:String = ""
    /**
     * Default customer-service page opened by openService; initTimeAndService replaces it when
     * discover data is available.
     */
    private var serviceUrl:String= "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/4"

    private fun initTimeAndService() {
        if (!StringUtils.isEmpty(billInfo?.time)) {
            // A time of ten characters or fewer is taken as seconds and gets three zeros appended;
            // longer values are used as milliseconds. For example, a 10-digit value becomes a
            // 13-digit millisecond value before toLong.
            var timeMills = if (billInfo?.time?.length!! <= 10){
                billInfo?.time + "000"
            }else{
                billInfo?.time
            }
            timeText = DateUtils.formatDate(timeMills!!.toLong(), SimpleDateFormat("yyyy-MM-dd HH:mm"))
        }

        // The service address comes from shared app state, so it may differ from the default
        // whenever discover data has been loaded.
        val discoverData = AppState.getInstance().getDiscoverData()
        if (discoverData != null) {
            serviceUrl = discoverData.qq.service_53kf
        }
    }

    /**
     * Used for bill types 16 and 17; it shows the currency amount with a leading plus sign.
     */
    private fun showMajorAccountCoin() {
        (findCachedView(R.id.mMajorAccountCoin) as ViewStub).visibility = View.VISIBLE
        (findCachedView(R.id.mMaCount) as TextView).text = "+" + billInfo?.currency.toString() + '币'
        (findCachedView(R.id.mMaType) as TextView).text = billInfo?.detail?.title
        (findCachedView(R.id.mMaIntro) as TextView).text = billInfo?.detail?.remark
        // Type 17 hides the remark line, while type 16 keeps it.
        if (billInfo?.type == 17) {
            (findCachedView(R.id.mMaIntro) as TextView).visibility = View.GONE
        }
        (findCachedView(R.id.mMaCode) as TextView).text = billInfo?.detail?.bill_number
        (findCachedView(R.id.mMaTime) as TextView).text = timeText
        (findCachedView(R.id.mMaSerLayout) as LinearLayout).setOnClickListener { openService() }
    }

    /**
     * headerType 1 (bill type 5) shows the price as a negative yuan amount plus an extra notice;
     * any other value (bill type 11) shows a fixed success text instead of an amount.
     */
    private fun showPayCert(headerType: Int) {
        if(billInfo == null){
            return
        }
        (findCachedView(R.id.mPayCer) as ViewStub).visibility = View.VISIBLE
        if (headerType == 1) {
            (findCachedView(R.id.mCerCount) as TextView).text = "-"+ billInfo?.price+ '元'
            (findCachedView(R.id.mCerExToast) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.mCerCount) as TextView).text = "兑换成功"
            (findCachedView(R.id.mCerExToast) as TextView).visibility = View.GONE
        }
        (findCachedView(R.id.mCerFileName) as TextView).text = billInfo?.detail?.file_name
        (findCachedView(R.id.mCerFileSize) as TextView).text = billInfo?.detail?.file_name
        (findCachedView(R.id.mCerCode) as TextView).text = billInfo?.detail?.bill_number
        (findCachedView(R.id.mCerTakeAd) as TextView).text = billInfo?.detail?.site
        (findCachedView(R.id.mCerTime) as TextView).text = timeText
        // The feature string is dash-separated, so "A-B-C" becomes three tags in the flow layout.
        val feature = billInfo?.detail?.feature
        if (feature != null) {
            val stringList = feature.split("-")
            addCertTags(findCachedView(R.id.mCerContent) as FlowLayout,stringList)
        }
        val cerType = billInfo?.detail?.cert_type
        // Falls back to the electronic-edition label unless cert_type is "P" or "S". Only those
        // two codes show the address row; "E", unknown codes and null all hide it.
        var certTypeText = "电子版"
        if (cerType != null) {
            when (cerType) {
                "P" -> {
                    certTypeText = "专业版"
                    (findCachedView(R.id.mCerAddress) as LinearLayout).visibility = View.VISIBLE
                }
                "S" -> {
                    certTypeText = "标准版"
                    (findCachedView(R.id.mCerAddress) as LinearLayout).visibility = View.VISIBLE
                }
                "E" -> {
                    (findCachedView(R.id.mCerAddress) as LinearLayout).visibility = View.GONE
                }
                else -> {
                    (findCachedView(R.id.mCerAddress) as LinearLayout).visibility = View.GONE
                }
            }
        }else{
            (findCachedView(R.id.mCerAddress) as LinearLayout).visibility = View.GONE
        }
        (findCachedView(R.id.mCerType) as TextView).text = certTypeText
        (findCachedView(R.id.mCerPayWay) as TextView).text = billInfo?.detail?.method
        (findCachedView(R.id.mCerSerLayout) as LinearLayout).setOnClickListener { openService() }
    }


    /**
     * headerType chooses the middle row: 2 shows traffic as a file size with no decimals, 1 shows
     * call duration from detail.time_length, and any other value (3, from type 9) shows plan_key
     * followed by a months suffix.
     */
    private fun showPayCoin(headerType: Int) {
        if(billInfo == null){
            return
        }
        (findCachedView(R.id.mPayCoin) as ViewStub).visibility = View.VISIBLE
        (findCachedView(R.id.mPayCoinCount) as TextView).text = billInfo?.currency.toString() + '币'
        // Bill types 7, 12 and 13 reach this method with headerType 2, but this branch hides the
        // middle row for them entirely.
        when (billInfo?.type) {
            7,
            12,
            13 -> {
                (findCachedView(R.id.mPayCoinLayout) as LinearLayout).visibility = View.GONE
            }
            else -> {
                (findCachedView(R.id.mPayCoinLayout) as LinearLayout).visibility = View.VISIBLE
                when (headerType) {
                    2 -> {
                        (findCachedView(R.id.mPayCoinMidText) as TextView).text =
                            getString(R.string.bill_detail_pay_rate)
                        (findCachedView(R.id.mPayCoinLayout) as LinearLayout).visibility = View.VISIBLE
                        (findCachedView(R.id.mPayCoinMidCt) as TextView).text =
                            FileManager.formatFileSize(billInfo!!.traffic, 0, true)
                    }
                    1 -> {
                        (findCachedView(R.id.mPayCoinMidText) as TextView).text =
                            getString(R.string.bill_detail_call_duration)
                        (findCachedView(R.id.mPayCoinMidCt) as TextView).text =
                            DateUtils.formatDurationMillis(billInfo?.detail?.time_length!!.toLong()).toString()
                    }
                    else -> {
                        (findCachedView(R.id.mPayCoinMidText) as TextView).text =
                            getString(R.string.bill_detail_pay_storage)
                        (findCachedView(R.id.mPayCoinMidCt) as TextView).text = billInfo?.detail?.plan_key.toString() +"个月"
                    }
                }
            }
        }
        (findCachedView(R.id.mPayCoinIntro) as TextView).text = billInfo?.detail?.title
        (findCachedView(R.id.mPayCoinCode) as TextView).text = billInfo?.detail?.bill_number
        (findCachedView(R.id.mPayCoinTime) as TextView).text = timeText
        (findCachedView(R.id.mPayCoinSerLayout) as LinearLayout).setOnClickListener { openService() }
    }

    /**
     * Used for bill type 2; it shows consumed traffic as a negative size.
     */
    private fun showPayRate() {

        if(billInfo == null){
            return
        }
        (findCachedView(R.id.mPayRate) as ViewStub).visibility = View.VISIBLE
        // The absolute value is formatted with two decimals, so the sign comes only from the "-"
        // prefix. The same string also fills the size row.
        val rate  = FileManager.formatFileSize(Math.abs(billInfo!!.traffic), 2, true)
        (findCachedView(R.id.mPayRateCount) as TextView).text="-"+rate
        (findCachedView(R.id.mPayRateName) as TextView).text = billInfo?.detail?.file_name
        var durationLayout = (findCachedView(R.id.mPayRateDurLayout) as LinearLayout)
        // The four listed file types (files including scanned documents, photos or video, and
        // screenshots) hide the duration row; every other type shows it and needs
        // detail.time_length to be non-null.
        when (billInfo?.file_type) {
            "fother" ,
            "scan_doc" ,
            "photograph" ,
            "screenshot" ->{
                //文件（包括文档扫描），拍照（录像），截屏
                durationLayout.visibility = View.GONE
            }
            else -> {
                durationLayout.visibility = View.VISIBLE
                (findCachedView(R.id.mPayRateDur) as TextView).text =
                    DateUtils.formatDurationMillis(billInfo?.detail?.time_length!!.toLong()).toString()
            }
        }
        (findCachedView(R.id.mPayRateType) as TextView).text = billInfo?.detail?.file_type_cn
        (findCachedView(R.id.mPayRateSize) as TextView).text = rate
        (findCachedView(R.id.mPayRateMobile) as TextView).text = AppState.getInstance().user?.mobile
        (findCachedView(R.id.mPayRateAd) as TextView).text = billInfo?.detail?.site
        (findCachedView(R.id.mPayRateImei) as TextView).text = billInfo?.detail?.imei
        (findCachedView(R.id.mPayRateHash) as TextView).text = billInfo?.detail?.file_hash
        (findCachedView(R.id.mPayRateRemark) as TextView).text = billInfo?.detail?.remarks
        val takeTime  = billInfo?.detail?.take_time
        var formatTime = ""
        // Uses the same seconds-to-milliseconds rule as the bill time, but with a Chinese
        // year-month-day pattern; an empty take_time leaves the row blank.
        if (!StringUtils.isEmpty(takeTime)) {
            var timeMills = if (takeTime?.length!! <= 10){
                takeTime + "000"
            }else{
                takeTime
            }
            formatTime = DateUtils.formatDate(timeMills!!.toLong(), SimpleDateFormat("yyyy年MM月dd日 HH:mm"))
        }
        (findCachedView(R.id.mPayRateTime) as TextView).text = formatTime
        (findCachedView(R.id.mPayRateSerLayout) as LinearLayout)
            .setOnClickListener { openService() }
    }

    /**
     * headerType 1 (type 3) shows the currency gained with a plus sign; headerType 2 (type 10)
     * shows detail.coupon_num as it is.
     */
    private fun showRechargeCoin(headerType: Int) {
        (findCachedView(R.id.mRechargeCoin) as ViewStub).visibility = View.VISIBLE
        if (headerType == 1) {
            (findCachedView(R.id.mCoinCount) as TextView).text = "+"+ billInfo?.currency.toString() + '币'
        } else {
            (findCachedView(R.id.mCoinCount) as TextView).text = billInfo?.detail?.coupon_num
        }
        (findCachedView(R.id.mCoinPrice) as TextView).text = "￥"+ billInfo?.price.toString()
        (findCachedView(R.id.mCoinIntro) as TextView).text = billInfo?.detail?.title
        (findCachedView(R.id.mCoinCode) as TextView).text = billInfo?.detail?.bill_number
        (findCachedView(R.id.mCoinTime) as TextView).text = timeText
        (findCachedView(R.id.mPayWay) as TextView).text = billInfo?.detail?.method
        (findCachedView(R.id.mCoinSerLayout) as LinearLayout)
            .setOnClickListener { openService() }
    }

    /**
     * Covers types 6 and 8: type 6 gets the daily sign-in texts, and every other type that reaches
     * here (type 8) gets the app-store review reward texts.
     */
    private fun showSigninReward() {
        (findCachedView(R.id.mSigninReward) as ViewStub).visibility = View.VISIBLE
        (findCachedView(R.id.mRewardCount) as TextView).text = "+"+ billInfo?.currency.toString() + '币'
        (findCachedView(R.id.mRewardType) as TextView).text = billInfo?.detail?.title
        (findCachedView(R.id.mRewardCode) as TextView).text = billInfo?.detail?.bill_number
        (findCachedView(R.id.mRewardTime) as TextView).text = timeText
        if (billInfo?.type == 6) {
            (findCachedView(R.id.mRewardIntro) as TextView).text = "每日签到领取的奖励"
            (findCachedView(R.id.mRewardTitle) as TextView).text =
                getString(R.string.bill_detail_reward)
        } else {
            (findCachedView(R.id.mRewardIntro) as TextView).text = "应用商店五星好评奖励"
            (findCachedView(R.id.mRewardTitle) as TextView).text = "好评奖励"
        }
        (findCachedView(R.id.mRewardSerLayout) as LinearLayout).setOnClickListener { openService() }
    }

    /**
     * Title-bar setup runs for every bill, even one whose type matches no branch below. Such a
     * bill shows only the title bar with no detail section.
     */
    private fun bindByType() {
        (findCachedView(R.id.top_left_view) as ImageView).visibility = View.VISIBLE
        (findCachedView(R.id.top_title_text) as TextView).text = getString(R.string.bill_detail_title)
        (findCachedView(R.id.top_left_view) as ImageView).setOnClickListener(this)

        // Each type inflates exactly one ViewStub section, and the integer argument picks a
        // variant within that section.
        when (billInfo?.type) {
            //根据账单类型显示对应的详情
            1 -> showPayCoin(1)
            2 -> showPayRate()
            3->showRechargeCoin(1)
            4,7,12,13,14,15->{
                showPayCoin(2)
            }
            5->{
                showPayCert(1)
            }
            6,8->{
                showSigninReward()
            }
            9->{
                showPayCoin(3)
            }
            10->{
                showRechargeCoin(2)
            }
            11->{
                showPayCert(2)
            }

            16,17->{
                showMajorAccountCoin()
            }
        }
    }
    /**
     * Reads serviceUrl when clicked, so it uses whatever initTimeAndService chose.
     */
    private fun openService() {
        WebViewActivity.startWithType(this,serviceUrl,"客服",false)
    }

    /**
     * Maps view ids to views already found, so repeated lookups skip the hierarchy search.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Inflates one item_bill_cer_content view per string, attached to the flow layout in list
     * order; a null or empty list adds nothing.
     */
    private fun addCertTags(layout: FlowLayout, stringList: List<String>?) {
        if (stringList != null && stringList.isNotEmpty()) {
            stringList.forEach { indexSignText ->
                var my = LayoutInflater.from(this).inflate(R.layout.item_bill_cer_content, layout, false)
                my.findViewById<TextView>(R.id.item_content).text = indexSignText
                layout.addView(my)
            }
        }
    }

    /**
     * Returns the cached view if one exists; otherwise it searches the hierarchy and caches only
     * non-null results, so a missing id is searched again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache.get(id)
        if (view == null) {
            // For a ViewStub id this finds the stub before inflation. The cached entry keeps
            // pointing at the stub even after visibility has inflated it, so it still works for
            // the later visibility calls in the show methods.
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun initDatas() {
        // The key must match the one used in Launcher.start.
        billInfo = intent.getSerializableExtra("home_come_type") as BillInfo
        AppLog.info("账单详情："+billInfo)
        // Must come before bindByType, because the show methods copy timeText into their views.
        initTimeAndService()
        bindByType()
    }

    override fun getLayoutRes(): Int = R.layout.activity_bill_detail


    /**
     * Only the title bar's back arrow is registered with this listener, and it closes the screen.
     */
    override fun onClick(v: View?) {
        // Rapid repeat clicks on the same view id are ignored, so a double tap cannot trigger
        // finish twice.
        if (ClickUtils.isFastClick(v?.getId())) {
            return
        }
        when (v?.getId()) {
            R.id.top_left_view -> {
                finish()
            }
        }
    }

    companion object Launcher {
        /**
         * The bill is passed as a Serializable extra, so BillInfo and its detail must be
         * serializable for this to work.
         */
        fun start(context: Context,billInfo: BillInfo){
            context.startActivity(Intent(context, BillDetailActivity::class.java).apply {
                putExtra("home_come_type",billInfo)
            })
        }
    }
}
