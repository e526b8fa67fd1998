/*
 * Connects the fragment's five annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind. Each lookup is a required one that carries the field name, so a
 * missing or mistyped view fails while binding rather than later as a null field.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LocalListFragment_ViewBinding implements Unbinder {
  private LocalListFragment target;

  @UiThread
  public LocalListFragment_ViewBinding(LocalListFragment target, View source) {
    this.target = target;

    target.mRecylerView = Utils.findRequiredViewAsType(source, R.id.audio_recyler_view, "field 'mRecylerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.audio_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mUserUnloginLayout = Utils.findRequiredViewAsType(source, R.id.audio_user_unlogin_layout, "field 'mUserUnloginLayout'", RelativeLayout.class);
    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.audio_login_view, "field 'mLoginView'", ImageView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.audio_load_status_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
  }

  @Override
  public void unbind() {
    LocalListFragment target = this.target;
    // Works only once: the target reference is dropped first, so a second call throws
    // IllegalStateException instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecylerView = null;
    target.mRefreshLayout = null;
    target.mUserUnloginLayout = null;
    target.mLoginView = null;
    target.mLoadStatusLayout = null;
  }
}
