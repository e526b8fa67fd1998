/*
 * Connects AudioPlayFragment's four annotated fields to views under source, and sends audio_play
 * clicks through a debouncing listener to onViewClicked. Missing or mistyped views fail with the
 * description string. unbind nulls the fields, removes the play listener, and throws if called
 * twice.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class AudioPlayFragment_ViewBinding implements Unbinder {
  private AudioPlayFragment target;

  /**
   * The play view is kept separately so unbind can detach its listener after the fragment's field
   * is nulled.
   */
  private View viewPlay;

  @UiThread
  public AudioPlayFragment_ViewBinding(final AudioPlayFragment target, View source) {
    this.target = target;

    View view;
    target.mPlaySeekBar = Utils.findRequiredViewAsType(source, R.id.audio_seekbar, "field 'mPlaySeekBar'", SeekBar.class);
    // The play view is looked up once and then cast, so the field and the click listener share one
    // instance.
    view = Utils.findRequiredView(source, R.id.audio_play, "field 'mPlayView' and method 'onViewClicked'");
    target.mPlayView = Utils.castView(view, R.id.audio_play, "field 'mPlayView'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCurrentPlayTime = Utils.findRequiredViewAsType(source, R.id.audio_start_time, "field 'mCurrentPlayTime'", TextView.class);
    target.mTotalTime = Utils.findRequiredViewAsType(source, R.id.audio_total_time, "field 'mTotalTime'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioPlayFragment target = this.target;
    // target is cleared before the fields, so any further unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlaySeekBar = null;
    target.mPlayView = null;
    target.mCurrentPlayTime = null;
    target.mTotalTime = null;

    // Removing the listener stops late taps from reaching a fragment whose views are already null.
    viewPlay.setOnClickListener(null);
    viewPlay = null;
  }
}
