/*
 * Shows the promotion center screen. initDatas shows the back button and title, then asks the
 * presenter for the promotion list with an unsigned parameter map. The ListDataView callbacks
 * switch a LoadStatusLayout for the loading state and only log the returned list. The add button
 * opens InviteApplyActivity.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import clicks.ClickUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.widget.LoadStatusLayout;

import app.config.AppConstants;

import app.contract.AccountRequestPresenter;
import app.contract.ListDataView;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.presenter.ListPresenter;

import app.util.AppLog;
import app.util.ToastUtils;

/**
 * 功能描述:推广中心界面
 */

public class InviteActivity extends MvpBaseActivity<ListDataView, AccountRequestPresenter>
        implements ListDataView {

    @BindView(R.id.iv_action_back)
    ImageView mBackView;
    @BindView(R.id.tv_action_top_title)
    TextView mInviteTitle;
    @BindView(R.id.invite_add)
    Button mInviteAdd;
    @BindView(R.id.invite_loading)
    LoadStatusLayout mLoadStatusLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_invitation;
    }

    @Override
    public AccountRequestPresenter createPresenter() {
        return new ListPresenter(this);
    }

    @Override
    public ListDataView createView() {
        return this;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }

    @Override
    public void initDatas() {
        mBackView.setVisibility(View.VISIBLE);
        mInviteTitle.setText(getString(R.string.invite_title));
        requestPromoteContent();
    }

    //请求列表数据
    private void requestPromoteContent() {
        // Unlike the points requests, this one carries no member id, timestamp or sign, so it does
        // not depend on the logged-in user.
        HashMap<String, String> params = new HashMap<>();
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        getPresenter().loadAccount(params);
    }

    @OnClick({R.id.iv_action_back, R.id.invite_add})
    public void onItemClick(View v) {
        // Taps are dropped when ClickUtils.isFastClick reports true for this view's id.
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_action_back:
                finish();
                break;
            //跳转到申请界面
            case R.id.invite_add:
                InviteApplyActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void showList(List list) {
        // Only logs the list; nothing on screen is filled from it.
        AppLog.info("推广活动内容：" + list.toString());
    }

    @Override
    public void showLoadingDialog(String msg) {
        // The message text is ignored; the layout is put into its status 3 instead of showing a
        // dialog.
        mLoadStatusLayout.setLayoutStatus(3);
    }


    @Override
    public void hideLoadingDialog() {
        // Hides the whole status layout instead of switching it to another status.
        mLoadStatusLayout.setVisibility(View.GONE);
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showToastText(msg);
    }

}
