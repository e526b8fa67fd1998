/*
 * Binds the four welcome-screen views into WelcomeActivity fields and clears them again on unbind.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field type, failing with an error
    // naming the field if the view is absent.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.wel_ad_container, "field 'mContainer'", FrameLayout.class);
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.wel_ad_layout, "field 'mAdLayout'", RelativeLayout.class);
    target.mLogoLayout = Utils.findRequiredViewAsType(source, R.id.wel_logo_layout, "field 'mLogoLayout'", FrameLayout.class);
    target.mReferrals = Utils.findRequiredViewAsType(source, R.id.wel_ad_referrals, "field 'mReferrals'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mAdLayout = null;
    target.mLogoLayout = null;
    target.mReferrals = null;
  }
}
