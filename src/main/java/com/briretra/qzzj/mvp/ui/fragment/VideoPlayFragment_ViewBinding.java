/*
 * Assigns the VideoPlayFragment's JzvdStd player field from the inflated layout and clears it on
 * unbind.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.jzvd.JzvdStd;

import com.briretra.qzzj.R;

public class VideoPlayFragment_ViewBinding implements Unbinder {
  private VideoPlayFragment target;

  @UiThread
  public VideoPlayFragment_ViewBinding(VideoPlayFragment target, View source) {
    this.target = target;

    target.mVideoViewPlayer = Utils.findRequiredViewAsType(source, R.id.jz_video, "field 'mVideoViewPlayer'", JzvdStd.class);
  }

  @Override
  public void unbind() {
    VideoPlayFragment target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoViewPlayer = null;
  }
}
