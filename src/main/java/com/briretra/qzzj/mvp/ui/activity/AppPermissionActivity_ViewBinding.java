/*
 * Connects AppPermissionActivity's annotated fields to views found in the given root and routes
 * taps on the back button to onViewClicked through a debouncing listener. unbind reverses this
 * only once: it nulls the three fields, detaches the listener, and throws IllegalStateException if
 * called again.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class AppPermissionActivity_ViewBinding implements Unbinder {
  private AppPermissionActivity target;

  private View topBackView;

  @UiThread
  public AppPermissionActivity_ViewBinding(final AppPermissionActivity target, View source) {
    this.target = target;

    View view;
    // The description string is what the failure message reports if R.id.top_back is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.top_back, "field 'mTopBack' and method 'onViewClicked'");
    target.mTopBack = Utils.castView(view, R.id.top_back, "field 'mTopBack'", ImageView.class);
    // Kept so unbind can detach the click listener after the field has been cleared.
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.mPermissionList = Utils.findRequiredViewAsType(source, R.id.permission_list, "field 'mPermissionList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AppPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopBack = null;
    target.mTopTitle = null;
    target.mPermissionList = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
