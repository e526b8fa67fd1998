/*
 * Runs the law firm cooperation form through LawFirmPresenter. On start, initDatas sets up hints
 * and listeners and then asks for existing info with loadList. The presenter answers through three
 * callbacks: showLawFirm fills in the fields, showLawEmpty swaps the form for a result layout, and
 * showLawMessage shows a toast. Submitting validates the input and sends it with loadDetail. Both
 * the back key and the top-left view simply finish the screen.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.text.InputType
import android.view.View

import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.law.LawFirmInfo

import com.trello.rxlifecycle3.LifecycleTransformer

import app.contract.DetailRequestPresenter
import app.contract.LawFirmView

import app.presenter.LawFirmPresenter

import app.config.AppConstants
import app.util.ToastUtils

import app.capture.AppState
import clicks.ClickUtils

import kotlinx.android.synthetic.main.activity_cooperation.*

class CooperationActivity:MvpBaseActivity<LawFirmView, DetailRequestPresenter>(), LawFirmView,
    View.OnClickListener {

    // Set to false only when showLawEmpty replaces the form.
    private var showingForm=true

    companion object{

    }

    override fun createPresenter(): DetailRequestPresenter {
        // loadList and loadDetail both go through this presenter, which reports back to this
        // activity as the LawFirmView.
        return LawFirmPresenter(this)
    }

    override fun createView(): LawFirmView? {
        return this
    }

    // The presenter's requests are bound to this activity's lifecycle through RxLifecycle.
    override fun bindLifecycle(): LifecycleTransformer<Any> {
        return this.bindToLifecycle()
    }

    override fun showToast(msg: String?) {

    }

    override fun initDatas() {
         setupViews()
         // setupViews runs first so the fields are ready before the presenter's callbacks write
         // into them.
         requestLawInfo()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_cooperation
    }


    private fun showNormal(){
        finish()
    }


   private fun fillLawInfo(info:LawFirmInfo){
       mLawName.setText(info.law_office)
       mContractName.setText(info.contact_name)
       mMobile.setText(info.contact_mobile)
       mMobile.setText(info.contact_mobile)
       mWxNum.setText(info.wx)
       mQqNum.setText(info.qq)
   }

    private fun setupViews(){
        top_title_text.text=getString(R.string.law_title)
        top_left_view.visibility=View.VISIBLE
        // Focus goes to the title so that no input field starts out focused.
        top_title_text.setFocusable(true);
        top_title_text.setFocusableInTouchMode(true)
        top_title_text.requestFocus()

        mLawName.hint=getString(R.string.law_name_toast)
        mContractName.hint=getString(R.string.law_contacts_toast)
        mMobile.hint=getString(R.string.law_mobile_toast)
        mWxNum.hint=getString(R.string.law_wx_toast)
        mQqNum.hint=getString(R.string.law_qq_toast)

        // The mobile field opens a phone-style keypad.
        mMobile.inputType = InputType.TYPE_CLASS_PHONE


        top_left_view.setOnClickListener(this)
        mApplySubmit.setOnClickListener(this)
    }

    // Back has the same effect as the top-left view: it finishes the screen without asking.
    override fun onBackPressed() {
        showNormal()
    }

    private fun requestLawInfo(){
        val userId = AppState.getInstance().userId
        // The "target" and "current_version" values match the ones that submitLawInfo sends.
        val params = HashMap<String, Any>()
        params["member_id"] = userId
        params["target"] = "a_qzzj";
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        presenter.loadList(params)

    }

    private fun submitLawInfo(){
        val userId = AppState.getInstance().userId
        val lawName = mLawName.text.toString()
        val contName = mContractName.text.toString()
        val contMobile = mMobile.text.toString()
        val wxNum = mWxNum.text.toString()
        val qqNum = mQqNum.text.toString()

        // A userId of "-1" is treated as a failed login and is checked before any field.
        if("-1"==userId){
            ToastUtils.showToastText("登录异常，请重新登录")
            return
        }

        // Only the law office, contact name and mobile are required, checked in that order; the
        // first one missing shows a toast and stops. The wx and qq values are sent even when they
        // are empty strings.
        if (lawName.isEmpty()) {
            ToastUtils.showToastText("请填写律所名称")
            return
        }

        if (contName.isEmpty()) {
            ToastUtils.showToastText("请填写联系人名称")
            return
        }

        if (contMobile.isEmpty()) {
            ToastUtils.showToastText("请填写联系电话")
            return
        }

        val params = HashMap<String, Any>()
        params["member_id"] =  userId
        params["law_office"] = lawName
        params["contact_name"] = contName
        params["contact_mobile"] = contMobile
        params["wx"] = wxNum
        params["qq"] = qqNum
        params["target"] = "a_qzzj"
        params["current_version"] = AppConstants.REQUEST_VSERSION_NAME

        // The result comes back through showLawMessage or showLawEmpty.
        presenter.loadDetail(params)
    }


    // The presenter's loading calls map onto the base activity's custom dialog.
    override fun showLoadingDialog(msg: String?) {
        showCustomDialog(msg)
    }

    override fun hideProgress() {

    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun onClick(v: View?) {
        if(ClickUtils.isFastClick(v?.id)){
            return
        }
        when(v?.id){
            R.id.top_left_view->showNormal()
            R.id.mApplySubmit->submitLawInfo()
        }
    }

    override fun showLawFirm(lawFirm: LawFirmInfo) {
        fillLawInfo(lawFirm)
    }

    // Hides both the form and the submit button and shows the result layout instead; no callback
    // shown here restores them.
    override fun showLawEmpty() {
        showingForm=false

        mLawInfoLayout.visibility=View.GONE
        mSubmitLayout.visibility=View.GONE
        mLawResultLayout.visibility=View.VISIBLE
    }

    override fun showLawMessage(toast: String) {
        ToastUtils.showToastText(toast)
    }
}
