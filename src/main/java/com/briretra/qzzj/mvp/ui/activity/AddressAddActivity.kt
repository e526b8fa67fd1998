/*
 * Lets the user create, edit or delete an address with a recipient, phone number and site, and
 * sends the change through the presenter. initDatas reads an optional JSON address from the
 * intent, then fillAddressForm fills the form and wires the default switch. The isDefault field is
 * shared between the switch listener and saveAddress. Clicks lead to deleteAddress, which calls
 * requestCoupons, or saveAddress, which calls payCoupons; each builds a string parameter map. Of
 * the presenter callbacks, showHint and showNotice close the screen with RESULT_OK, while
 * showTitle and showContent only show a toast.
 */
package com.briretra.qzzj.mvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.capture.AppState
import clicks.ClickUtils
import com.briretra.qzzj.R
import com.briretra.qzzj.base.activity.MvpBaseActivity
import com.briretra.qzzj.bean.address.AddressInfo
import com.briretra.qzzj.widget.SwitchButton
import app.config.AppConstants
import app.contract.CouponRequestPresenter
import app.contract.TextMessageView
import com.trello.rxlifecycle3.LifecycleTransformer
import app.presenter.AddressPresenter
import app.util.AppLog
import app.util.JsonUtils
import app.util.StringEncoder
import app.util.ToastUtils

class AddressAddActivity : MvpBaseActivity<TextMessageView, CouponRequestPresenter>(),
    TextMessageView, View.OnClickListener {
    override fun getLayoutRes(): Int = R.layout.activity_address_add

    private var addressPosition = -1

    /**
     * The presenter gets this activity, which also serves as its view through createView.
     */
    override fun createPresenter(): CouponRequestPresenter = AddressPresenter(this)

    override fun createView(): TextMessageView = this

    override fun bindLifecycle(): LifecycleTransformer<Any> = bindToLifecycle()

    /**
     * Shows the message, hands RESULT_OK with an empty Intent to the launching activity and
     * closes; showNotice behaves the same.
     */
    override fun showHint(toast: String) {
        ToastUtils.showToastText(toast)
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun showNotice(toast: String) {
        ToastUtils.showToastText(toast)
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    /**
     * Only shows a toast, so the form stays open for another try.
     */
    override fun showTitle(toast: String) {
        ToastUtils.showToastText(toast)
    }

    override fun showContent(toast: String) {
        ToastUtils.showToastText(toast)
    }

    override fun showLoadingDialog(msg: String?) {
        showCustomDialog(msg)
    }

    override fun hideLoadingDialog() {
        dismissDialog()
    }

    override fun showToast(error: String?) {
        ToastUtils.showToastText(error)
    }

    override fun initDatas() {
        (findViewCached(R.id.top_left_view) as ImageView).visibility = View.VISIBLE
        (findViewCached(R.id.top_right_text_two) as TextView).visibility = View.VISIBLE
        (findViewCached(R.id.top_right_text_two) as TextView).text = getString(R.string.address_add_del)
        (findViewCached(R.id.top_title_text) as TextView).text = getString(R.string.address_add_title)
        (findViewCached(R.id.top_left_view) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.top_right_text_two) as TextView).setOnClickListener(this)
        (findViewCached(R.id.mAddressSave) as Button).setOnClickListener(this)

        addressPosition = intent.getIntExtra("address_position", -1)
        // When address_info is absent or empty, addressInfo stays null and the form opens blank as
        // a new address.
        val info = intent.getStringExtra("address_info")
        if (!info.isNullOrEmpty()) {
            addressInfo = JsonUtils.fromJson(info, AddressInfo::class.java) as AddressInfo
        }

        (findViewCached(R.id.mAddressOpen) as SwitchButton).setChecked(isDefault)
        // Runs after the switch has been set from isDefault, which starts true, so an existing
        // address's own flag replaces it here.
        fillAddressForm()
    }

    private var addressInfo: AddressInfo? = null

    override fun onClick(v: View?) {
        // Ignores the click when ClickUtils reports it as a fast repeat for this view id, so one
        // tap does not send two requests.
        if (ClickUtils.isFastClick(v?.id)) {
            return
        }
        when (v?.id) {
            R.id.top_right_text_two -> {
                deleteAddress()
            }

            R.id.top_left_view -> {
                finish()
            }

            R.id.mAddressSave -> {
                saveAddress()
            }
        }
    }

    private fun deleteAddress() {
        // A new address (addressInfo null) has nothing to delete, so the button does nothing.
        if (addressInfo != null) {
            val map: HashMap<String, String> = HashMap()
            map["target"] = "a_qzzj"
            map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
            // The delete request carries only the target, the version and the id; no member id is
            // sent.
            map["address_id"] = addressInfo?.address_id!!
            presenter.requestCoupons(map)
        }
    }

    private fun fillAddressForm() {
        if (addressInfo != null) {
            // Stored fields are encoded with StringEncoder; if decoding any of them throws, all
            // three fields fall back to the raw stored text.
            try {
                (findViewCached(R.id.mAddressName) as EditText).setText(StringEncoder.decode(addressInfo!!.recipient))
                (findViewCached(R.id.mAddressPhone) as EditText).setText(StringEncoder.decode(addressInfo!!.phone_num))
                (findViewCached(R.id.mAddressEdit) as EditText).setText(StringEncoder.decode(addressInfo!!.site))
            } catch (e: Exception) {
                // Show the stored values as they are when they cannot be decoded
                (findViewCached(R.id.mAddressName) as EditText).setText(addressInfo!!.recipient)
                (findViewCached(R.id.mAddressPhone) as EditText).setText(addressInfo!!.phone_num)
                (findViewCached(R.id.mAddressEdit) as EditText).setText(addressInfo!!.site)
            }
            // Only the exact string "1" marks a default address; "0", null or any other value
            // gives false.
            isDefault = if (addressInfo!!.is_default == "1") true else false
            (findViewCached(R.id.mAddressOpen) as SwitchButton).setChecked(isDefault)
        }
        (findViewCached(R.id.mAddressOpen) as SwitchButton).setOnCheckedChangeListener { button, isChecked ->
            this.isDefault = isChecked
            // The listener is attached only after the initial setChecked calls and keeps isDefault
            // in step for saveAddress.
            AppLog.info("loadDatas.isClicked==$isDefault")
        }
    }

    /**
     * Starts true, so a new address is saved as default unless the switch is turned off.
     */
    private var isDefault = true

    private fun saveAddress() {
        val userId = AppState.getInstance().getUserId()
        // A user id of "-1" is treated as not logged in, and nothing is sent.
        if ("-1" == userId) {
            ToastUtils.showToastText("请先登录！")
            return
        }
        val name = (findViewCached(R.id.mAddressName) as EditText).text.toString().trim()
        val phone = (findViewCached(R.id.mAddressPhone) as EditText).text.toString().trim()
        val address = (findViewCached(R.id.mAddressEdit) as EditText).text.toString().trim()
        // Values are trimmed first, so input made only of spaces counts as empty and stops the
        // save.
        if (name.isNullOrEmpty()) {
            ToastUtils.showToastText(getString(R.string.address_add_name_toast))
            return
        }
        if (phone.isNullOrEmpty()) {
            ToastUtils.showToastText(getString(R.string.address_add_phone_toast))
            return
        }
        if (address.isNullOrEmpty()) {
            ToastUtils.showToastText(getString(R.string.address_add_address_toast))
            return
        }
        var addressId: String? = ""
        if (addressInfo != null) {
            // For an edited address this takes its id; for a new one it stays empty.
            addressId = addressInfo?.address_id
        }
        AppLog.info("saveAddress.isClicked==$isDefault")
        val map: HashMap<String, String> = HashMap()
        map["member_id"] = userId
        map["target"] = "a_qzzj"
        map["current_version"] = AppConstants.REQUEST_VSERSION_NAME
        // Text is encoded with encodeStr, the counterpart of the decode used in fillAddressForm.
        map["recipient"] = StringEncoder.encodeStr(name)
        map["phone"] = StringEncoder.encodeStr(phone)
        map["site"] = StringEncoder.encodeStr(address)
        // Uses the same "1"/"0" form that fillAddressForm reads back.
        map["is_default"] = if (isDefault) "1" else "0"
        // An empty id creates a new address, otherwise the existing one is updated
        if (addressId != "") {
            map["address_id"] = addressId!!
        }
        presenter.payCoupons(map)
    }

    /**
     * Maps view ids to their views so findViewCached avoids repeated findViewById calls.
     */
    var viewCache: MutableMap<Int, View?> = mutableMapOf()

    // Looks a view up once and keeps it for later calls
    fun findViewCached(id: Int): View? {
        // Kotlin's getOrPut treats a stored null as missing, so an id that finds no view is looked
        // up again on each call.
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    companion object {

    }
}
