/*
 * Binds RecentCallFragment's two annotated view fields to views found by id in the source view,
 * and clears them again on unbind.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;

public class RecentCallFragment_ViewBinding implements Unbinder {
  private RecentCallFragment target;

  @UiThread
  public RecentCallFragment_ViewBinding(RecentCallFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from the layout or the view has
    // another type, so a layout change shows up at bind time.
    target.mCallList = Utils.findRequiredViewAsType(source, R.id.call_list, "field 'mCallList'", RecyclerView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.recall_load_status_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
  }

  @Override
  public void unbind() {
    RecentCallFragment target = this.target;
    // A second unbind call throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallList = null;
    target.mLoadStatusLayout = null;
  }
}
