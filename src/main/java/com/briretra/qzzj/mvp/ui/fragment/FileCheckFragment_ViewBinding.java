/*
 * Connects FileCheckFragment's view fields and its two click targets to an inflated layout, and
 * undoes all of it on unbind. The constructor finds each required view, keeping the two clickable
 * ones so it can attach debounced listeners that forward to onViewClicked. unbind clears the
 * fragment's fields and detaches both listeners, and may run only once.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.AlignTextView;

public class FileCheckFragment_ViewBinding implements Unbinder {
  private FileCheckFragment target;

  /**
   * Kept only so unbind can remove the listener after the fragment's own field for the same view
   * has been nulled.
   */
  private View addLayoutView;

  private View checkBtnView;

  @UiThread
  public FileCheckFragment_ViewBinding(final FileCheckFragment target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view reports every binding
    // that needed it.
    view = Utils.findRequiredView(source, R.id.file_check_add_layout, "field 'mCheckAddLayout' and method 'onViewClicked'");
    target.mCheckAddLayout = Utils.castView(view, R.id.file_check_add_layout, "field 'mCheckAddLayout'", LinearLayout.class);
    addLayoutView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, on
    // top of the fragment's own ClickUtils check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCheckAddText = Utils.findRequiredViewAsType(source, R.id.file_check_add_text, "field 'mCheckAddText'", TextView.class);
    target.mCheckIntroText = Utils.findRequiredViewAsType(source, R.id.file_check_intro_text, "field 'mCheckIntroText'", TextView.class);
    target.mCheckIntroContent = Utils.findRequiredViewAsType(source, R.id.file_check_intro_content, "field 'mCheckIntroContent'", AlignTextView.class);
    target.mCheckInputLayout = Utils.findRequiredViewAsType(source, R.id.file_check_input_layout, "field 'mCheckInputLayout'", LinearLayout.class);
    target.mCheckInput = Utils.findRequiredViewAsType(source, R.id.file_check_input, "field 'mCheckInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.file_check_btn, "field 'mCheckBtn' and method 'onViewClicked'");
    target.mCheckBtn = Utils.castView(view, R.id.file_check_btn, "field 'mCheckBtn'", Button.class);
    checkBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCheckAddView = Utils.findRequiredViewAsType(source, R.id.file_check_add_view, "field 'mCheckAddView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FileCheckFragment target = this.target;
    // A second call throws because the target reference is cleared here first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckAddLayout = null;
    target.mCheckAddText = null;
    target.mCheckIntroText = null;
    target.mCheckIntroContent = null;
    target.mCheckInputLayout = null;
    target.mCheckInput = null;
    target.mCheckBtn = null;
    target.mCheckAddView = null;

    // Removing the listeners drops their captured reference to the fragment along with the view
    // references.
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
    checkBtnView.setOnClickListener(null);
    checkBtnView = null;
  }
}
