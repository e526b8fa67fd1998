/*
 * Binds the CallCoinActivity layout's views to the activity's fields and routes clicks on six of
 * them to its onViewClicked method. The constructor finds each view by id in source and casts it
 * to the field's type. For clickable views it also keeps the view privately so unbind can detach
 * its listener. unbind may run once per binding; it nulls the activity's view fields and removes
 * the listeners.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.FlowLayout;
import com.briretra.qzzj.widget.LoadStatusLayout;

public class CallCoinActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private com.briretra.qzzj.mvp.ui.activity.CallCoinActivity target;

    /**
     * Kept only so unbind can remove these six views' click listeners; the activity's own fields
     * are cleared separately.
     */
    private View topLeftView;
    private View submitPayView;
    private View topServerView;
    private View payCoinArrearsView;
    private View keyAccountLayoutView;
    private View keyAccountCloseView;

    /**
     * Every lookup is required. A missing id, or a view of another class, makes the ButterKnife
     * Utils call throw an IllegalStateException naming the field from the description string, so
     * layout ids and field types must change together. target is final because the click callbacks
     * capture it.
     */
    @UiThread
    public CallCoinActivity_ViewBinding(final com.briretra.qzzj.mvp.ui.activity.CallCoinActivity target,
                                                 View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.top_left_view, "field 'mTopLeftView' and method 'onViewClicked'");
        target.mTopLeftView = Utils.castView(view, R.id.top_left_view, "field 'mTopLeftView'", ImageView.class);
        topLeftView = view;
        // DebouncingOnClickListener ignores further clicks on any debounced view until the main
        // thread has run its queued work, so a fast double tap reaches onViewClicked once. All six
        // listeners call that one method, which must tell views apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);

        // The field mCoinSunList is bound to the coin_pay_list id, and lookup errors name the
        // field, not the id.
        target.mCoinSunList = Utils.findRequiredViewAsType(source, R.id.coin_pay_list, "field 'mCoinSunList'", RecyclerView.class);
        target.mCoinPayInfo = Utils.findRequiredViewAsType(source, R.id.coin_pay_info, "field 'mCoinPayInfo'", TextView.class);
        target.mCoinDiscount = Utils.findRequiredViewAsType(source, R.id.coin_discount, "field 'mCoinDiscount'", TextView.class);
        target.mCoinPayTypeList = Utils.findRequiredViewAsType(source, R.id.coin_pay_type_list, "field 'mCoinPayTypeList'", RecyclerView.class);
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.privilege_list, "field 'mFlowLayout'", FlowLayout.class);
        target.mPrivilegeText = Utils.findRequiredViewAsType(source, R.id.coin_privilege, "field 'mPrivilegeText'", TextView.class);
        target.mMineCoinText = Utils.findRequiredViewAsType(source, R.id.mine_coin_count, "field 'mMineCoinText'", TextView.class);
        // The submit control must be a LinearLayout in the layout, or the cast check throws.
        view = Utils.findRequiredView(source, R.id.submit_pay, "field 'mSubmitPay' and method 'onViewClicked'");
        target.mSubmitPay = Utils.castView(view, R.id.submit_pay, "field 'mSubmitPay'", LinearLayout.class);
        submitPayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });


        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.coin_content_layout, "field 'mContentLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.top_server, "field 'mTopServer' and method 'onViewClicked'");
        target.mTopServer = Utils.castView(view, R.id.top_server, "field 'mTopServer'", ImageView.class);
        topServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });


        // Bound with no cast, so any View class in the layout satisfies it.
        target.mLineOne = Utils.findRequiredView(source, R.id.pay_line_one, "field 'mLineOne'");
        target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.pay_loading_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
        target.mJackTips = Utils.findRequiredViewAsType(source, R.id.jack_tips, "field 'mJackTips'", TextView.class);
        target.mPayCoinArrearsTag = Utils.findRequiredViewAsType(source, R.id.pay_coin_arrears_tag, "field 'mPayCoinArrearsTag'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay_coin_arrears, "field 'mPayCoinArrears' and method 'onViewClicked'");
        target.mPayCoinArrears = Utils.castView(view, R.id.pay_coin_arrears, "field 'mPayCoinArrears'", TextView.class);
        payCoinArrearsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });


        // Both the key-account FrameLayout and its close image get listeners; onViewClicked
        // receives whichever view took the tap.
        view = Utils.findRequiredView(source, R.id.key_account_layout, "field 'mKeyAccountLayout' and method 'onViewClicked'");
        target.mKeyAccountLayout = Utils.castView(view, R.id.key_account_layout, "field 'mKeyAccountLayout'", FrameLayout.class);
        keyAccountLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.key_account_close, "field 'mKeyAccountClose' and method 'onViewClicked'");
        target.mKeyAccountClose = Utils.castView(view, R.id.key_account_close, "field 'mKeyAccountClose'", ImageView.class);
        keyAccountCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });

    }

    /**
     * Copies target into a local and throws IllegalStateException if it is already null. It nulls
     * this.target before clearing anything, so a repeated call fails even though the rest runs on
     * the local copy.
     */
    @Override
    public void unbind() {
        com.briretra.qzzj.mvp.ui.activity.CallCoinActivity  target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        // All nineteen bound fields are reset so the activity keeps no reference to these views.
        target.mTopLeftView = null;
        target.mTopTitleText = null;
        target.mCoinSunList = null;
        target.mCoinPayInfo = null;
        target.mCoinDiscount = null;
        target.mCoinPayTypeList = null;
        target.mFlowLayout = null;
        target.mPrivilegeText = null;
        target.mMineCoinText = null;
        target.mSubmitPay = null;
        target.mContentLayout = null;
        target.mTopServer = null;
        target.mLineOne = null;
        target.mLoadStatusLayout = null;
        target.mJackTips = null;
        target.mPayCoinArrearsTag = null;
        target.mPayCoinArrears = null;
        target.mKeyAccountLayout = null;
        target.mKeyAccountClose = null;


        // Each listener captures target, so it is removed before the view reference is dropped and
        // the views no longer call into the activity.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        submitPayView.setOnClickListener(null);
        submitPayView = null;
        topServerView.setOnClickListener(null);
        topServerView = null;
        payCoinArrearsView.setOnClickListener(null);
        payCoinArrearsView = null;
        keyAccountLayoutView.setOnClickListener(null);
        keyAccountLayoutView = null;
        keyAccountCloseView.setOnClickListener(null);
        keyAccountCloseView = null;
    }
}
