/*
 * Connects RecentCallActivity's view fields to the views found by id under a source view. Taps on
 * the close button and on the contact row go to onItemClick through DebouncingOnClickListener. The
 * constructor must run on the UI thread after the layout exists, since every lookup requires its
 * view; unbind nulls the fields and listeners and may run only once.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class RecentCallActivity_ViewBinding implements Unbinder {
    private RecentCallActivity target;

    private View viewTopLeftClose;
    private View viewRecallLayout;

    @UiThread
    public RecentCallActivity_ViewBinding(final RecentCallActivity target, View source) {
        this.target = target;

        View view;
        // Only the two clickable views are also kept in this object, so unbind can detach their
        // listeners later.
        view = Utils.findRequiredView(source, R.id.top_left_close, "field 'mBackView' and method 'onItemClick'");
        target.mBackView = Utils.castView(view, R.id.top_left_close, "field 'mBackView'", ImageView.class);
        viewTopLeftClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mTitleView'", TextView.class);
        target.mRcAvatar = Utils.findRequiredViewAsType(source, R.id.recall_avatar, "field 'mRcAvatar'", TextView.class);
        target.mRcPhoneNum = Utils.findRequiredViewAsType(source, R.id.recall_phone_num, "field 'mRcPhoneNum'", TextView.class);
        target.mRcAdress = Utils.findRequiredViewAsType(source, R.id.recall_address, "field 'mRcAdress'", TextView.class);
        target.mRcCallLogo = Utils.findRequiredViewAsType(source, R.id.recall_call_logo, "field 'mRcCallLogo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.recall_layout, "field 'mRecallLayout' and method 'onItemClick'");
        target.mRecallLayout = Utils.castView(view, R.id.recall_layout, "field 'mRecallLayout'", RelativeLayout.class);
        viewRecallLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecentCallActivity target = this.target;
        // target is cleared before the rest, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackView = null;
        target.mTitleView = null;
        target.mRcAvatar = null;
        target.mRcPhoneNum = null;
        target.mRcAdress = null;
        target.mRcCallLogo = null;
        target.mRecallLayout = null;

        // Removing the listeners stops the views from holding on to the activity through
        // onItemClick.
        viewTopLeftClose.setOnClickListener(null);
        viewTopLeftClose = null;
        viewRecallLayout.setOnClickListener(null);
        viewRecallLayout = null;
    }
}
