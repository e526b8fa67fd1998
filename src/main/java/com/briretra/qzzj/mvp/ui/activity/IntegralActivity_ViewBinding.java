/*
 * Connects IntegralActivity's fields to views in its layout and sends clicks on five of them to
 * onItemClick. Each clickable view is found once, cast into the activity field, and also kept here
 * so unbind can remove its listener. The three display-only text views are looked up by type only.
 * unbind nulls the activity fields, then detaches and drops the listeners, and can run only once.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class IntegralActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the binding as cleared.
     */
    private IntegralActivity activity;
    /**
     * This field and the four after it exist only so unbind can detach the click listener from
     * each clickable view.
     */
    private View backView;
    private View topRightTextView;
    private View exchangeLybView;
    private View withDrawView;
    private View integralRuleView;

    @UiThread
    public IntegralActivity_ViewBinding(final IntegralActivity a, View view) {
        this.activity = a;
        // Looked up untyped first so the same view can be both cast into the field and given a
        // listener; the message names the field and the method if the id is missing.
        final View backClickable = Utils.findRequiredView(view, R.id.iv_action_back, "field 'mBackView' and method 'onItemClick'");
        a.mBackView = Utils.castView(backClickable, R.id.iv_action_back, "field 'mBackView'", ImageView.class);
        backView = backClickable;
        // The debouncing listener filters rapid repeat clicks before forwarding the view to the
        // activity's shared handler.
        backClickable.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                a.onItemClick(v);
            }
        });
        // Title and counter views take no clicks, so a typed lookup is enough.
        a.mInviteTitle = Utils.findRequiredViewAsType(view, R.id.tv_action_top_title, "field 'mInviteTitle'", TextView.class);
        final View topRightClickable = Utils.findRequiredView(view, R.id.tv_action_top_right_text, "field 'mTopRightText' and method 'onItemClick'");
        a.mTopRightText = Utils.castView(topRightClickable, R.id.tv_action_top_right_text, "field 'mTopRightText'", TextView.class);
        topRightTextView = topRightClickable;
        topRightClickable.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                a.onItemClick(v);
            }
        });
        final View exchangeClickable = Utils.findRequiredView(view, R.id.integral_exchange_lyb, "field 'mExchangeLyb' and method 'onItemClick'");
        a.mExchangeLyb = Utils.castView(exchangeClickable, R.id.integral_exchange_lyb, "field 'mExchangeLyb'", Button.class);
        exchangeLybView = exchangeClickable;
        exchangeClickable.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                a.onItemClick(v);
            }
        });
        a.mInteUserCount = Utils.findRequiredViewAsType(view, R.id.integral_user_count, "field 'mInteUserCount'", TextView.class);
        a.mInteCount = Utils.findRequiredViewAsType(view, R.id.integral_count, "field 'mInteCount'", TextView.class);
        a.mInteCpsCount = Utils.findRequiredViewAsType(view, R.id.integral_cps_count, "field 'mInteCpsCount'", TextView.class);
        final View withdrawClickable = Utils.findRequiredView(view, R.id.integral_withdraw, "field 'mWithDraw' and method 'onItemClick'");
        a.mWithDraw = Utils.castView(withdrawClickable, R.id.integral_withdraw, "field 'mWithDraw'", Button.class);
        withDrawView = withdrawClickable;
        withdrawClickable.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                a.onItemClick(v);
            }
        });
        final View ruleClickable = Utils.findRequiredView(view, R.id.integral_rule, "field 'mInteRule' and method 'onItemClick'");
        a.mInteRule = Utils.castView(ruleClickable, R.id.integral_rule, "field 'mInteRule'", TextView.class);
        integralRuleView = ruleClickable;
        ruleClickable.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                a.onItemClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        IntegralActivity a = this.activity;
        // A second unbind throws, because the first one set activity to null.
        if (a == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        a.mBackView = null;
        a.mInviteTitle = null;
        a.mTopRightText = null;
        a.mExchangeLyb = null;
        a.mInteUserCount = null;
        a.mInteCount = null;
        a.mInteCpsCount = null;
        a.mWithDraw = null;
        a.mInteRule = null;
        // Removing each listener also drops the anonymous listener's reference to the activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.topRightTextView.setOnClickListener(null);
        this.topRightTextView = null;
        this.exchangeLybView.setOnClickListener(null);
        this.exchangeLybView = null;
        this.withDrawView.setOnClickListener(null);
        this.withDrawView = null;
        this.integralRuleView.setOnClickListener(null);
        this.integralRuleView = null;
    }
}
