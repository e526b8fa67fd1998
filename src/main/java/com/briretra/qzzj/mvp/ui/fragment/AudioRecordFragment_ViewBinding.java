/*
 * Fills AudioRecordFragment's four view fields from the inflated layout and sends clicks on the
 * clip_tihuan button to onViewClicked through a debouncing listener. unbind clears those fields
 * and the listener, and it can run only once.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.WaveSurfaceView;

public class AudioRecordFragment_ViewBinding implements Unbinder {
  private AudioRecordFragment target;

  private View clickView;

  @UiThread
  public AudioRecordFragment_ViewBinding(final AudioRecordFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the layout lacks the id or the
    // view has a different type.
    target.mWaveSurfaceView = Utils.findRequiredViewAsType(source, R.id.audio_record_sfv, "field 'mWaveSurfaceView'", WaveSurfaceView.class);
    view = Utils.findRequiredView(source, R.id.clip_tihuan, "field 'clip_tihuan' and method 'onViewClicked'");
    target.clip_tihuan = Utils.castView(view, R.id.clip_tihuan, "field 'clip_tihuan'", Button.class);
    // The button is kept in clickView so that unbind can detach its listener later.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.audio_record_container, "field 'container'", RelativeLayout.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.audio_record_time, "field 'timeText'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioRecordFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWaveSurfaceView = null;
    target.clip_tihuan = null;
    target.container = null;
    target.timeText = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
