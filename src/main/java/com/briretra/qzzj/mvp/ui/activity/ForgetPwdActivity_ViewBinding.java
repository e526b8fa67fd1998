/*
 * Butter Knife binding for ForgetPwdActivity: the constructor finds the three views in the given
 * root, writes them into the activity's package-private fields and routes top_left_close clicks to
 * onViewClicked, while unbind undoes each of these steps.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class ForgetPwdActivity_ViewBinding implements Unbinder {

    private ForgetPwdActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view it was set on.
     */
    private View closeView;

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, so a renamed view fails at bind
        // time rather than later.
        view = Utils.findRequiredView(source, R.id.top_left_close, "field 'mBackView' and method 'onViewClicked'");
        target.mBackView = Utils.castView(view, R.id.top_left_close, "field 'mBackView'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.find_pwd_container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // A second unbind call throws instead of passing silently, because the first one nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackView = null;
        target.mTopTitle = null;
        target.mContainer = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }


}
