/*
 * Connects FileListFragment's view fields to the views in its layout by id, and routes taps on the
 * login button through a debouncing listener to onItemClick. Each lookup fails if its view is
 * missing or has another type. unbind clears every field and detaches the click listener; calling
 * it a second time throws IllegalStateException.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FileListFragment_ViewBinding implements Unbinder {
  private FileListFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View loginView;

  @UiThread
  public FileListFragment_ViewBinding(final FileListFragment target, View source) {
    this.target = target;

    View view;
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.file_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mFileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'mFileList'", RecyclerView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.file_loading, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
    target.mFileLoginLayout = Utils.findRequiredViewAsType(source, R.id.file_login_layout, "field 'mFileLoginLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.file_login, "field 'mFileLogin' and method 'onItemClick'");
    target.mFileLogin = Utils.castView(view, R.id.file_login, "field 'mFileLogin'", Button.class);
    loginView = view;
    // The debouncing listener filters rapid repeat taps before the fragment's own fast-click check
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClick(clickedView);
      }
    });
    target.mFileItemTopLayout = Utils.findRequiredViewAsType(source, R.id.file_item_top_layout, "field 'mFileItemTopLayout'", LinearLayout.class);
    target.mFileTimeBig = Utils.findRequiredViewAsType(source, R.id.item_time_big, "field 'mFileTimeBig'", TextView.class);
    target.mFileTimeSmall = Utils.findRequiredViewAsType(source, R.id.item_time_small, "field 'mFileTimeSmall'", TextView.class);
  }

  @Override
  public void unbind() {
    FileListFragment target = this.target;
    // target is nulled on the first unbind, so this check detects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mFileList = null;
    target.mLoadStatusLayout = null;
    target.mFileLoginLayout = null;
    target.mFileLogin = null;
    target.mFileItemTopLayout = null;
    target.mFileTimeBig = null;
    target.mFileTimeSmall = null;

    // Removing the listener drops its reference to the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
