/*
 * Binds LawFirmFragment's fields to views in the given source layout and attaches click listeners
 * to the submit button and the top-right view, both of which forward to onViewClicked. The two
 * clickable views are kept in their own fields because the target's references are nulled during
 * unbind, yet their listeners still have to be removed.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.MyEditText;

public class LawFirmFragment_ViewBinding implements Unbinder {
  private LawFirmFragment target;

  private View topRightView;

  private View submitButtonView;

  @UiThread
  public LawFirmFragment_ViewBinding(final LawFirmFragment target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTitleTv'", TextView.class);
    target.mLawNameEt = Utils.findRequiredViewAsType(source, R.id.law_name_et, "field 'mLawNameEt'", MyEditText.class);
    target.mContractNameEt = Utils.findRequiredViewAsType(source, R.id.contacts_name_et, "field 'mContractNameEt'", MyEditText.class);
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.contacts_mobile_et, "field 'mMobileEt'", MyEditText.class);
    target.mWxNumEt = Utils.findRequiredViewAsType(source, R.id.wx_num_et, "field 'mWxNumEt'", MyEditText.class);
    target.mQqNumEt = Utils.findRequiredViewAsType(source, R.id.qq_num_et, "field 'mQqNumEt'", MyEditText.class);
    // The submit view is both a bound field and a click source, so it is fetched as a plain View,
    // kept for unbind, and then cast for the field.
    view = Utils.findRequiredView(source, R.id.apply_submit, "field 'mApplySubmit' and method 'onViewClicked'");
    target.mApplySubmit = Utils.castView(view, R.id.apply_submit, "field 'mApplySubmit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mSubmitLayout = Utils.findRequiredViewAsType(source, R.id.submit_layout, "field 'mSubmitLayout'", LinearLayout.class);
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", RelativeLayout.class);
    // This view is looked up only for its click handler, with no matching field on the target.
    view = Utils.findRequiredView(source, R.id.top_right_info_view, "method 'onViewClicked'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    LawFirmFragment target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mLawNameEt = null;
    target.mContractNameEt = null;
    target.mMobileEt = null;
    target.mWxNumEt = null;
    target.mQqNumEt = null;
    target.mApplySubmit = null;
    target.mSubmitLayout = null;
    target.mTopBarLayout = null;

    // Removing the listeners releases the anonymous classes that hold the target fragment.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
  }
}
