/*
 * Binds MainActivity's root layout, NoScrollViewPager, MyNavigationBar, and the key-account layout
 * and close views by id. The key-account layout and close views both send clicks to onViewClicked
 * through debouncing listeners, so that method must tell them apart by view id. unbind nulls the
 * five fields, detaches both listeners and throws on a second call.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.MyNavigationBar;
import com.briretra.qzzj.widget.NoScrollViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private MainActivity target;

  private View keyAccountLayoutView;

  private View keyAccountCloseView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View view) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredViewAsType(view, R.id.main_root_layout, "field 'mRootLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(view, R.id.main_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mMyNavigationBar = Utils.findRequiredViewAsType(view, R.id.main_bottom_layout, "field 'mMyNavigationBar'", MyNavigationBar.class);
    View mKeyAccountLayoutView =
        Utils.findRequiredView(view, R.id.main_key_account_layout, "field 'mKeyAccountLayout' and method 'onViewClicked'");
    // castView throws with the field description if the view under this id is not a FrameLayout.
    target.mKeyAccountLayout = Utils.castView(mKeyAccountLayoutView, R.id.main_key_account_layout, "field 'mKeyAccountLayout'", FrameLayout.class);
    keyAccountLayoutView = mKeyAccountLayoutView;
    mKeyAccountLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same lookup, cast and listen sequence as the layout view; the listener captures target, so
    // it keeps the activity reachable until unbind removes it.
    View mKeyAccountCloseView = Utils.findRequiredView(view, R.id.main_key_account_close, "field 'mKeyAccountClose' and method 'onViewClicked'");
    target.mKeyAccountClose = Utils.castView(mKeyAccountCloseView, R.id.main_key_account_close, "field 'mKeyAccountClose'", ImageView.class);
    keyAccountCloseView = mKeyAccountCloseView;
    mKeyAccountCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRootLayout = null;
    target.mViewPager = null;
    target.mMyNavigationBar = null;
    target.mKeyAccountLayout = null;
    target.mKeyAccountClose = null;

    // Listeners are removed through the kept View references because the target's fields were just
    // nulled.
    keyAccountLayoutView.setOnClickListener(null);
    keyAccountLayoutView = null;
    keyAccountCloseView.setOnClickListener(null);
    keyAccountCloseView = null;
  }
}
