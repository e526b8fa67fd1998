/*
 * Binds InviteActivity's back button, title, add button and loading layout from the inflated view,
 * and sends back and add clicks to onItemClick through debouncing listeners. The two clickable
 * views are kept here so unbind can clear their listeners after nulling the activity fields. A
 * second unbind throws.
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
import com.briretra.qzzj.widget.LoadStatusLayout;

public class InviteActivity_ViewBinding implements Unbinder {
    private InviteActivity activity;
    private View backView;
    private View inviteAddView;

    @UiThread
    public InviteActivity_ViewBinding(final InviteActivity a, View v) {
        this.activity = a;
        // Found untyped first so the same view can be cast into the field and also given the click
        // listener.
        final View bv = Utils.findRequiredView(v, R.id.iv_action_back, "field 'mBackView' and method 'onItemClick'");
        a.mBackView = Utils.castView(bv, R.id.iv_action_back, "field 'mBackView'", ImageView.class);
        backView = bv;
        bv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                a.onItemClick(view);
            }
        });
        a.mInviteTitle = Utils.findRequiredViewAsType(v, R.id.tv_action_top_title, "field 'mInviteTitle'", TextView.class);
        final View addClickable = Utils.findRequiredView(v, R.id.invite_add, "field 'mInviteAdd' and method 'onItemClick'");
        a.mInviteAdd = Utils.castView(addClickable, R.id.invite_add, "field 'mInviteAdd'", Button.class);
        inviteAddView = addClickable;
        addClickable.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                a.onItemClick(view);
            }
        });
        // Bound last and without a listener; the lookup fails if the layout lacks this id.
        a.mLoadStatusLayout = Utils.findRequiredViewAsType(v, R.id.invite_loading, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
    }

    @Override
    public void unbind() {
        InviteActivity a = this.activity;
        // activity is null after the first unbind, so a repeat call throws here.
        if (a == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        a.mBackView = null;
        a.mInviteTitle = null;
        a.mInviteAdd = null;
        a.mLoadStatusLayout = null;
        // Detaching listeners drops the anonymous listeners' references to the activity.
        this.backView.setOnClickListener(null);
        this.backView = null;
        this.inviteAddView.setOnClickListener(null);
        this.inviteAddView = null;
    }
}
