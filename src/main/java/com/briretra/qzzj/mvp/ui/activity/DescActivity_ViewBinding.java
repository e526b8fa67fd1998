/*
 * Binds four views into a DescActivity and routes clicks on the back image to onViewClicked(),
 * which takes no argument, so the clicked view is not passed. unbind nulls the fields and removes
 * the single listener, and it can run only once.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.AlignTextView;

public class DescActivity_ViewBinding implements Unbinder {
    private DescActivity target;

    /**
     * Held so that unbind can still remove the listener after the target's mTopLeftView has been
     * nulled.
     */
    private View topLeftView;

    @UiThread
    public DescActivity_ViewBinding(DescActivity target, View source) {
        this.target = target;

        View topLeftFound = Utils.findRequiredView(source, R.id.top_left, "field 'mTopLeftView' and method 'onViewClicked'");
        target.mTopLeftView = Utils.castView(topLeftFound, R.id.top_left, "field 'mTopLeftView'", ImageView.class);
        topLeftView = topLeftFound;
        topLeftFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Calls the no-argument handler, matching the @OnClick method that has no View
                // parameter.
                target.onViewClicked();
            }
        });
        target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);
        // The view with id privacy_content must be an AlignTextView, or the typed lookup throws.
        target.mContent = Utils.findRequiredViewAsType(source, R.id.privacy_content, "field 'mContent'", AlignTextView.class);
        target.mDescTitle = Utils.findRequiredViewAsType(source, R.id.privacy_title, "field 'mDescTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        DescActivity target = this.target;
        // A second unbind throws here instead of failing on the nulled topLeftView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopLeftView = null;
        target.mTopTitleText = null;
        target.mContent = null;
        target.mDescTitle = null;

        // The listener captures target, so removing it drops the view's path back to the activity.
        topLeftView.setOnClickListener(null);
        topLeftView = null;
    }
}
