/*
 * Fills CallRecordFragment's four view fields from the layout. The back button, the left text and
 * the live-record text each get their own debouncing click listener, and all three call
 * onViewClick with the clicked view. Those three views are kept in separate fields so unbind can
 * remove their listeners after nulling the fragment's fields. unbind works once and throws on a
 * second call.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class CallRecordFragment_ViewBinding implements Unbinder {
  private CallRecordFragment target;

  private View backClickView;

  private View leftTextClickView;

  private View recordLiveClickView;

  @UiThread
  public CallRecordFragment_ViewBinding(final CallRecordFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing id reports everything that
    // depended on it.
    view = Utils.findRequiredView(source, R.id.call_back, "field 'mBackView' and method 'onViewClick'");
    target.mBackView = Utils.castView(view, R.id.call_back, "field 'mBackView'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_left_text, "field 'mLeftText' and method 'onViewClick'");
    target.mLeftText = Utils.castView(view, R.id.call_left_text, "field 'mLeftText'", TextView.class);
    leftTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The container is bound only as a field and gets no listener; the child fragment is placed
    // into it by id.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.call_container, "field 'mContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.live_record, "field 'mRecordLive' and method 'onViewClick'");
    target.mRecordLive = Utils.castView(view, R.id.live_record, "field 'mRecordLive'", TextView.class);
    recordLiveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local before clearing the field lets the rest of unbind use it, while
    // this.target already marks the binding as released.
    CallRecordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mLeftText = null;
    target.mContainer = null;
    target.mRecordLive = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    leftTextClickView.setOnClickListener(null);
    leftTextClickView = null;
    recordLiveClickView.setOnClickListener(null);
    recordLiveClickView = null;
  }
}
