/*
 * Binds InviteFragment's annotated fields to views in the given source layout, and
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls those
 * same fields and the stored target, so a second unbind throws instead of silently clearing
 * nothing.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;

public class InviteFragment_ViewBinding implements Unbinder {
  private InviteFragment target;

  @UiThread
  public InviteFragment_ViewBinding(InviteFragment target, View source) {
    this.target = target;

    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.mTopRightText = Utils.findRequiredViewAsType(source, R.id.top_right_info_tv, "field 'mTopRightText'", TextView.class);
    target.mVsAction = Utils.findRequiredViewAsType(source, R.id.invite_action_layout, "field 'mVsAction'", ViewStub.class);
    target.mVsQrcode = Utils.findRequiredViewAsType(source, R.id.invite_qrcode_layout, "field 'mVsQrcode'", ViewStub.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.invite_loading, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
  }

  @Override
  public void unbind() {
    InviteFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTitle = null;
    target.mTopRightText = null;
    target.mVsAction = null;
    target.mVsQrcode = null;
    target.mLoadStatusLayout = null;
  }
}
