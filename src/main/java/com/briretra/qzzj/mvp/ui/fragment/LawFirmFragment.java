/*
 * Shows a law-firm application form whose fields can be filled from a LawFirmInfo returned by the
 * presenter. It validates the input locally before submitting it through loadDetail. Results come
 * back through the view callbacks: showLawFirm fills the fields, showLawEmpty opens a result
 * dialog, and the loading callbacks wrap the base dialog helpers. Clicks are wired by the
 * generated binder, which routes both bound views to onViewClicked.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle3.android.FragmentEvent;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.LawResultDialog;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.law.LawFirmInfo;
import com.briretra.qzzj.widget.MyEditText;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.DetailRequestPresenter;
import app.contract.LawFirmView;

import java.util.HashMap;

import app.presenter.LawFirmPresenter;

import app.util.ToastUtils;
import app.util.StringUtils;

import app.capture.AppState;

import app.config.AppConstants;

import clicks.ClickUtils;

public class LawFirmFragment extends BaseLazyFragment<LawFirmView, DetailRequestPresenter>
        implements LawFirmView {

    @BindView(R.id.top_title)
    TextView mTitleTv;
    @BindView(R.id.law_name_et)
    MyEditText mLawNameEt;
    @BindView(R.id.contacts_name_et)
    MyEditText mContractNameEt;
    @BindView(R.id.contacts_mobile_et)
    MyEditText mMobileEt;
    @BindView(R.id.wx_num_et)
    MyEditText mWxNumEt;
    @BindView(R.id.qq_num_et)
    MyEditText mQqNumEt;
    @BindView(R.id.apply_submit)
    Button mApplySubmit;
    @BindView(R.id.submit_layout)
    LinearLayout mSubmitLayout;
    @BindView(R.id.top_bar_layout)
    RelativeLayout mTopBarLayout;
    private LawResultDialog loadingDialog;

    private void fillLawInfo(LawFirmInfo info){
        mLawNameEt.setText(info.getLaw_office());
        mContractNameEt.setText(info.getContact_name());
        mMobileEt.setText(info.getContact_mobile());
        mWxNumEt.setText(info.getWx());
        mQqNumEt.setText(info.getQq());
    }


    @Override
    public void hideProgress() {}

    @Override
    public void showLawMessage(String msg) {
        ToastUtils.showToastText(msg);
    }

    @Override
    public DetailRequestPresenter createPresenter() {
        return new LawFirmPresenter(mContext);
    }

    @Override
    public void showLawFirm(LawFirmInfo lawFirm) {
        fillLawInfo(lawFirm);
    }

    @Override
    public LawFirmView createView() {
        return this;
    }

    /**
     * The null check lets this run safely after unbind has cleared the field, and the visibility
     * check makes repeat calls a no-op.
     */
    public void hideSubmitLayout() {
        if (mSubmitLayout != null && mSubmitLayout.getVisibility() == View.VISIBLE)
            mSubmitLayout.setVisibility(View.GONE);
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    public void showSubmitLayoutDelayed() {
        // Shows the submit bar again after a 100 ms delay; the runnable re-checks for null because
        // the binding may have been cleared by the time it fires.
        mSubmitLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSubmitLayout != null && mSubmitLayout.getVisibility() == View.GONE)
                    mSubmitLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_law_firm;
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomDialog(msg);
    }

    @Override
    public void showToast(String msg) {}

    @Override
    protected void init() {
        initViews();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void showLawEmpty() {
        // The result dialog is built once and reused, and each show is sized by the dp_300
        // dimension.
        if (loadingDialog==null) {
            loadingDialog = new LawResultDialog.Builder(getActivity()).build();
        }
        loadingDialog.show(mContext.getResources().getDimensionPixelSize(R.dimen.dp_300));
    }

    private void initViews() {
        mTitleTv.setText(getString(R.string.law_title));
        // Making the title focusable and giving it focus keeps the first input field from taking
        // focus, and the keyboard, when the screen opens.
        mTitleTv.setFocusable(true);
        mTitleTv.setFocusableInTouchMode(true);
        mTitleTv.requestFocus();
        mLawNameEt.setHint(getString(R.string.law_name_toast));
        mContractNameEt.setHint(getString(R.string.law_contacts_toast));
        mMobileEt.setHint(getString(R.string.law_mobile_toast));
        mWxNumEt.setHint(getString(R.string.law_wx_toast));
        mQqNumEt.setHint(getString(R.string.law_qq_toast));
        mMobileEt.setInputType(InputType.TYPE_CLASS_PHONE|EditorInfo.TYPE_CLASS_TEXT);
        mQqNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Both the mobile and QQ inputs are capped at 11 characters; the mobile field also gets a
        // phone input type.
        mMobileEt.setMaxLength(11);
        mQqNumEt.setMaxLength(11);
        setLayoutHeightL(mTopBarLayout);
    }

    public static LawFirmFragment newInstance(){
        return new LawFirmFragment();
    }

    @OnClick({R.id.apply_submit, R.id.top_right_info_view})
    public void onViewClicked(View view) {
        if (ClickUtils.isFastClick(view.getId()))return;
        // The top-right view is routed here by the binder but has no case, so tapping it does
        // nothing after the fast-click check.
        switch (view.getId()) {
            case R.id.apply_submit:
                submitForm();
                break;
        }
    }

    private void submitForm(){
        // Validation stops at the first failure, in this order: office, contact, empty mobile,
        // then mobile format. WeChat and QQ are optional and are sent even when empty.
        String memberId = AppState.getInstance().getUserId();
        String lawOffice = mLawNameEt.getText().toString().trim();
        String contact = mContractNameEt.getText().toString().trim();
        String mobile = mMobileEt.getText().toString().trim();
        String wx = mWxNumEt.getText().toString().trim();
        String qq = mQqNumEt.getText().toString().trim();
        // 提示用户应该怎么填写
        if (lawOffice.isEmpty()){
            ToastUtils.showToastText("请填写律所名称");
            return;
        }
        if (contact.isEmpty()){
            ToastUtils.showToastText("请填写联系人名称");
            return;
        }
        if (mobile.isEmpty()){
            ToastUtils.showToastText("请填写联系电话");
            return;
        }
        if (!StringUtils.isMobile(mobile)) {
            ToastUtils.showToastText(getString(R.string.login_mobile_error));
            return;
        }
        HashMap map = new HashMap();
        map.put("member_id", memberId);
        map.put("law_office", lawOffice);
        map.put("contact_name", contact);
        map.put("contact_mobile", mobile);
        map.put("wx", wx);
        map.put("qq", qq);
        map.put("target", "a_qzzj");
        map.put("current_version", AppConstants.VERSION);

        getPresenter().loadDetail(map);
    }

}
