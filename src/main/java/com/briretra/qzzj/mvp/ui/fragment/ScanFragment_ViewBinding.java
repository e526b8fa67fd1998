/*
 * Connects the scan fragment's layout to its fields and click handler. The constructor looks up
 * each required view, casts it into the fragment's field and attaches a debouncing listener that
 * forwards to onViewClicked. The views are kept so that unbind can later detach the listeners and
 * clear the fields.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;

public class ScanFragment_ViewBinding implements Unbinder {
  private ScanFragment target;

  private View openScanView;

  private View myScanFileView;

  private View topBarLeftView;

  @UiThread
  public ScanFragment_ViewBinding(final ScanFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks the id, and the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.open_scan, "field 'mOpenScan' and method 'onViewClicked'");
    target.mOpenScan = Utils.castView(view, R.id.open_scan, "field 'mOpenScan'", ImageButton.class);
    openScanView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_scan_file, "field 'mMyScanFile' and method 'onViewClicked'");
    target.mMyScanFile = Utils.castView(view, R.id.my_scan_file, "field 'mMyScanFile'", FloatingActionButton.class);
    myScanFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'mTopBarLayout'", RelativeLayout.class);
    // The top bar's left layout gets only a click listener, since the fragment declares no field
    // for it.
    view = Utils.findRequiredView(source, R.id.top_bar_left_layout, "method 'onViewClicked'");
    topBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScanFragment target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenScan = null;
    target.mMyScanFile = null;
    target.mTopBarLayout = null;

    // Detaching the listeners stops the views from holding references back to the fragment after
    // unbinding.
    openScanView.setOnClickListener(null);
    openScanView = null;
    myScanFileView.setOnClickListener(null);
    myScanFileView = null;
    topBarLeftView.setOnClickListener(null);
    topBarLeftView = null;
  }
}
