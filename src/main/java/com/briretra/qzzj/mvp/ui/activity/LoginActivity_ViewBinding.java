/*
 * Binds LoginActivity's five view fields by id and routes clicks on the top_left_close view to
 * onItemClick through a debouncing listener. unbind nulls the fields, detaches that listener, and
 * throws if called twice.
 */
package com.briretra.qzzj.mvp.ui.activity;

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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View backClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View view) {
    this.target = target;

    View mBackViewView =
        Utils.findRequiredView(view, R.id.top_left_close, "field 'mBackView' and method 'onItemClick'");
    target.mBackView = Utils.castView(mBackViewView, R.id.top_left_close, "field 'mBackView'", ImageView.class);
    // Kept so unbind can remove the click listener; the other bound views get no listener and need
    // no reference.
    backClickView = mBackViewView;
    mBackViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'mTopTitle'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.login_tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.login_viewpager, "field 'mViewPager'", ViewPager.class);
    // jack_tips must exist in the layout, because LoginActivity's onResume uses mJackTips without
    // a null check.
    target.mJackTips = Utils.findRequiredViewAsType(view, R.id.jack_tips, "field 'mJackTips'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mBackView = null;
    target.mTopTitle = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mJackTips = null;

    // Removing the listener drops its captured reference to the now-unbound target.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
