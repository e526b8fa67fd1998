/*
 * Binds PrivacyActivity's views by id and wires its clicks, in ButterKnife's generated form. The
 * constructor finds each required view in source, casts it to the field's type and stores it on
 * the target. The agree button, the refuse text and the checkbox icon get a
 * DebouncingOnClickListener forwarding to target.onViewClicked, and are kept in fields so unbind
 * can detach them. unbind clears all bound fields and listeners; a second call throws
 * IllegalStateException.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PrivacyActivity target;

  /**
   * This and the next two fields exist only so unbind can remove the click listeners.
   */
  private View viewAgree;

  private View viewRefuse;

  private View viewDealView;

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched once and then cast, so the field and the listener share one instance; a
    // missing id or a wrong type fails with the field named in the message.
    view = Utils.findRequiredView(source, R.id.privacy_agree, "field 'mAgree' and method 'onViewClicked'");
    target.mAgree = Utils.castView(view, R.id.privacy_agree, "field 'mAgree'", Button.class);
    viewAgree = view;
    // Drops a click that arrives right after another, ahead of onViewClicked's own isFastClick
    // check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_refuse, "field 'mRefuse' and method 'onViewClicked'");
    target.mRefuse = Utils.castView(view, R.id.privacy_refuse, "field 'mRefuse'", TextView.class);
    viewRefuse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPrivacyContent = Utils.findRequiredViewAsType(source, R.id.privacy_content, "field 'mPrivacyContent'", TextView.class);
    // Bound as a plain View, so no cast or type check is made.
    target.mSpaceView = Utils.findRequiredView(source, R.id.privacy_space, "field 'mSpaceView'");
    target.mPrivacyToast = Utils.findRequiredViewAsType(source, R.id.privacy_toast, "field 'mPrivacyToast'", TextView.class);
    target.mPrivacyDeal = Utils.findRequiredViewAsType(source, R.id.privacy_deal_text, "field 'mPrivacyDeal'", TextView.class);
    // The checkbox icon is clickable, while the deal text beside it handles taps through its spans
    // instead of a listener.
    view = Utils.findRequiredView(source, R.id.privacy_deal_view, "field 'mPrivacyDealView' and method 'onViewClicked'");
    target.mPrivacyDealView = Utils.castView(view, R.id.privacy_deal_view, "field 'mPrivacyDealView'", ImageView.class);
    viewDealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mWelRootLayout = Utils.findRequiredViewAsType(source, R.id.wel_root_layout, "field 'mWelRootLayout'", LinearLayout.class);
    target.mPermissionToastLayout = Utils.findRequiredViewAsType(source, R.id.permission_toast_layout, "field 'mPermissionToastLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled first; a null field means unbind already ran.
    PrivacyActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mAgree = null;
    target.mRefuse = null;
    target.mPrivacyContent = null;
    target.mSpaceView = null;
    target.mPrivacyToast = null;
    target.mPrivacyDeal = null;
    target.mPrivacyDealView = null;
    target.mWelRootLayout = null;
    target.mPermissionToastLayout = null;

    // Removing the listeners drops the views' references to the target held by the anonymous
    // listener classes.
    viewAgree.setOnClickListener(null);
    viewAgree = null;
    viewRefuse.setOnClickListener(null);
    viewRefuse = null;
    viewDealView.setOnClickListener(null);
    viewDealView = null;
  }
}
