/*
 * Looks up the record-video layout's views by id, checks their types and assigns them to
 * RecordVideoFragment's fields. unbind nulls those fields once, and calling it a second time
 * throws.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;

public class RecordVideoFragment_ViewBinding implements Unbinder {
  private RecordVideoFragment target;

  @UiThread
  public RecordVideoFragment_ViewBinding(RecordVideoFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or has the wrong widget type, so a bad layout fails
    // during construction.
    target.btn_start_record = Utils.findRequiredViewAsType(source, R.id.record_video_start_record, "field 'btn_start_record'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'title'", TextView.class);
    target.my_video = Utils.findRequiredViewAsType(source, R.id.my_video, "field 'my_video'", FloatingActionButton.class);
    target.time_tips = Utils.findRequiredViewAsType(source, R.id.click_to_record, "field 'time_tips'", TextView.class);
    target.btn_green = Utils.findRequiredViewAsType(source, R.id.record_video_green, "field 'btn_green'", Button.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecordVideoFragment target = this.target;
    // A second unbind call fails because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners are attached here, so unbind only has to clear fields.
    target.btn_start_record = null;
    target.title = null;
    target.my_video = null;
    target.time_tips = null;
    target.btn_green = null;
    target.btn_back = null;
  }
}
