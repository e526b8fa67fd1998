/*
 * Connects the activity's annotated fields and click handler to views in an inflated layout. The
 * constructor looks up each id under source and casts it to the declared type. It wires six
 * clickable views to the activity's onViewClicked through debouncing listeners and keeps those
 * views in fields. unbind reverses this: it nulls every bound field on the activity, detaches the
 * six listeners and drops the target, so a second call throws.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.SwitchButton;

public class WebViewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private WebViewActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners after the activity's own
   * fields are cleared.
   */
  private View viewTopLeftImage;

  private View viewTopRightTv;

  private View viewTopLeftClose;

  private View viewHashCodeCy;

  private View viewFileCodeCy;

  private View viewWebBack;

  /**
   * Each findRequired call throws an exception naming the field when the id is absent or the view
   * has the wrong type. A layout change therefore shows up at bind time rather than as a later
   * null.
   */
  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mTopRootLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopRootLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_image, "field 'mTopLeftView' and method 'onViewClicked'");
    target.mTopLeftView = Utils.castView(view, R.id.top_left_image, "field 'mTopLeftView'", ImageView.class);
    viewTopLeftImage = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run its reset, so a
    // rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.course_pb, "field 'mProgressBar'", ProgressBar.class);
    // Bound as a plain View, so no cast is applied.
    target.mLoadingView = Utils.findRequiredView(source, R.id.course_loading_view, "field 'mLoadingView'");
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.course_webview, "field 'mWebview'", WebView.class);
    target.mWifiView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mWifiView'", ImageView.class);
    target.mWifiToast = Utils.findRequiredViewAsType(source, R.id.error_Tv, "field 'mWifiToast'", TextView.class);
    target.mErrorOther = Utils.findRequiredViewAsType(source, R.id.error_other, "field 'mErrorOther'", TextView.class);
    target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_left_close, "field 'mTopLeftClose' and method 'onViewClicked'");
    target.mTopLeftClose = Utils.castView(view, R.id.top_left_close, "field 'mTopLeftClose'", ImageView.class);
    viewTopLeftClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_back, "field 'mWebBack' and method 'onViewClicked'");
    target.mWebBack = Utils.castView(view, R.id.web_back, "field 'mWebBack'", ImageView.class);
    viewWebBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAdControlLayout = Utils.findRequiredViewAsType(source, R.id.ad_control_layout, "field 'mAdControlLayout'", LinearLayout.class);
    target.mAdControl = Utils.findRequiredViewAsType(source, R.id.ad_control, "field 'mAdControl'", SwitchButton.class);
    target.mCerInfoLayout = Utils.findRequiredViewAsType(source, R.id.mCerInfoLayout, "field 'mCerInfoLayout'", LinearLayout.class);
    target.mFileCodeTv = Utils.findRequiredViewAsType(source, R.id.mFileCodeTv, "field 'mFileCodeTv'", TextView.class);
    target.mHashCodeTv = Utils.findRequiredViewAsType(source, R.id.mHashCodeTv, "field 'mHashCodeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mFileCodeCy, "field 'mFileCodeCy' and method 'onViewClicked'");
    target.mFileCodeCy = Utils.castView(view, R.id.mFileCodeCy, "field 'mFileCodeCy'", TextView.class);
    viewFileCodeCy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mHashCodeCy, "field 'mHashCodeCy' and method 'onViewClicked'");
    target.mHashCodeCy = Utils.castView(view, R.id.mHashCodeCy, "field 'mHashCodeCy'", TextView.class);
    viewHashCodeCy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_right_tv, "field 'mTopRightTv' and method 'onViewClicked'");
    target.mTopRightTv = Utils.castView(view, R.id.top_right_tv, "field 'mTopRightTv'", TextView.class);
    viewTopRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so that callbacks which check them, such as onProgressChanged, stop
    // touching views.
    target.mTopRootLayout = null;
    target.mTopLeftView = null;
    target.mProgressBar = null;
    target.mLoadingView = null;
    target.mWebview = null;
    target.mWifiView = null;
    target.mWifiToast = null;
    target.mErrorOther = null;
    target.mTopTitleText = null;
    target.mTopLeftClose = null;
    target.mWebBack = null;
    target.mAdControlLayout = null;
    target.mAdControl = null;
    target.mCerInfoLayout = null;
    target.mFileCodeTv = null;
    target.mHashCodeTv = null;
    target.mFileCodeCy = null;
    target.mHashCodeCy = null;
    target.mTopRightTv = null;

    // Listeners are removed from the saved views so they no longer reach the activity through
    // target.
    viewTopLeftImage.setOnClickListener(null);
    viewTopLeftImage = null;
    viewTopLeftClose.setOnClickListener(null);
    viewTopLeftClose = null;
    viewWebBack.setOnClickListener(null);
    viewWebBack = null;
    viewFileCodeCy.setOnClickListener(null);
    viewFileCodeCy = null;
    viewHashCodeCy.setOnClickListener(null);
    viewHashCodeCy = null;
    viewTopRightTv.setOnClickListener(null);
    viewTopRightTv = null;
  }
}
