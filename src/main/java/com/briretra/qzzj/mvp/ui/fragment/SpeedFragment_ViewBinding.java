/*
 * Looks up the seek bar and the speed label by id and assigns them to SpeedFragment's fields.
 * unbind nulls them and throws IllegalStateException if it is called a second time.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.SpeedSeekBar;

public class SpeedFragment_ViewBinding implements Unbinder {
  private SpeedFragment fragment;

  @UiThread
  public SpeedFragment_ViewBinding(SpeedFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup requires the id to be present in the given layout with the expected view type.
    fragment.mSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.speed_seek_bar, "field 'mSpeedSeekBar'", SpeedSeekBar.class);
    fragment.mSpeedText = Utils.findRequiredViewAsType(source, R.id.speed_text, "field 'mSpeedText'", TextView.class);
  }

  @Override
  public void unbind() {
    SpeedFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;



    fragment.mSpeedSeekBar = null;
    fragment.mSpeedText = null;

  }
}
