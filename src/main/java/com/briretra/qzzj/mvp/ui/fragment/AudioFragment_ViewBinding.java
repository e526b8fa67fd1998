/*
 * Connects AudioFragment's six annotated fields to views found under source, and routes clicks on
 * the back icon and both right-hand texts to onViewClicked through DebouncingOnClickListener. Each
 * required lookup fails with the given description if the view is missing or of the wrong type.
 * unbind nulls the fields and detaches the three listeners, and it may run only once.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.briretra.qzzj.R;

/**
 * Keeps the target and the three clickable views so that unbind can remove exactly the listeners
 * this constructor added.
 */
public class AudioFragment_ViewBinding implements Unbinder {
  private AudioFragment target;

  private View viewTopRightTextOne;

  private View viewBack;

  private View viewTopRightTextTwo;

  @UiThread
  public AudioFragment_ViewBinding(final AudioFragment target, View source) {
    this.target = target;

    View view;
    target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);
    // The view is looked up once and then cast, so the same instance serves as both the field and
    // the listener's owner. The description string names both uses for error messages.
    view = Utils.findRequiredView(source, R.id.top_right_text_one, "field 'mTopRightTextOne' and method 'onViewClicked'");
    target.mTopRightTextOne = Utils.castView(view, R.id.top_right_text_one, "field 'mTopRightTextOne'", TextView.class);
    viewTopRightTextOne = view;
    // The debouncing listener ignores clicks that arrive while a previous one is still being
    // handled. The fragment's own isFastClick check applies on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_left_close, "field 'mBackView' and method 'onViewClicked'");
    target.mBackView = Utils.castView(view, R.id.top_left_close, "field 'mBackView'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_text_two, "field 'mTopRightTextTwo' and method 'onViewClicked'");
    target.mTopRightTextTwo = Utils.castView(view, R.id.top_right_text_two, "field 'mTopRightTextTwo'", TextView.class);
    viewTopRightTextTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.audio_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.audio_tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
  }

  /**
   * A second call throws IllegalStateException because target has already been cleared. Nulling
   * the fragment's fields is why delayed work in the fragment, such as the page-0 runnable, checks
   * mViewPager for null.
   */
  @Override
  public void unbind() {
    AudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitleText = null;
    target.mTopRightTextOne = null;
    target.mBackView = null;
    target.mTopRightTextTwo = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    // Listeners are removed so the retained views can no longer call back into the fragment after
    // unbinding.
    viewTopRightTextOne.setOnClickListener(null);
    viewTopRightTextOne = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTopRightTextTwo.setOnClickListener(null);
    viewTopRightTextTwo = null;
  }
}
