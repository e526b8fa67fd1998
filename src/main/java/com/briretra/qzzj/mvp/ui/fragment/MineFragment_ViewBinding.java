/*
 * Wires the MineFragment screen's views to the fragment. The constructor looks up 26 views by
 * resource id inside the given root, stores each one in a fragment field, and attaches a click
 * listener to 17 of them. Every listener forwards to the fragment's single onViewClicked(View),
 * which receives the clicked view as its argument. unbind() reverses all of this once: it nulls
 * every fragment field, detaches each listener and drops its own references. Binding must happen
 * before the fragment reads any of these fields, and unbind may run only once per binding.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind clears it, and unbind uses null
   * here to detect a second call.
   */
  private MineFragment target;

  /**
   * Each view* field keeps a clickable view apart from the fragment's own field, so unbind can
   * still reach it to detach the listener after the fragment fields have been nulled.
   */
  private View viewContactLayout;

  private View viewMineInfoLayout;

  private View viewMineAvatar;

  private View viewCoinCount;

  private View viewRateCount;

  private View viewCerLayout;

  private View viewCoinPay;

  private View viewRatePay;

  private View viewTopSetting;

  private View viewMineBillLayout;

  private View viewCoinView;

  private View viewRateView;

  private View viewSigninView;

  private View viewAppreciateLayout;

  private View viewMsgLayout;

  private View viewCouponsLayout;

  private View viewKeyAccountTag;

  /**
   * Must run on the main thread. source is the root that every id is searched under, so the layout
   * has to contain all 26 ids with the expected widget types, or binding stops with an exception
   * at the first lookup that fails.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // One scratch variable serves every clickable view: the view is found untyped, cast for the
    // fragment field, then kept and given a listener.
    View view;
    // The description string appears only in the error message for a missing id, naming both the
    // field and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.dis_contact_layout, "field 'mContactLayout' and method 'onViewClicked'");
    target.mContactLayout = Utils.castView(view, R.id.dis_contact_layout, "field 'mContactLayout'", LinearLayout.class);
    viewContactLayout = view;
    // DebouncingOnClickListener drops taps that arrive while an earlier debounced click is still
    // pending, so a quick double tap gives one onViewClicked call. The listener captures target,
    // which is why unbind has to detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which looks up and casts in one
    // call and keeps no extra reference in this binding.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.dis_item_list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.mine_info_layout, "field 'mMineInfoLayout' and method 'onViewClicked'");
    target.mMineInfoLayout = Utils.castView(view, R.id.mine_info_layout, "field 'mMineInfoLayout'", LinearLayout.class);
    viewMineInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_avatar, "field 'mMineAvatar' and method 'onViewClicked'");
    target.mMineAvatar = Utils.castView(view, R.id.mine_avatar, "field 'mMineAvatar'", ImageView.class);
    viewMineAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nickname and title are display-only, so they get no listener and are left out of the
    // listener cleanup in unbind.
    target.mMineNickname = Utils.findRequiredViewAsType(source, R.id.mine_nickname, "field 'mMineNickname'", TextView.class);
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'mTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_coin_count, "field 'mCoinCount' and method 'onViewClicked'");
    target.mCoinCount = Utils.castView(view, R.id.mine_coin_count, "field 'mCoinCount'", TextView.class);
    viewCoinCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rate_count, "field 'mRateCount' and method 'onViewClicked'");
    target.mRateCount = Utils.castView(view, R.id.mine_rate_count, "field 'mRateCount'", TextView.class);
    viewRateCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dis_cer_layout, "field 'mCerLayout' and method 'onViewClicked'");
    target.mCerLayout = Utils.castView(view, R.id.dis_cer_layout, "field 'mCerLayout'", LinearLayout.class);
    viewCerLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_coin_pay, "field 'mCoinPay' and method 'onViewClicked'");
    target.mCoinPay = Utils.castView(view, R.id.mine_coin_pay, "field 'mCoinPay'", TextView.class);
    viewCoinPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rate_pay, "field 'mRatePay' and method 'onViewClicked'");
    target.mRatePay = Utils.castView(view, R.id.mine_rate_pay, "field 'mRatePay'", TextView.class);
    viewRatePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_setting, "field 'mTopSetting' and method 'onViewClicked'");
    target.mTopSetting = Utils.castView(view, R.id.top_bar_setting, "field 'mTopSetting'", ImageView.class);
    viewTopSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dis_bill_layout, "field 'mMineBillLayout' and method 'onViewClicked'");
    target.mMineBillLayout = Utils.castView(view, R.id.dis_bill_layout, "field 'mMineBillLayout'", LinearLayout.class);
    viewMineBillLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_coin_view, "field 'mCoinView' and method 'onViewClicked'");
    target.mCoinView = Utils.castView(view, R.id.mine_coin_view, "field 'mCoinView'", ImageView.class);
    viewCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_rate_view, "field 'mRateView' and method 'onViewClicked'");
    target.mRateView = Utils.castView(view, R.id.mine_rate_view, "field 'mRateView'", ImageView.class);
    viewRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_signin_open, "field 'mSigninView' and method 'onViewClicked'");
    target.mSigninView = Utils.castView(view, R.id.mine_signin_open, "field 'mSigninView'", ImageView.class);
    viewSigninView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dis_appreciate_layout, "field 'mAppreciateLayout' and method 'onViewClicked'");
    target.mAppreciateLayout = Utils.castView(view, R.id.dis_appreciate_layout, "field 'mAppreciateLayout'", LinearLayout.class);
    viewAppreciateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These two are bound as plain View, so no cast check runs and a widget of any type with these
    // ids is accepted.
    target.mAppreciateLine = Utils.findRequiredView(source, R.id.dis_appreciate_line, "field 'mAppreciateLine'");
    target.mListLine = Utils.findRequiredView(source, R.id.list_line, "field 'mListLine'");
    view = Utils.findRequiredView(source, R.id.dis_msg_layout, "field 'mMsgLayout' and method 'onViewClicked'");
    target.mMsgLayout = Utils.castView(view, R.id.dis_msg_layout, "field 'mMsgLayout'", LinearLayout.class);
    viewMsgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mMsgCount = Utils.findRequiredViewAsType(source, R.id.mine_msg_count, "field 'mMsgCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dis_coupons_layout, "field 'mCouponsLayout' and method 'onViewClicked'");
    target.mCouponsLayout = Utils.castView(view, R.id.dis_coupons_layout, "field 'mCouponsLayout'", LinearLayout.class);
    viewCouponsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mCouponCount = Utils.findRequiredViewAsType(source, R.id.mine_coupon_count, "field 'mCouponCount'", TextView.class);
    // mAdContainer is only stored here; nothing in this binding adds children to it.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.mine_ad_container, "field 'mAdContainer'", FrameLayout.class);
    // This is the last clickable view. With the sixteen above it, it makes up the 17 view* fields
    // that unbind later walks.
    view = Utils.findRequiredView(source, R.id.mine_key_account_tag, "field 'mKeyAccountTag' and method 'onViewClicked'");
    target.mKeyAccountTag = Utils.castView(view, R.id.mine_key_account_tag, "field 'mKeyAccountTag'", ImageView.class);
    viewKeyAccountTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mMineTopBar must be a RelativeLayout in the layout, or castView fails while the binding is
    // being built.
    target.mMineTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mMineTopBar'", RelativeLayout.class);
  }

  /**
   * Clears the binding exactly once. Afterwards every bound fragment field is null, so the
   * fragment must not use them.
   */
  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so any caller that might unbind twice
    // has to guard against it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before any field is touched.
    this.target = null;

    // All 26 fragment fields are nulled, so the fragment no longer holds the view tree once those
    // views are gone.
    target.mContactLayout = null;
    target.mRecyclerView = null;
    target.mMineInfoLayout = null;
    target.mMineAvatar = null;
    target.mMineNickname = null;
    target.mTopTitle = null;
    target.mCoinCount = null;
    target.mRateCount = null;
    target.mCerLayout = null;
    target.mCoinPay = null;
    target.mRatePay = null;
    target.mTopSetting = null;
    target.mMineBillLayout = null;
    target.mCoinView = null;
    target.mRateView = null;
    target.mSigninView = null;
    target.mAppreciateLayout = null;
    target.mAppreciateLine = null;
    target.mListLine = null;
    target.mMsgLayout = null;
    target.mMsgCount = null;
    target.mCouponsLayout = null;
    target.mCouponCount = null;
    target.mAdContainer = null;
    target.mKeyAccountTag = null;
    target.mMineTopBar = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners hold the
    // fragment, so a view that outlives the binding would otherwise keep calling onViewClicked on
    // it.
    viewContactLayout.setOnClickListener(null);
    viewContactLayout = null;
    viewMineInfoLayout.setOnClickListener(null);
    viewMineInfoLayout = null;
    viewMineAvatar.setOnClickListener(null);
    viewMineAvatar = null;
    viewCoinCount.setOnClickListener(null);
    viewCoinCount = null;
    viewRateCount.setOnClickListener(null);
    viewRateCount = null;
    viewCerLayout.setOnClickListener(null);
    viewCerLayout = null;
    viewCoinPay.setOnClickListener(null);
    viewCoinPay = null;
    viewRatePay.setOnClickListener(null);
    viewRatePay = null;
    viewTopSetting.setOnClickListener(null);
    viewTopSetting = null;
    viewMineBillLayout.setOnClickListener(null);
    viewMineBillLayout = null;
    viewCoinView.setOnClickListener(null);
    viewCoinView = null;
    viewRateView.setOnClickListener(null);
    viewRateView = null;
    viewSigninView.setOnClickListener(null);
    viewSigninView = null;
    viewAppreciateLayout.setOnClickListener(null);
    viewAppreciateLayout = null;
    viewMsgLayout.setOnClickListener(null);
    viewMsgLayout = null;
    viewCouponsLayout.setOnClickListener(null);
    viewCouponsLayout = null;
    viewKeyAccountTag.setOnClickListener(null);
    viewKeyAccountTag = null;
  }
}
