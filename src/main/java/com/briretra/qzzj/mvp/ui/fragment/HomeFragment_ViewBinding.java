/*
 * Binds HomeFragment's layout views to its sixteen fields by resource id. The settings icon, the
 * top-right info icon and the message icon get debouncing listeners that call onViewClicked, and
 * those three views are also kept here. unbind sets every field back to null, removes the three
 * listeners and throws if called twice. The fields hold a title, a banner with its loading image
 * and container, four RecyclerViews, top-bar indicators and root layouts.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checked there to reject a second call.
   */
  private HomeFragment target;

  /**
   * Kept only so unbind can detach the click listener from it.
   */
  private View settingView;

  private View topRightInfoView;

  private View topMsgView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, so any layout mismatch fails at
    // bind time.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting, "field 'mSettingView' and method 'onViewClicked'");
    target.mSettingView = Utils.castView(view, R.id.setting, "field 'mSettingView'", ImageView.class);
    settingView = view;
    // Rapid repeat taps are dropped before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // All three clickable views share onViewClicked, which must tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.top_right_info_view, "field 'mTopServer' and method 'onViewClicked'");
    target.mTopServer = Utils.castView(view, R.id.top_right_info_view, "field 'mTopServer'", ImageView.class);
    topRightInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The red dot image is looked up here as well; this class never changes whether it is visible.
    target.mTopRedPoint = Utils.findRequiredViewAsType(source, R.id.top_red_point, "field 'mTopRedPoint'", ImageView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mBanner'", Banner.class);
    target.mHomeDepList = Utils.findRequiredViewAsType(source, R.id.home_depositions_list, "field 'mHomeDepList'", RecyclerView.class);
    target.mHomeProList = Utils.findRequiredViewAsType(source, R.id.home_pro_list, "field 'mHomeProList'", RecyclerView.class);
    target.mHomeCheckList = Utils.findRequiredViewAsType(source, R.id.home_check_list, "field 'mHomeCheckList'", RecyclerView.class);
    target.mBannerLoading = Utils.findRequiredViewAsType(source, R.id.home_banner_loading, "field 'mBannerLoading'", ImageView.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.home_banner_layout, "field 'mBannerLayout'", RelativeLayout.class);
    // Bound as a plain View with no type check, since the field needs no particular subclass.
    target.mHomeSpaceView = Utils.findRequiredView(source, R.id.home_space, "field 'mHomeSpaceView'");
    target.mHomeRootLayout = Utils.findRequiredViewAsType(source, R.id.home_root_layout, "field 'mHomeRootLayout'", RelativeLayout.class);
    target.mApplyList = Utils.findRequiredViewAsType(source, R.id.home_apply_list, "field 'mApplyList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_msg, "field 'mTopMsg' and method 'onViewClicked'");
    target.mTopMsg = Utils.castView(view, R.id.top_msg, "field 'mTopMsg'", ImageView.class);
    topMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like mHomeSpaceView, this is bound as a plain View.
    target.mTopMsgPoint = Utils.findRequiredView(source, R.id.top_msg_point, "field 'mTopMsgPoint'");
    target.mHomeTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mHomeTopBar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target is set to null straight after this check, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the fragment drop its view references once its view is destroyed.
    target.mTitleView = null;
    target.mSettingView = null;
    target.mTopServer = null;
    target.mTopRedPoint = null;
    target.mBanner = null;
    target.mHomeDepList = null;
    target.mHomeProList = null;
    target.mHomeCheckList = null;
    target.mBannerLoading = null;
    target.mBannerLayout = null;
    target.mHomeSpaceView = null;
    target.mHomeRootLayout = null;
    target.mApplyList = null;
    target.mTopMsg = null;
    target.mTopMsgPoint = null;
    target.mHomeTopBar = null;

    // The listener of every clickable view is removed along with its field, so nothing refers back
    // to the fragment.
    settingView.setOnClickListener(null);
    settingView = null;
    topRightInfoView.setOnClickListener(null);
    topRightInfoView = null;
    topMsgView.setOnClickListener(null);
    topMsgView = null;
  }
}
