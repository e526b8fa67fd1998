/*
 * Connects the five annotated views of a UserPhoneFragment's inflated layout to its fields, and
 * clears them again. The constructor runs on the UI thread once the layout exists, and unbind
 * undoes it exactly once.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserPhoneFragment_ViewBinding implements Unbinder {
  private UserPhoneFragment target;

  @UiThread
  public UserPhoneFragment_ViewBinding(UserPhoneFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the named type, so
    // a layout mismatch fails at bind time.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.file_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mFileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'mFileList'", RecyclerView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.file_loading, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
    target.mFileLoginLayout = Utils.findRequiredViewAsType(source, R.id.file_login_layout, "field 'mFileLoginLayout'", LinearLayout.class);
    target.mFileLogin = Utils.findRequiredViewAsType(source, R.id.file_login, "field 'mFileLogin'", Button.class);
  }

  @Override
  public void unbind() {
    UserPhoneFragment target = this.target;
    // A second unbind fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mFileList = null;
    target.mLoadStatusLayout = null;
    target.mFileLoginLayout = null;
    target.mFileLogin = null;
  }
}
