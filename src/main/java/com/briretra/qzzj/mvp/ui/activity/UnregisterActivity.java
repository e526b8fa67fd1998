/*
 * Lets a logged-in user request account deletion and withdraw a pending request; it reaches the
 * server only through the presenter, whose callbacks land in this activity. initDatas fills the
 * header and queries the status with saveState. A reply of code "00" or a showMessage call
 * switches the page into scheduled mode: the submit button's label changes, and a later tap
 * withdraws the request through loadState. In the initial mode, a tap needs the notice toggle on
 * and a confirmed dialog before refreshState submits the request. A "02" reply logs the user out
 * and opens MainActivity.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;

import app.config.AppConstants;

import clicks.ClickUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.umeng.analytics.MobclickAgent;

import com.trello.rxlifecycle3.LifecycleTransformer;

import app.contract.StorageView;
import app.contract.StatePresenter;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.presenter.AccountPresenter;

import app.util.DateUtils;
import app.util.ToastUtils;

import app.capture.AppState;

/**
 * 用户信息注销
 * 账号注销
 */

public class UnregisterActivity extends MvpBaseActivity<StorageView, StatePresenter> implements StorageView {

    @BindView(R.id.loading_layout)
    LoadStatusLayout mLoadStatusLayout;
    @BindView(2131298238)
    ImageView mTopLeftView;
    @BindView(2131298248)
    TextView mTopTitleText;
    @BindView(R.id.top_toast_layout)
    LinearLayout mTopToastLayout;
    @BindView(R.id.unregister_deal_layout)
    LinearLayout mDealLayout;
    @BindView(R.id.unregister_del_time)
    TextView mDelTime;
    @BindView(R.id.unregister_deal_view)
    ImageView mDealView;
    @BindView(R.id.unregister_submit)
    Button mSubmit;

    /**
     * Whether the user has ticked the deletion notice. Tapping the notice row toggles it, and it
     * must be set before the confirm dialog opens.
     */
    private boolean dealAgreed = false;
    /**
     * True only while the status query started in initDatas is pending. It decides whether loading
     * shows in the in-page layout or as a dialog, and showStorageMessage resets it.
     */
    private boolean inlineLoading = false;

    // 三天的毫秒数
    private final long deleteDelayMillis = 259200000L;


    @Override
    public int getLayoutRes() {
        return R.layout.activity_unregister;
    }

    @Override
    public StatePresenter createPresenter() {
        return new AccountPresenter(this);
    }

    @Override
    public StorageView createView() {
        return this;
    }


    @Override
    public void showMessage(String message) {
        // The message carries the deletion time in seconds and is scaled to milliseconds, so "120"
        // becomes 120000. A non-numeric message makes parseLong throw NumberFormatException.
        long countingTime = Long.parseLong(message) * 1000;
        showUnregisterScheduled(countingTime);
    }

    @Override
    public void showStorageMessage(String code, String message) {
        // Cleared first so any later loading uses the dialog. Codes other than "00" and "02"
        // change nothing else on screen, and a null code would throw because equals is called on
        // it.
        inlineLoading = false;

        // 返回：待删除，附带删除时间
        if (code.equals("00")) {
            long countingTime = Long.parseLong(message) * 1000;
            showUnregisterScheduled(countingTime);
            return;
        }
        // 返回：账号已删除
        if (code.equals("02")) {
            ToastUtils.show("账号已删除！");
            AppState.getInstance().setUserLogin(false);
            EventBus.getDefault().post(new EventMessage(14));
            MobclickAgent.onProfileSignOff();
            gotoActivity(MainActivity.class);
            finish();
        }
    }


    @Override
    public void showGroup(String groupCode, List groupData) {

    }

    @Override
    public void showList(List listData) {

    }

    @Override
    public void showItems(List items) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showProgress(int progress) {

    }

    @Override
    public void showStorage(StorageResult result) {

    }

    @Override
    public void showEmpty() {
        finish();
    }


    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    @Override
    public void initDatas() {
        // Only the status query started here sets inlineLoading, so its loading shows in the page
        // rather than as a dialog.
        mTopTitleText.setVisibility(View.VISIBLE);
        mTopLeftView.setVisibility(View.VISIBLE);
        mTopLeftView.setImageResource(R.drawable.icon_back);
        mTopTitleText.setText(getString(R.string.user_ifno_unregister));
        queryUnregisterStatus();
    }


    /**
     * 注销处理
     * 防止重复点击
     */
    @OnClick({R.id.top_left, R.id.unregister_deal_layout, R.id.unregister_submit})
    public void onViewClicked(View view) {
        // Clicks that ClickUtils.isFastClick flags for this view id are dropped before any branch
        // runs.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.top_left_view:
                finish();
                break;
            // 点击阅读告知信息
            case R.id.unregister_deal_layout:
                // Each tap flips the flag and swaps both the tick icon and the submit background
                // to match, so all three stay in agreement.
                dealAgreed = !dealAgreed;
                mDealView.setImageResource(dealAgreed ? R.drawable.icon_login_deal_sel : R.drawable.icon_login_deal_nor);
                mSubmit.setBackgroundResource(dealAgreed ? R.drawable.bg_shape_unregister_cancel : R.drawable.bg_shape_unregister_sure);
                break;
            // 点击申请撤销 注销
            case R.id.unregister_submit:
                // The button label acts as the mode switch. While it reads the submit_del string,
                // a tap starts a deletion. Once showUnregisterScheduled has set the withdraw
                // label, every tap goes to cancelUnregister instead, with no agreement check.
                boolean isSubmitDel = mSubmit.getText().toString().trim().equals(getString(R.string.submit_del));
                if (isSubmitDel) {
                    if (dealAgreed) {
                        showUnregisterConfirm();
                    } else {
                        ToastUtils.show("请认真阅读注销账号须知并点击确认");
                    }
                    return;
                }
                cancelUnregister();
                break;
        }
    }

    /**
     * 提交注销账号
     */
    private void submitUnregister() {
        // The submit, withdraw and status requests send the same member id, target and app version
        // and differ only in the presenter method called. With no stored user, nothing is sent and
        // a toast asks the user to log in again.
        User user = AppState.getInstance().getUser();
        if (user != null) {
            HashMap params = new HashMap<>();
            params.put("member_id", user.getId());
            params.put("target", "a_qzzj");
            params.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().refreshState(params);
            return;
        }
        ToastUtils.show("账号数据异常，请退出重新登录");
    }

    /**
     * 取消注销账号
     */
    private void cancelUnregister() {
        User user = AppState.getInstance().getUser();
        if (user != null) {
            HashMap params = new HashMap<>();
            params.put("member_id", user.getId());
            params.put("target", "a_qzzj");
            params.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().loadState(params);
            return;
        }
        ToastUtils.show("账号数据异常，请退出重新登录");
    }

    /**
     * 查询是否处于待删状态
     */
    private void queryUnregisterStatus() {
        User user = AppState.getInstance().getUser();
        if (user != null) {
            // Set before the request so any loading callback it triggers picks the in-page layout.
            inlineLoading = true;
            HashMap params = new HashMap<>();
            params.put("member_id", user.getId());
            params.put("target", "a_qzzj");
            params.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().saveState(params);
            return;
        }
        ToastUtils.show("账号数据异常，请退出重新登录");
    }

    /**
     * 注销确认弹框
     */
    private void showUnregisterConfirm() {
        AskDialog mAskDialog = new AskDialog.AskDialogBuilder(this)
                .setTitle("注销提示")
                .setMessage("确定要永久的注销此账号？")
                .build();
        mAskDialog.show();
        // Confirm sends the deletion request through submitUnregister; cancel leaves the page
        // unchanged.
        mAskDialog.setListener(new AskDialog.AskDialogListener() {
            @Override
            public void onConfirm() {
                submitUnregister();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * 根据服务端返回的删除时间展示界面状态
     *
     * @param countingTime 永久删除的时间（毫秒时间戳）
     */
    private void showUnregisterScheduled(long countingTime) {
        // Hides the notice and the top hint and turns the submit button into the withdraw button,
        // whose label onViewClicked later reads to choose cancelUnregister.
        mDealLayout.setVisibility(View.GONE);
        mDelTime.setVisibility(View.VISIBLE);
        mSubmit.setText("撤销申请");

        // 格式化删除时间文案
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        String delTime = DateUtils.format(countingTime, sdf);
        mDelTime.setText("该账号将于" + delTime + " 永久删除");

        mSubmit.setBackgroundResource(R.drawable.bg_shape_unregister_cancel);
        mTopToastLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingDialog(String message) {
        // Inline mode drives the page's own status layout; otherwise a dialog is used.
        // hideLoadingDialog must see the same flag value to undo the matching one.
        if (inlineLoading) {
            mLoadStatusLayout.setLayoutStatus(3);
        } else {
            showCustomDialog(message);
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (inlineLoading) {
            // Inline loading ends by hiding the whole status layout, not by changing its status.
            mLoadStatusLayout.setVisibility(View.GONE);
        } else {
            dismissDialog();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

}
