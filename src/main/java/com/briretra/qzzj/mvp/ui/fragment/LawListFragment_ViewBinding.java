/*
 * Binds the refresh layout, the list view and the loading-status layout of a LawListFragment by id
 * in a source view, and nulls those fields again in unbind. The fragment's null checks on
 * mSmartRefreshLayout and mLoadStatusLayout depend on this clearing.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LawListFragment_ViewBinding implements Unbinder {
  private LawListFragment target;

  @UiThread
  public LawListFragment_ViewBinding(LawListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested class,
    // so a mismatched layout fails here at bind time.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.law_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLawList = Utils.findRequiredViewAsType(source, R.id.law_list, "field 'mLawList'", RecyclerView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.law_loading_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
  }

  @Override
  public void unbind() {
    LawListFragment target = this.target;
    // Guards against a second unbind; target is cleared before the fields so the binding holds no
    // reference to the fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mLawList = null;
    target.mLoadStatusLayout = null;
  }
}
