/*
 * Shows the user's coupons on three tabbed pages and pays for the current application with a
 * chosen coupon. Coupon data either comes in through the intent from start or is fetched with the
 * presenter's loadProfile, which reports back through showCoupons. showCoupons stores the data,
 * passes each list to its CouponsFragment and redraws the tab titles with counts. submitPayment
 * checks the login and application data in AppState, then calls saveProfile. On success,
 * showCouponPayResult posts events and, two seconds later, opens the certificate and closes this
 * screen. initViewPager must create the fragments before updateFragments can fill them.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.capture.AppState
import app.contract.CouponPayView
import app.contract.ProfileRequestPresenter
import app.presenter.CouponPresenter
import app.util.StringEncoder
import app.util.ToastUtils
import app.config.AppConstants
import clicks.ClickUtils
import com.flyco.tablayout.SlidingTabLayout
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.EventMessage
import com.briretra.qzzj.bean.pay.CouponPayResult
import com.briretra.qzzj.bean.pay.Coupons
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter
import com.briretra.qzzj.mvp.ui.fragment.CouponsFragment
import com.briretra.qzzj.widget.ViewPagerScroller
import com.trello.rxlifecycle3.LifecycleTransformer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponsActivity : MvpBaseActivity<CouponPayView, ProfileRequestPresenter>(), CouponPayView,View.OnClickListener {

    companion object{
        /**
         * The extra keys must match the ones initDatas reads; a null coupons makes the activity
         * fetch the coupons itself.
         */
        fun start(mContext: Context, homeComeType: Int,coupons: Coupons?) =
            mContext.startActivity(
                Intent(
                    mContext,
                    CouponsActivity::class.java
                ).apply {
                    putExtra("home_come_type", homeComeType)
                    putExtra("audio_bean", coupons)
                })
    }

    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return bindToLifecycle()
    }
    private  var homeComeType :Int=0
    private var coupons: Coupons? = null
    private var fragments: MutableList<Fragment> = mutableListOf()
    override fun getLayoutRes(): Int = R.layout.activity_coupons
    /**
     * Main-thread handler shared by the delayed tasks in initDatas and showCouponPayResult;
     * onDestroy removes its callbacks so they cannot run after the activity is gone.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun createPresenter(): ProfileRequestPresenter = CouponPresenter(this)
    override fun createView(): CouponPayView  = this
    override fun showToast(msg: String?) {}


    override fun showLoading() {
        ToastUtils.showToastText("支付失败，请退出重试")
    }

    override fun hideLoading() {
        ToastUtils.showToastText("读取数据失败，请退出重试")
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun showLoadingDialog(txt: String?) {
        showCustomDialog(txt)
    }

    override fun showCoupons(coupons: Coupons) {
        this.coupons = coupons
        updateFragments()
    }

    override fun showCouponPayResult(result: CouponPayResult) {
        EventBus.getDefault().post(EventMessage(71))
        ToastUtils.showToastText("支付成功")
        showCustomDialog("证书打开中...")
        // The loading dialog stays up for 2000 ms, and showCertificate dismisses it.
        handler.postDelayed({
            showCertificate(result.file_type, result.file_id)
        }, 2000)
    }
    /**
     * Picks the viewer from AppState.isAvailable: PdfActivity when true, otherwise
     * CertificationDetailActivity in edit mode, and finishes this activity in both cases.
     */
    private fun showCertificate(fileType: String, fileId: String) {
        dismissDialog()
        val message = EventMessage(88)
        EventBus.getDefault().post(message)
        EventBus.getDefault().post(EventMessage(67))
        if (AppState.getInstance().isAvailable) {
            PdfActivity.start(this,fileType,fileId)
        } else {
            CertificationDetailActivity.startForEdit(this, fileType, fileId,true)
        }
        finish()
    }
    private fun  updateFragments(){
        // Index order matches initViewPager: 0 gets effect, 1 gets used, and any later index gets
        // expired; when coupons is null each fragment receives null.
        for (index in 0 until fragments.size){
            val coupon=fragments[index] as CouponsFragment
            when(index){
                0-> coupon.showCoupons(coupons?.effect)
                1-> coupon.showCoupons(coupons?.used)
                else-> coupon.showCoupons(coupons?.expired)
            }
        }
        updateTabTitles()
    }

    private fun initViewPager(){
        // Placeholder titles formatted with a count of 0; updateTabTitles replaces them once data
        // arrives.
        val titles = arrayOf(
            getString(R.string.coupons_tag_available,0),
            getString(R.string.coupons_tag_used,0),
            getString(R.string.coupons_tag_not_available,0)
        )

        for (i in 0 until titles.size) {
            fragments.add(CouponsFragment.newInstance(i,homeComeType))
        }
        val adapter = MainFragmentAdapter(supportFragmentManager, fragments)

        ViewPagerScroller(this).injectIntoViewPager(findViewCached(R.id.mCouponsViewPager) as ViewPager)

        (findViewCached(R.id.mCouponsViewPager) as ViewPager).adapter = adapter
        (findViewCached(R.id.mCouponsViewPager) as ViewPager).offscreenPageLimit = 3
        val tabLayout = findViewCached(R.id.mCouponsTabLayout) as SlidingTabLayout
        tabLayout.setViewPager(findViewCached(R.id.mCouponsViewPager) as ViewPager, titles)
    }

    override fun initDatas() {
        registerEventBus(this)
        homeComeType = intent.getIntExtra("home_come_type", 0)
        coupons = intent.getSerializableExtra("audio_bean") as Coupons?
        initTopBar()
        initViewPager()
        // Fetches coupons only when none were passed in; intent-supplied coupons are pushed to the
        // fragments after a 1000 ms delay instead.
        if (coupons==null){
            requestCoupons()
        }else{
            handler.postDelayed({
                updateFragments()
            },1000)

        }
    }

    private fun initTopBar() {
        (findViewCached(R.id.top_left_view) as ImageView?)?.visibility = View.VISIBLE
        (findViewCached(R.id.top_line) as View?)?.visibility = View.GONE
        (findViewCached(R.id.top_left_view) as ImageView?)?.setImageResource(R.drawable.icon_back)
        (findViewCached(R.id.top_title_text) as TextView?)?.text = getString(R.string.coupons_title)
        (findViewCached(R.id.top_left_view) as ImageView).setOnClickListener(this)
    }

    /**
     * The response reaches showCoupons through the presenter, which then refreshes fragments and
     * titles.
     */
    private fun requestCoupons(){
        val userId = AppState.getInstance().userId
        val map=HashMap<String,Any>()
        map["member_id"] = userId
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.loadProfile(map)
    }

    private fun updateTabTitles() {
        val expiredTip=coupons?.enum
        val titles = arrayOf(
            getString(R.string.coupons_tag_available,expiredTip),
            getString(R.string.coupons_tag_used,coupons?.unum),
            getString(R.string.coupons_tag_not_available,coupons?.xnum)
        )
        (findViewCached(R.id.mCouponsTabLayout) as SlidingTabLayout).setViewPager(findViewCached(R.id.mCouponsViewPager) as ViewPager, titles)
    }

    private var viewCache = mutableMapOf<Int?, View?>()

    /**
     * Returns the cached view on a hit; on a miss it calls findViewById and caches only non-null
     * results, so a missing id is looked up again on every call.
     */
    fun findViewCached(id:Int):View?{
        var sub = viewCache[id]
        if (sub==null){
            sub = findViewById<View?>(id)
            sub ?: return null
            viewCache[id]=sub
        }
        return sub
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Event type 88 triggers a fresh coupon request; showCertificate posts this same type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventMessage) {
        /*更新*/
        if (event.eventType == 88) {
            requestCoupons()
        }
    }

    /**
     * The guards run in order: a userId of "-1" shows the not-logged-in toast, then missing apply
     * info, then a fileType or fileId of "-1"; each stops before any request is sent.
     */
    fun submitPayment(couponId:Int){
        val userId = AppState.getInstance().userId
        val applyInfo = AppState.getInstance().applyInfo
        if (userId== "-1"){
            ToastUtils.showToastText(getString(R.string.coin_unlogin_toast))
            return
        }
        if (applyInfo==null){
            ToastUtils.showToastText("填写申请信息有误，请返回上页重试！")
            return
        }
        if (applyInfo?.fileType=="-1"|| applyInfo?.fileId=="-1"){
            ToastUtils.showToastText("文件信息获取有误，请退出APP重试")
            return
        }
        val map = HashMap<String, Any>()
        map["member_id"] = userId
        map["coupon_id"] =couponId.toString()
        map["file_type"] = applyInfo.fileType
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        // Name and ID code go through StringEncoder.encodeStr before they enter the request; the
        // other fields are sent as plain strings.
        map["signer"] = StringEncoder.encodeStr(applyInfo.name)
        map["identity"] = StringEncoder.encodeStr(applyInfo.idCode)
        map["sign_key"] = applyInfo.qn_key
        map["file_id"] = applyInfo.fileId
        map["certificate_type"] = "C"
        map["timestamp"] = System.currentTimeMillis().toString()
        presenter.saveProfile(map)
    }


    override fun onClick(v: View?){
        // Ignores repeated taps on the same view that ClickUtils counts as too fast.
        if (ClickUtils.isFastClick(v?.id)){
            return
        }
        when(v?.id){
            R.id.top_left_view->finish()
        }
    }
}
