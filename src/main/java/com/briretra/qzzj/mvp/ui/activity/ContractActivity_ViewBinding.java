/*
 * Binds the views of the contact screen into a ContractActivity and routes clicks on three of them
 * to its onViewClicked(View). The constructor looks up each required view by id, casts it to the
 * field's type and stores it on the target. The three clickable views are also kept in this
 * binding's own fields, so unbind can detach their listeners after the target reference is
 * dropped. unbind must run at most once, after construction; a second call throws.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class ContractActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, where it also serves as the flag that the bindings are already
     * cleared.
     */
    private ContractActivity target;

    /**
     * Kept here because the target's own field is nulled in unbind before the listener is removed.
     */
    private View topLeftView;
    private View serverQqLayoutView;
    private View serverQqgroupLayoutView;

    @UiThread
    public ContractActivity_ViewBinding(ContractActivity target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent from source, and the description string goes
        // into that error message.
        View topLeftFound = Utils.findRequiredView(source, R.id.top_left, "field 'mTopLeftView' and method 'onViewClicked'");
        target.mTopLeftView = Utils.castView(topLeftFound, R.id.top_left, "field 'mTopLeftView'", ImageView.class);
        topLeftView = topLeftFound;
        topLeftFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // All three listeners call the same handler, so onViewClicked has to tell them
                // apart by the view it receives.
                target.onViewClicked(view);
            }
        });
        target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);
        target.mServerQq = Utils.findRequiredViewAsType(source, R.id.contract_server_qq, "field 'mServerQq'", TextView.class);
        View serverQqLayoutFound = Utils.findRequiredView(source, R.id.contract_server_qq_layout, "field 'mServerQqLayout' and method 'onViewClicked'");
        target.mServerQqLayout = Utils.castView(serverQqLayoutFound, R.id.contract_server_qq_layout, "field 'mServerQqLayout'", LinearLayout.class);
        serverQqLayoutView = serverQqLayoutFound;
        serverQqLayoutFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mServerQqGroup = Utils.findRequiredViewAsType(source, R.id.contract_server_qq_group, "field 'mServerQqGroup'", TextView.class);
        View serverQqgroupLayoutFound = Utils.findRequiredView(source, R.id.contract_server_qqgroup_layout, "field 'mServerQqgroupLayout' and method 'onViewClicked'");
        target.mServerQqgroupLayout = Utils.castView(serverQqgroupLayoutFound, R.id.contract_server_qqgroup_layout, "field 'mServerQqgroupLayout'", LinearLayout.class);
        serverQqgroupLayoutView = serverQqgroupLayoutFound;
        serverQqgroupLayoutFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        ContractActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference the already-nulled
        // listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopLeftView = null;
        target.mTopTitleText = null;
        target.mServerQq = null;
        target.mServerQqLayout = null;
        target.mServerQqGroup = null;
        target.mServerQqgroupLayout = null;

        // The anonymous listeners capture target, so clearing them stops the views from keeping
        // the activity reachable.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
        serverQqLayoutView.setOnClickListener(null);
        serverQqLayoutView = null;
        serverQqgroupLayoutView.setOnClickListener(null);
        serverQqgroupLayoutView = null;
    }
}
