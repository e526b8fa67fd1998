/*
 * Connects the layout's views to UserInfoActivity's fields and sends clicks on ten views to its
 * onViewClicked, in the form Butter Knife's binding classes take. The constructor looks up each id
 * in the source view and fails if the view is missing or of another type. It keeps its own
 * reference to each clickable view so that unbind can detach the listeners later. unbind may run
 * only once: it nulls the target's fields, clears each click listener and throws if called a
 * second time.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private UserInfoActivity target;

  /**
   * These ten references are kept only so unbind can remove the listener from the same view that
   * received it.
   */
  private View logoutClickView;
  private View avatarClickView;
  private View nicknameClickView;
  private View genderClickView;
  private View addressClickView;
  private View phoneClickView;
  private View qqClickView;
  private View emailClickView;
  private View topBackClickView;
  private View userCenterClickView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is absent; castView then checks
    // the view's type before the assignment.
    view = Utils.findRequiredView(source, R.id.user_info_logout_layout, "field 'mLogoutLayout' and method 'onViewClicked'");
    target.mLogoutLayout = Utils.castView(view, R.id.user_info_logout_layout, "field 'mLogoutLayout'", CardView.class);
    logoutClickView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked, which
    // applies its own ClickUtils check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handling are looked up and cast in one call, and this class keeps no
    // reference to them.
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.user_info_avatar_view, "field 'mAvatarView'", ImageView.class);
    target.mIdText = Utils.findRequiredViewAsType(source, R.id.user_info_id_text, "field 'mIdText'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.user_info_nickname, "field 'mNickname'", TextView.class);
    target.mGenderText = Utils.findRequiredViewAsType(source, R.id.user_info_gender_text, "field 'mGenderText'", TextView.class);
    target.mAddressText = Utils.findRequiredViewAsType(source, R.id.user_info_address_text, "field 'mAddressText'", TextView.class);
    target.mPhoneText = Utils.findRequiredViewAsType(source, R.id.user_info_phone_text, "field 'mPhoneText'", TextView.class);
    target.mQqText = Utils.findRequiredViewAsType(source, R.id.user_info_qq_text, "field 'mQqText'", TextView.class);
    target.mEmailText = Utils.findRequiredViewAsType(source, R.id.user_info_email_text, "field 'mEmailText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_avatar_layout, "field 'mAvatarLayout' and method 'onViewClicked'");
    target.mAvatarLayout = Utils.castView(view, R.id.user_info_avatar_layout, "field 'mAvatarLayout'", LinearLayout.class);
    avatarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_nickname_layout, "field 'mNicknameLayout' and method 'onViewClicked'");
    target.mNicknameLayout = Utils.castView(view, R.id.user_info_nickname_layout, "field 'mNicknameLayout'", LinearLayout.class);
    nicknameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_gender_layout, "field 'mGenderLayout' and method 'onViewClicked'");
    target.mGenderLayout = Utils.castView(view, R.id.user_info_gender_layout, "field 'mGenderLayout'", LinearLayout.class);
    genderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_address_layout, "field 'mAddressLayout' and method 'onViewClicked'");
    target.mAddressLayout = Utils.castView(view, R.id.user_info_address_layout, "field 'mAddressLayout'", LinearLayout.class);
    addressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_phone_layout, "field 'mPhoneLayout' and method 'onViewClicked'");
    target.mPhoneLayout = Utils.castView(view, R.id.user_info_phone_layout, "field 'mPhoneLayout'", LinearLayout.class);
    phoneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_qq_layout, "field 'mQqLayout' and method 'onViewClicked'");
    target.mQqLayout = Utils.castView(view, R.id.user_info_qq_layout, "field 'mQqLayout'", LinearLayout.class);
    qqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_email_layout, "field 'mEmailLayout' and method 'onViewClicked'");
    target.mEmailLayout = Utils.castView(view, R.id.user_info_email_layout, "field 'mEmailLayout'", LinearLayout.class);
    emailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.user_info_root_layout, "field 'mRootLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_back, "field 'mTopBack' and method 'onViewClicked'");
    target.mTopBack = Utils.castView(view, R.id.top_back, "field 'mTopBack'", ImageView.class);
    topBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_center_layout, "field 'mUserCenterLayout' and method 'onViewClicked'");
    target.mUserCenterLayout = Utils.castView(view, R.id.user_info_center_layout, "field 'mUserCenterLayout'", LinearLayout.class);
    userCenterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mCenterLine is declared as a plain View, so no type check is needed.
    target.mCenterLine = Utils.findRequiredView(source, R.id.center_line, "field 'mCenterLine'");
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.user_info_ad_container, "field 'mAdContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views even though the activity object may live on.
    target.mLogoutLayout = null;
    target.mAvatarView = null;
    target.mIdText = null;
    target.mNickname = null;
    target.mGenderText = null;
    target.mAddressText = null;
    target.mPhoneText = null;
    target.mQqText = null;
    target.mEmailText = null;
    target.mAvatarLayout = null;
    target.mNicknameLayout = null;
    target.mGenderLayout = null;
    target.mAddressLayout = null;
    target.mPhoneLayout = null;
    target.mQqLayout = null;
    target.mEmailLayout = null;
    target.mRootLayout = null;
    target.mTopBack = null;
    target.mTopTitle = null;
    target.mUserCenterLayout = null;
    target.mCenterLine = null;
    target.mAdContainer = null;

    // Listeners are removed from the kept views, so the anonymous listeners no longer hold the
    // target through the view tree.
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    nicknameClickView.setOnClickListener(null);
    nicknameClickView = null;
    genderClickView.setOnClickListener(null);
    genderClickView = null;
    addressClickView.setOnClickListener(null);
    addressClickView = null;
    phoneClickView.setOnClickListener(null);
    phoneClickView = null;
    qqClickView.setOnClickListener(null);
    qqClickView = null;
    emailClickView.setOnClickListener(null);
    emailClickView = null;
    topBackClickView.setOnClickListener(null);
    topBackClickView = null;
    userCenterClickView.setOnClickListener(null);
    userCenterClickView = null;
  }
}
