/*
 * Fills PermissionDialogActivity's view fields from a root view and sends clicks on five views to
 * onViewClicked; unbind undoes all of it. The constructor looks up each id with ButterKnife Utils,
 * which throws when a required view is missing or has the wrong type. It keeps the clickable views
 * so their listeners can be removed later. unbind clears every bound field and listener and may
 * run only once.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class PermissionDialogActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value means the bindings were already
     * cleared.
     */
    private PermissionDialogActivity target;

    /**
     * Kept only so unbind can detach the listeners from the five clickable views.
     */
    private View locationLayoutView;
    private View locationIgnoreView;
    private View phoneLayoutView;
    private View phoneIgnoreView;
    private View closeView;

    @UiThread
    public PermissionDialogActivity_ViewBinding(PermissionDialogActivity target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.permission_title, "field 'mTitle'", TextView.class);
        target.mImportantTv = Utils.findRequiredViewAsType(source, R.id.permission_important, "field 'mImportantTv'", TextView.class);
        target.mUnimportantTv = Utils.findRequiredViewAsType(source, R.id.permission_unimportant, "field 'mUnimportantTv'", TextView.class);
        // The lookup and the cast are separate steps, so the plain View can be kept for its
        // listener while the field gets the typed LinearLayout.
        View v = Utils.findRequiredView(source, R.id.permission_location_layout, "field 'mLocationLayout' and method 'onViewClicked'");
        target.mLocationLayout = Utils.castView(v, R.id.permission_location_layout, "field 'mLocationLayout'", LinearLayout.class);
        locationLayoutView = v;
        // The debouncing listener ignores repeat clicks until it re-enables itself. This sits on
        // top of the ClickUtils check inside onViewClicked.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mLocationReq = Utils.findRequiredViewAsType(source, R.id.permission_location_req, "field 'mLocationReq'", TextView.class);
        v = Utils.findRequiredView(source, R.id.permission_location_ignore, "field 'mLocationIgnore' and method 'onViewClicked'");
        target.mLocationIgnore = Utils.castView(v, R.id.permission_location_ignore, "field 'mLocationIgnore'", TextView.class);
        locationIgnoreView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        v = Utils.findRequiredView(source, R.id.permission_phone_layout, "field 'mPhoneLayout' and method 'onViewClicked'");
        target.mPhoneLayout = Utils.castView(v, R.id.permission_phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
        phoneLayoutView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mPhoneReq = Utils.findRequiredViewAsType(source, R.id.permission_phone_req, "field 'mPhoneReq'", TextView.class);
        v = Utils.findRequiredView(source, R.id.permission_phone_ignore, "field 'mPhoneIgnore' and method 'onViewClicked'");
        target.mPhoneIgnore = Utils.castView(v, R.id.permission_phone_ignore, "field 'mPhoneIgnore'", TextView.class);
        phoneIgnoreView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        v = Utils.findRequiredView(source, R.id.permission_close, "field 'mCloseView' and method 'onViewClicked'");
        target.mCloseView = Utils.castView(v, R.id.permission_close, "field 'mCloseView'", ImageView.class);
        closeView = v;
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound without a listener; the activity gives it an adapter and layout manager later in
        // initAdapter.
        target.mImportantList = Utils.findRequiredViewAsType(source, R.id.permission_important_list, "field 'mImportantList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PermissionDialogActivity target = this.target;
        // A second call throws instead of silently doing nothing, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to views from the released layout.
        target.mTitle = null;
        target.mImportantTv = null;
        target.mUnimportantTv = null;
        target.mLocationLayout = null;
        target.mLocationReq = null;
        target.mLocationIgnore = null;
        target.mPhoneLayout = null;
        target.mPhoneReq = null;
        target.mPhoneIgnore = null;
        target.mCloseView = null;
        target.mImportantList = null;

        // Removing the listeners breaks the link from the views back to the target activity.
        locationLayoutView.setOnClickListener(null);
        locationLayoutView = null;
        locationIgnoreView.setOnClickListener(null);
        locationIgnoreView = null;
        phoneLayoutView.setOnClickListener(null);
        phoneLayoutView = null;
        phoneIgnoreView.setOnClickListener(null);
        phoneIgnoreView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
