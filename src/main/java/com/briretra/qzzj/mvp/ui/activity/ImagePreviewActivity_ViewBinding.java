/*
 * Binds ImagePreviewActivity's pager, page indicator and root layout from an inflated view with
 * ButterKnife's required-view lookups, and clears those fields in unbind. The constructor must run
 * before the activity uses the fields.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.CirclePageIndicator;

public class ImagePreviewActivity_ViewBinding implements Unbinder {
    private ImagePreviewActivity activity;

    @UiThread
    public ImagePreviewActivity_ViewBinding(ImagePreviewActivity a, View v) {
        this.activity = a;
        // Each lookup fails if the id is missing or the view is not of the given class, so the
        // layout must contain all three.
        a.mViewPager = Utils.findRequiredViewAsType(v, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        a.mIndictor = Utils.findRequiredViewAsType(v, R.id.image_indictor, "field 'mIndictor'", CirclePageIndicator.class);
        a.rootView = Utils.findRequiredViewAsType(v, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ImagePreviewActivity a = this.activity;
        // The first unbind sets activity to null, so calling unbind a second time throws.
        if (a == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;
        a.mViewPager = null;
        a.mIndictor = null;
        a.rootView = null;
    }
}
