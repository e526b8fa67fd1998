/*
 * Connects an InviteApplyActivity to its layout: the constructor looks up each view by id under
 * the given root, casts it to the field's widget type and stores it in the activity. It also hooks
 * the back, submit and get-code views to the activity's onItemClick. These three clickable views
 * are kept here as well so unbind can detach their listeners. Construct on the UI thread, then
 * call unbind at most once; after that the activity's view fields are null.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class InviteApplyActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  private InviteApplyActivity activity;

  private View backView;

  private View applySubmitView;

  private View applyGetCodeView;

  @UiThread
  public InviteApplyActivity_ViewBinding(InviteApplyActivity activity, View view) {
    this.activity = activity;

    // findRequiredView throws an exception carrying this description string when the id is absent
    // from the layout, so a layout missing any of these ids stops construction.
    View mBackViewView =
        Utils.findRequiredView(view, R.id.top_left_back, "field 'mBackView' and method 'onItemClick'");
    activity.mBackView = Utils.castView(mBackViewView, R.id.top_left_back, "field 'mBackView'", ImageView.class);
    backView = mBackViewView;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach the activity's
    // onItemClick.
    mBackViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onItemClick(p0);
      }
    });
    activity.mInviteTitle = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'mInviteTitle'", TextView.class);
    View mApplySubmitView =
        Utils.findRequiredView(view, R.id.apply_submit, "field 'mApplySubmit' and method 'onItemClick'");
    activity.mApplySubmit = Utils.castView(mApplySubmitView, R.id.apply_submit, "field 'mApplySubmit'", Button.class);
    applySubmitView = mApplySubmitView;
    mApplySubmitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onItemClick(p0);
      }
    });
    activity.mInputName = Utils.findRequiredViewAsType(view, R.id.apply_name, "field 'mInputName'", EditText.class);
    activity.mInputMobile = Utils.findRequiredViewAsType(view, R.id.apply_mobile, "field 'mInputMobile'", EditText.class);
    activity.mInputCode = Utils.findRequiredViewAsType(view, R.id.apply_code, "field 'mInputCode'", EditText.class);
    View mApplyGetCodeView =
        Utils.findRequiredView(view, R.id.apply_getcode, "field 'mApplyGetCode' and method 'onItemClick'");
    activity.mApplyGetCode = Utils.castView(mApplyGetCodeView, R.id.apply_getcode, "field 'mApplyGetCode'", TextView.class);
    applyGetCodeView = mApplyGetCodeView;
    mApplyGetCodeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteApplyActivity activity = this.activity;
    // Guards against a double unbind: the first call nulls the activity, so a repeat call throws
    // instead of touching the views again.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mBackView = null;
    activity.mInviteTitle = null;
    activity.mApplySubmit = null;
    activity.mInputName = null;
    activity.mInputMobile = null;
    activity.mInputCode = null;
    activity.mApplyGetCode = null;

    backView.setOnClickListener(null);
    backView = null;
    applySubmitView.setOnClickListener(null);
    applySubmitView = null;
    applyGetCodeView.setOnClickListener(null);
    applyGetCodeView = null;
  }
}
