/*
 * Binds CouponsFragment's list, loading layout, bottom bar and pay button from the layout, and
 * sends pay-button clicks through a debouncing listener to onViewClicked. unbind nulls those four
 * fields, detaches the listener from the remembered pay view, and throws if the binding was
 * already cleared.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;

public class CouponsFragment_ViewBinding implements Unbinder {
  private CouponsFragment target;

  private View payClickView;

  @UiThread
  public CouponsFragment_ViewBinding(final CouponsFragment target, View source) {
    this.target = target;

    View view;
    target.mCouponsList = Utils.findRequiredViewAsType(source, R.id.mCouponsList, "field 'mCouponsList'", RecyclerView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.mLoadingLayout, "field 'mLoadingLayout'", LoadStatusLayout.class);
    target.mCouponBotLayout = Utils.findRequiredViewAsType(source, R.id.mCouponBotLayout, "field 'mCouponBotLayout'", LinearLayout.class);
    // The pay button is found once, reused for both the field cast and the listener, and kept in
    // payClickView for unbind.
    view = Utils.findRequiredView(source, R.id.mCouponPay, "field 'mCouponPay' and method 'onViewClicked'");
    target.mCouponPay = Utils.castView(view, R.id.mCouponPay, "field 'mCouponPay'", Button.class);
    payClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CouponsFragment target = this.target;
    // A null target means unbind already ran, so a second unbind throws instead of passing
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCouponsList = null;
    target.mLoadingLayout = null;
    target.mCouponBotLayout = null;
    target.mCouponPay = null;

    payClickView.setOnClickListener(null);
    payClickView = null;
  }
}
