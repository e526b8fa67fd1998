/*
 * Connects FileNotSaveFragment's root layout, refresh layout, list, status layout and add button
 * to the views in its layout by id. Taps on the add layout go through a debouncing listener to
 * onViewClicked. unbind nulls those fields, detaches the listener, and throws if the bindings are
 * already cleared.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FileNotSaveFragment_ViewBinding implements Unbinder {
  private FileNotSaveFragment target;

  /**
   * Held only so that unbind can remove the click listener it set.
   */
  private View addLayoutView;

  @UiThread
  public FileNotSaveFragment_ViewBinding(final FileNotSaveFragment target, View source) {
    this.target = target;

    View view;
    target.mFileRootLayout = Utils.findRequiredViewAsType(source, R.id.file_root_layout, "field 'mFileRootLayout'", RelativeLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.file_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mFileList = Utils.findRequiredViewAsType(source, R.id.file_notsave_list, "field 'mFileList'", RecyclerView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.file_loading_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
    view = Utils.findRequiredView(source, R.id.file_add_layout, "field 'mFileAddLayout' and method 'onViewClicked'");
    target.mFileAddLayout = Utils.castView(view, R.id.file_add_layout, "field 'mFileAddLayout'", LinearLayout.class);
    addLayoutView = view;
    // The listener captures the final target parameter, so it calls the fragment until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FileNotSaveFragment target = this.target;
    // A second unbind finds target already null and fails here instead of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFileRootLayout = null;
    target.mSmartRefreshLayout = null;
    target.mFileList = null;
    target.mLoadStatusLayout = null;
    target.mFileAddLayout = null;

    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
  }
}
