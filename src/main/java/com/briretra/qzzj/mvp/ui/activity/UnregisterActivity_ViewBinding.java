/*
 * Looks up the unregister screen's views inside a given root view and stores them in the
 * activity's fields. Clicks on the back icon, the agreement row and the submit button all go to
 * the activity's single onViewClicked handler. The constructor does every lookup at once, so each
 * id must exist in the inflated layout or binding fails right there. unbind reverses that work a
 * single time: it clears the activity's view fields, detaches the three click listeners and drops
 * its own references.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;

public class UnregisterActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets this to null, which is how a second unbind
     * call is detected.
     */
    private UnregisterActivity target;
    /**
     * The three clickable views are kept only so unbind can remove their listeners later.
     */
    private View viewTopLeft;
    private View viewDealLayout;
    private View viewSubmit;

    @UiThread
    public UnregisterActivity_ViewBinding(UnregisterActivity unregisterActivity, View view) {
        this.target = unregisterActivity;
        // The description string goes into the lookup's failure message, naming the field and
        // method that needed this id.
        View findRequiredView = Utils.findRequiredView(view, R.id.top_left_view, "field 'mTopLeftView' and method 'onViewClicked'");
        unregisterActivity.mTopLeftView = Utils.castView(findRequiredView, R.id.top_left_view, "field 'mTopLeftView'", ImageView.class);
        this.viewTopLeft = findRequiredView;
        // The debouncing wrapper passes each click to onViewClicked with the clicked view, so the
        // handler must tell the three views apart by id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                unregisterActivity.onViewClicked(view2);
            }
        });
        unregisterActivity.mTopTitleText = Utils.findRequiredViewAsType(view, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.unregister_deal_layout, "field 'mDealLayout' and method 'onViewClicked'");
        unregisterActivity.mDealLayout = Utils.castView(findRequiredView2, R.id.unregister_deal_layout, "field 'mDealLayout'", LinearLayout.class);
        this.viewDealLayout = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                unregisterActivity.onViewClicked(view2);
            }
        });
        // Views without click handling are found and type-checked in a single call.
        unregisterActivity.mDealView = Utils.findRequiredViewAsType(view, R.id.unregister_deal_view, "field 'mDealView'", ImageView.class);
        View findRequiredView3 = Utils.findRequiredView(view, R.id.unregister_submit, "field 'mSubmit' and method 'onViewClicked'");
        unregisterActivity.mSubmit = Utils.castView(findRequiredView3, R.id.unregister_submit, "field 'mSubmit'", Button.class);
        this.viewSubmit = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                unregisterActivity.onViewClicked(view2);
            }
        });
        unregisterActivity.mDelTime = Utils.findRequiredViewAsType(view, R.id.unregister_del_time, "field 'mDelTime'", TextView.class);
        unregisterActivity.mTopToastLayout = Utils.findRequiredViewAsType(view, R.id.top_toast_layout, "field 'mTopToastLayout'", LinearLayout.class);
        unregisterActivity.mLoadStatusLayout = Utils.findRequiredViewAsType(view, R.id.loading_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Reading target into a local lets the null check and the clearing work on one reference.
        UnregisterActivity unregisterActivity = this.target;
        if (unregisterActivity != null) {
            this.target = null;
            unregisterActivity.mTopLeftView = null;
            unregisterActivity.mTopTitleText = null;
            unregisterActivity.mDealLayout = null;
            unregisterActivity.mDealView = null;
            unregisterActivity.mSubmit = null;
            unregisterActivity.mDelTime = null;
            unregisterActivity.mTopToastLayout = null;
            unregisterActivity.mLoadStatusLayout = null;
            // Each anonymous listener holds the activity, so leaving them attached would keep it
            // reachable from the view tree.
            this.viewTopLeft.setOnClickListener(null);
            this.viewTopLeft = null;
            this.viewDealLayout.setOnClickListener(null);
            this.viewDealLayout = null;
            this.viewSubmit.setOnClickListener(null);
            this.viewSubmit = null;
            return;
        }
        // Reached only when target is already null, meaning unbind was called before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
