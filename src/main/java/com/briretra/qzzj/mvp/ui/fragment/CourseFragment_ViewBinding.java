/*
 * Wires CourseFragment's view fields to views in an inflated layout and clears them again on
 * unbind. The constructor fills every field, and after the single allowed unbind the fragment's
 * view fields are all null.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout lacking
    // any of these ids fails at bind time; the title field is read from tab_top_title_text.
    target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.tab_top_title_text, "field 'mTopTitleText'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.course_pb, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.course_webview, "field 'mWebView'", WebView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_other, "field 'mErrorText'", TextView.class);
    target.mNoWifiView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mNoWifiView'", ImageView.class);
    target.mNoWifiText = Utils.findRequiredViewAsType(source, R.id.error_Tv, "field 'mNoWifiText'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.course_loading_view, "field 'mLoadingView'");
  }

  @Override
  public void unbind() {
    CourseFragment target = this.target;
    // A second unbind throws, so each binding must be paired with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why CourseFragment checks mProgressBar and mWebView for null in
    // callbacks and teardown.
    target.mTopTitleText = null;
    target.mProgressBar = null;
    target.mWebView = null;
    target.mErrorText = null;
    target.mNoWifiView = null;
    target.mNoWifiText = null;
    target.mLoadingView = null;
  }
}
