/*
 * Binds MsgListFragment's refresh layout, message list and status layout from the given root view,
 * by id and type, with no click listeners. unbind nulls the three fields once and throws
 * IllegalStateException on a second call.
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

public class MsgListFragment_ViewBinding implements Unbinder {
  private MsgListFragment target;

  @UiThread
  public MsgListFragment_ViewBinding(MsgListFragment target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.msg_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mMsgListView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mMsgListView'", RecyclerView.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.msg_loading_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
  }

  @Override
  public void unbind() {
    MsgListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mMsgListView = null;
    target.mLoadStatusLayout = null;
  }
}
