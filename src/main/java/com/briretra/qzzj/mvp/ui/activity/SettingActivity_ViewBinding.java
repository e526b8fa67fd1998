/*
 * Binds the settings screen. The constructor looks up each view in the inflated layout by id and
 * stores it in the matching field of the SettingActivity. For clickable rows it also attaches a
 * debouncing listener that passes the click to the activity's single onViewClicked handler. Those
 * clickable views are also kept in this object's own fields so that unbind can later detach their
 * listeners. unbind may be called only once; afterwards the activity's view fields are null and no
 * listener refers to the activity.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.SwitchButton;
import com.briretra.qzzj.widget.XCDropDownListView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set in the constructor and cleared first in unbind, where null also
   * serves as the already-unbound marker.
   */
  private SettingActivity target;

  /**
   * Each view field below keeps a clickable view only so unbind can remove its listener. The
   * listener captures the activity, so leaving it attached would keep the activity reachable from
   * the view.
   */
  private View viewPermissionLayout;

  private View viewReprotLayout;

  private View viewVersionLayout;

  private View viewPrivacyLayout;

  private View viewTopBack;

  private View viewFuwuLayout;

  private View viewPhoneLayout;

  private View viewApperLayout;

  private View viewFilePwdLayout;

  private View viewRecommendLayout;

  private View viewIcpLayout;

  private View viewPersonalInfoLayout;

  private View viewSdkPermissionLayout;

  private View viewPwdLayout;

  /**
   * Every lookup is required. A missing id or a view of the wrong class throws
   * IllegalStateException naming the field from the description string, so the layout and the
   * field types must stay in step.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable row to hold the found view just long enough to cast it into the
    // activity field, remember it here and attach the listener.
    View view;
    // Lookups run top to bottom, and the first failure aborts construction, leaving later fields
    // unset while earlier listeners are already attached.
    view = Utils.findRequiredView(source, R.id.setting_permission_layout, "field 'mPermissionLayout' and method 'onViewClicked'");
    target.mPermissionLayout = Utils.castView(view, R.id.setting_permission_layout, "field 'mPermissionLayout'", LinearLayout.class);
    viewPermissionLayout = view;
    // Every listener passes the clicked view to the same onViewClicked, so that method must tell
    // the rows apart by the view it receives. The debouncing base class drops a click that arrives
    // before the re-enable it posts after each accepted click has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_reprot_layout, "field 'mReprotLayout' and method 'onViewClicked'");
    target.mReprotLayout = Utils.castView(view, R.id.setting_reprot_layout, "field 'mReprotLayout'", LinearLayout.class);
    viewReprotLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switches, the drop-down list, and later the title and red point only need field access.
    // They use the one-step typed lookup and get no listener; unbind only clears their field.
    target.mCallOnoff = Utils.findRequiredViewAsType(source, R.id.setting_call_onoff, "field 'mCallOnoff'", SwitchButton.class);
    target.mActivityOnoff = Utils.findRequiredViewAsType(source, R.id.setting_activity_onoff, "field 'mActivityOnoff'", SwitchButton.class);
    target.mSpinnerList = Utils.findRequiredViewAsType(source, R.id.setting_spinner_list, "field 'mSpinnerList'", XCDropDownListView.class);
    view = Utils.findRequiredView(source, R.id.setting_version_layout, "field 'mVersionLayout' and method 'onViewClicked'");
    target.mVersionLayout = Utils.castView(view, R.id.setting_version_layout, "field 'mVersionLayout'", LinearLayout.class);
    viewVersionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_privacy_layout, "field 'mPrivacyLayout' and method 'onViewClicked'");
    target.mPrivacyLayout = Utils.castView(view, R.id.setting_privacy_layout, "field 'mPrivacyLayout'", LinearLayout.class);
    viewPrivacyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back button and title use R.id rather than R.id. Both must exist in this layout
    // under those ids, or binding throws.
    view = Utils.findRequiredView(source, R.id.top_left, "field 'mTopBack' and method 'onViewClicked'");
    target.mTopBack = Utils.castView(view, R.id.top_left, "field 'mTopBack'", ImageView.class);
    viewTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    target.mRedPoint = Utils.findRequiredViewAsType(source, R.id.setting_red_point, "field 'mRedPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.setting_fuwu_layout, "field 'mFuwuLayout' and method 'onViewClicked'");
    target.mFuwuLayout = Utils.castView(view, R.id.setting_fuwu_layout, "field 'mFuwuLayout'", LinearLayout.class);
    viewFuwuLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_phone_layout, "field 'mPhoneLayout' and method 'onViewClicked'");
    target.mPhoneLayout = Utils.castView(view, R.id.setting_phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    viewPhoneLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_appper_layout, "field 'mApperLayout' and method 'onViewClicked'");
    target.mApperLayout = Utils.castView(view, R.id.setting_appper_layout, "field 'mApperLayout'", LinearLayout.class);
    viewApperLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_file_pwd_layout, "field 'mFilePwdLayout' and method 'onViewClicked'");
    target.mFilePwdLayout = Utils.castView(view, R.id.setting_file_pwd_layout, "field 'mFilePwdLayout'", LinearLayout.class);
    viewFilePwdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_recommend_layout, "field 'mRecommendLayout' and method 'onViewClicked'");
    target.mRecommendLayout = Utils.castView(view, R.id.setting_recommend_layout, "field 'mRecommendLayout'", LinearLayout.class);
    viewRecommendLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_icp_layout, "field 'mIcpLayout' and method 'onViewClicked'");
    target.mIcpLayout = Utils.castView(view, R.id.setting_icp_layout, "field 'mIcpLayout'", LinearLayout.class);
    viewIcpLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_personal_info_layout, "field 'mPersonalInfoLayout' and method 'onViewClicked'");
    target.mPersonalInfoLayout = Utils.castView(view, R.id.setting_personal_info_layout, "field 'mPersonalInfoLayout'", LinearLayout.class);
    viewPersonalInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sdk_permission_layout, "field 'mSdkPermissionLayout' and method 'onViewClicked'");
    target.mSdkPermissionLayout = Utils.castView(view, R.id.setting_sdk_permission_layout, "field 'mSdkPermissionLayout'", LinearLayout.class);
    viewSdkPermissionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This row is clickable but has no field in the activity. It is found without a cast, and
    // unbind clears only its listener, not an activity field.
    view = Utils.findRequiredView(source, R.id.setting_pwd_layout, "method 'onViewClicked'");
    viewPwdLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Order matters: the activity reference is read and cleared before anything else, so a second
   * call finds null and throws instead of touching the views again.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set in the activity, so the activity no longer holds
    // views of this layout.
    target.mPermissionLayout = null;
    target.mReprotLayout = null;
    target.mCallOnoff = null;
    target.mActivityOnoff = null;
    target.mSpinnerList = null;
    target.mVersionLayout = null;
    target.mPrivacyLayout = null;
    target.mTopBack = null;
    target.mTopTitle = null;
    target.mRedPoint = null;
    target.mFuwuLayout = null;
    target.mPhoneLayout = null;
    target.mApperLayout = null;
    target.mFilePwdLayout = null;
    target.mRecommendLayout = null;
    target.mIcpLayout = null;
    target.mPersonalInfoLayout = null;
    target.mSdkPermissionLayout = null;

    // Detaches each listener the constructor attached, then drops the view. All fourteen were set
    // in the constructor, so none is null here.
    viewPermissionLayout.setOnClickListener(null);
    viewPermissionLayout = null;
    viewReprotLayout.setOnClickListener(null);
    viewReprotLayout = null;
    viewVersionLayout.setOnClickListener(null);
    viewVersionLayout = null;
    viewPrivacyLayout.setOnClickListener(null);
    viewPrivacyLayout = null;
    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
    viewFuwuLayout.setOnClickListener(null);
    viewFuwuLayout = null;
    viewPhoneLayout.setOnClickListener(null);
    viewPhoneLayout = null;
    viewApperLayout.setOnClickListener(null);
    viewApperLayout = null;
    viewFilePwdLayout.setOnClickListener(null);
    viewFilePwdLayout = null;
    viewRecommendLayout.setOnClickListener(null);
    viewRecommendLayout = null;
    viewIcpLayout.setOnClickListener(null);
    viewIcpLayout = null;
    viewPersonalInfoLayout.setOnClickListener(null);
    viewPersonalInfoLayout = null;
    viewSdkPermissionLayout.setOnClickListener(null);
    viewSdkPermissionLayout = null;
    viewPwdLayout.setOnClickListener(null);
    viewPwdLayout = null;
  }
}
