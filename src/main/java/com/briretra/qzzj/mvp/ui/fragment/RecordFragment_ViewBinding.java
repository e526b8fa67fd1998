/*
 * Attaches views from the record screen's layout to the fields of a RecordFragment and sends
 * clicks on seven of those views to the fragment's single onViewClicked handler. The constructor
 * must run on the UI thread with the inflated root before the fragment touches any bound field.
 * Each clickable view is also kept in a private field of this class so that unbind can detach its
 * listener later. unbind reverses everything once: it nulls the fragment's fields, removes the
 * click listeners and marks the binding as cleared.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;

/**
 * Holds the links between one fragment and one inflated view tree, from construction until unbind.
 */
public class RecordFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a second unbind call is detected.
   */
  private RecordFragment target;

  /**
   * This and the six View fields below keep the views that got click listeners, because unbind
   * must reach them again after the fragment's own fields have been nulled.
   */
  private View recordStartView;

  private View topLeftView;

  private View topRightView;

  private View pauseOrContinueView;

  private View recordCancelLayoutView;

  private View recordCompleteLayoutView;

  private View openListView;

  @UiThread
  public RecordFragment_ViewBinding(final RecordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.home_record_start, "field 'mRecordStart' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView before assigning it, so a layout
    // with the wrong widget type fails here rather than at first use.
    target.mRecordStart = Utils.castView(view, R.id.home_record_start, "field 'mRecordStart'", ImageView.class);
    recordStartView = view;
    // DebouncingOnClickListener swallows a rapid repeat click, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view calls the same method, so onViewClicked must tell them apart by the
        // clicked view's id.
        target.onViewClicked(clickedView);
      }
    });
    // Views that get no listener are found and type-checked in one call and never stored in this
    // class.
    target.mRecordCancel = Utils.findRequiredViewAsType(source, R.id.home_record_cancel, "field 'mRecordCancel'", ImageView.class);
    target.mRecordingLayout = Utils.findRequiredViewAsType(source, R.id.home_recording_layout, "field 'mRecordingLayout'", LinearLayout.class);
    target.mRecordInfoLayout = Utils.findRequiredViewAsType(source, R.id.home_record_info_layout, "field 'mRecordInfoLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.top_left_close, "field 'mTopLeftView' and method 'onViewClicked'");
    target.mTopLeftView = Utils.castView(view, R.id.top_left_close, "field 'mTopLeftView'", ImageView.class);
    topLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mTopTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_right_close, "field 'mTopRightView' and method 'onViewClicked'");
    target.mTopRightView = Utils.castView(view, R.id.top_right_close, "field 'mTopRightView'", ImageView.class);
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_record_pauseOrContinue, "field 'mPauseOrContinue' and method 'onViewClicked'");
    target.mPauseOrContinue = Utils.castView(view, R.id.home_record_pauseOrContinue, "field 'mPauseOrContinue'", ImageView.class);
    pauseOrContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mCompleteView = Utils.findRequiredViewAsType(source, R.id.home_record_complete, "field 'mCompleteView'", ImageView.class);
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.home_record_time, "field 'mRecordTime'", TextView.class);
    target.mResidueTime = Utils.findRequiredViewAsType(source, R.id.home_record_residue_time, "field 'mResidueTime'", TextView.class);
    target.mRedPoint = Utils.findRequiredViewAsType(source, R.id.home_record_red_point, "field 'mRedPoint'", ImageView.class);
    target.mTopRedPoint = Utils.findRequiredViewAsType(source, R.id.top_red_point, "field 'mTopRedPoint'", ImageView.class);
    // Here the whole layout container is the click target, so taps anywhere in it reach
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.home_record_cancel_layout, "field 'mRecordCancelLayout' and method 'onViewClicked'");
    target.mRecordCancelLayout = Utils.castView(view, R.id.home_record_cancel_layout, "field 'mRecordCancelLayout'", LinearLayout.class);
    recordCancelLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_record_complete_layout, "field 'mRecordCompleteLayout' and method 'onViewClicked'");
    target.mRecordCompleteLayout = Utils.castView(view, R.id.home_record_complete_layout, "field 'mRecordCompleteLayout'", LinearLayout.class);
    recordCompleteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The list opener is a FloatingActionButton, so castView checks for that type rather than
    // ImageView.
    view = Utils.findRequiredView(source, R.id.home_record_open, "field 'mOpenList' and method 'onViewClicked'");
    target.mOpenList = Utils.castView(view, R.id.home_record_open, "field 'mOpenList'", FloatingActionButton.class);
    openListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This last lookup still throws on a missing id, so a layout without the banner fails at
    // construction.
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.record_top_banner, "field 'mBannerView'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fragment's fields can
    // still be reached below.
    RecordFragment target = this.target;
    // unbind may run only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding the old views after its view tree has
    // been torn down.
    target.mRecordStart = null;
    target.mRecordCancel = null;
    target.mRecordingLayout = null;
    target.mRecordInfoLayout = null;
    target.mTopLeftView = null;
    target.mTopTitleText = null;
    target.mTopRightView = null;
    target.mPauseOrContinue = null;
    target.mCompleteView = null;
    target.mRecordTime = null;
    target.mResidueTime = null;
    target.mRedPoint = null;
    target.mTopRedPoint = null;
    target.mRecordCancelLayout = null;
    target.mRecordCompleteLayout = null;
    target.mOpenList = null;
    target.mBannerView = null;

    // The listeners capture the fragment, so each is removed before the stored view reference is
    // dropped.
    recordStartView.setOnClickListener(null);
    recordStartView = null;
    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    pauseOrContinueView.setOnClickListener(null);
    pauseOrContinueView = null;
    recordCancelLayoutView.setOnClickListener(null);
    recordCancelLayoutView = null;
    recordCompleteLayoutView.setOnClickListener(null);
    recordCompleteLayoutView = null;
    openListView.setOnClickListener(null);
    openListView = null;
  }
}
