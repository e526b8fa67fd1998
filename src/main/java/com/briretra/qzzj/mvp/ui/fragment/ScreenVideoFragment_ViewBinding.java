/*
 * Binds the video fragment's start button and "my video" button from its layout into the
 * fragment's fields. No click listeners are attached here, because the fragment sets its own in
 * init. unbind clears both fields and throws if called a second time.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;

public class ScreenVideoFragment_ViewBinding implements Unbinder {
  private ScreenVideoFragment target;

  @UiThread
  public ScreenVideoFragment_ViewBinding(ScreenVideoFragment target, View source) {
    this.target = target;

    target.IBtn_start = Utils.findRequiredViewAsType(source, R.id.screen_video_start, "field 'IBtn_start'", ImageButton.class);
    target.mVideOpen = Utils.findRequiredViewAsType(source, R.id.my_video2, "field 'mVideOpen'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ScreenVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.IBtn_start = null;
    target.mVideOpen = null;
  }
}
