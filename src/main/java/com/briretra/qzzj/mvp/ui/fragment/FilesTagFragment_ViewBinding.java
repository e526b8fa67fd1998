/*
 * Looks up FilesTagFragment's views by id and stores them in its annotated fields. It also sends
 * clicks on the server tab, the local tab and the record button to onViewClicked through a
 * debouncing listener. The three clickable views are also stored here so unbind can remove their
 * listeners. unbind clears the fields and listeners and sets target to null; calling it again
 * throws.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class FilesTagFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private FilesTagFragment target;

  private View fileServerView;

  private View fileLocalView;

  private View fileRecordView;

  @UiThread
  public FilesTagFragment_ViewBinding(final FilesTagFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws at once, and the message names the field.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.file_viewpager, "field 'mViewPager'", ViewPager.class);
    // One lookup fills the field and also gets the click listener.
    view = Utils.findRequiredView(source, R.id.file_server, "field 'mServerTitle' and method 'onViewClicked'");
    target.mServerTitle = Utils.castView(view, R.id.file_server, "field 'mServerTitle'", TextView.class);
    fileServerView = view;
    // This listener drops a click that follows another too quickly, on top of the fragment's own
    // ClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.file_local, "field 'mLocalTitle' and method 'onViewClicked'");
    target.mLocalTitle = Utils.castView(view, R.id.file_local, "field 'mLocalTitle'", TextView.class);
    fileLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mFileCount = Utils.findRequiredViewAsType(source, R.id.file_count, "field 'mFileCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.file_record, "field 'mFileRecord' and method 'onViewClicked'");
    target.mFileRecord = Utils.castView(view, R.id.file_record, "field 'mFileRecord'", TextView.class);
    fileRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.file_root_layout, "field 'mRootLayout'", LinearLayout.class);
    target.mFileTopLayout = Utils.findRequiredViewAsType(source, R.id.file_top_layout, "field 'mFileTopLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FilesTagFragment target = this.target;
    // Unbinding twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mServerTitle = null;
    target.mLocalTitle = null;
    target.mFileCount = null;
    target.mFileRecord = null;
    target.mRootLayout = null;
    target.mFileTopLayout = null;

    // The listeners are removed so the views no longer hold a reference to the fragment.
    fileServerView.setOnClickListener(null);
    fileServerView = null;
    fileLocalView.setOnClickListener(null);
    fileLocalView = null;
    fileRecordView.setOnClickListener(null);
    fileRecordView = null;
  }
}
