/*
 * Looks up ServerListFragment's five view fields by id in the inflated layout and routes clicks on
 * the login image through a DebouncingOnClickListener to onViewClicked. unbind nulls those fields
 * and removes the click listener, which lets the fragment's null checks detect the unbound state.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ServerListFragment_ViewBinding implements Unbinder {
  private ServerListFragment fragment;

  private View loginClickView;

  @UiThread
  public ServerListFragment_ViewBinding(final ServerListFragment fragment, View source) {
    this.fragment = fragment;

    fragment.mRecylerView = Utils.findRequiredViewAsType(source, R.id.audio_recyler_view, "field 'mRecylerView'", RecyclerView.class);
    fragment.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.audio_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    fragment.mUserUnloginLayout = Utils.findRequiredViewAsType(source, R.id.audio_user_unlogin_layout, "field 'mUserUnloginLayout'", RelativeLayout.class);
    // This one view both fills mLoginView and is kept in loginClickView, so unbind can remove its
    // listener later.
    View view = Utils.findRequiredView(source, R.id.audio_login_view, "field 'mLoginView' and method 'onViewClicked'");
    fragment.mLoginView = Utils.castView(view, R.id.audio_login_view, "field 'mLoginView'", ImageView.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        fragment.onViewClicked();
      }
    });
    fragment.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.audio_load_status_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
  }

  @Override
  public void unbind() {
    ServerListFragment fragment = this.fragment;
    // The fragment reference is cleared on the first unbind, so a second call throws.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;



    fragment.mRecylerView = null;
    fragment.mRefreshLayout = null;
    fragment.mUserUnloginLayout = null;
    fragment.mLoginView = null;
    fragment.mLoadStatusLayout = null;

    loginClickView.setOnClickListener(null);
    loginClickView = null;
  }
}
