/*
 * Looks up the title text view, the sliding tab strip and the view pager of a LawInfoFragment by
 * id in a source view and stores them in the fragment's fields. unbind later nulls those fields,
 * and it can run only once per binding.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.briretra.qzzj.R;

public class LawInfoFragment_ViewBinding implements Unbinder {
  private LawInfoFragment target;

  @UiThread
  public LawInfoFragment_ViewBinding(LawInfoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, so a layout
    // without any of these three views fails when binding rather than on first use.
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_topbar_title, "field 'mTopTitle'", TextView.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.law_info_tab_layout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.law_info_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LawInfoFragment target = this.target;
    // A second unbind finds target already null and throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;
  }
}
