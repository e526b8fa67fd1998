/*
 * Binds ModifyUserInfoActivity's back icon, title, right-hand text, input and clear icon by id.
 * Clicks on the back icon, the right-hand text and the clear icon go to onViewClicked through
 * debouncing listeners, matching the activity's own @OnClick ids. unbind nulls the fields, removes
 * the three listeners and throws if run twice.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class ModifyUserInfoActivity_ViewBinding implements Unbinder {
  private ModifyUserInfoActivity target;

  /**
   * The three clickable views are held here only so unbind can reach them after the target's
   * fields are nulled.
   */
  private View topLeftView;

  private View topRightView;

  private View inputClearView;

  @UiThread
  public ModifyUserInfoActivity_ViewBinding(ModifyUserInfoActivity target, View view) {
    this.target = target;

    View mTopLeftViewView =
        Utils.findRequiredView(view, R.id.top_left_back, "field 'mTopLeftView' and method 'onViewClicked'");
    target.mTopLeftView = Utils.castView(mTopLeftViewView, R.id.top_left_back, "field 'mTopLeftView'", ImageView.class);
    topLeftView = mTopLeftViewView;
    mTopLeftViewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopTitleText = Utils.findRequiredViewAsType(view, R.id.text_title, "field 'mTopTitleText'", TextView.class);
    View mTopRightTextTwoView =
        Utils.findRequiredView(view, R.id.text_right_two, "field 'mTopRightTextTwo' and method 'onViewClicked'");
    target.mTopRightTextTwo = Utils.castView(mTopRightTextTwoView, R.id.text_right_two, "field 'mTopRightTextTwo'", TextView.class);
    topRightView = mTopRightTextTwoView;
    // This right-hand text is the save action: onViewClicked maps its id to saveUserInfo.
    mTopRightTextTwoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The input gets no listener here; the activity attaches its own TextWatcher in initDatas.
    target.mInput = Utils.findRequiredViewAsType(view, R.id.md_input, "field 'mInput'", EditText.class);
    View mInputClearView =
        Utils.findRequiredView(view, R.id.md_input_clear, "field 'mInputClear' and method 'onViewClicked'");
    target.mInputClear = Utils.castView(mInputClearView, R.id.md_input_clear, "field 'mInputClear'", ImageView.class);
    inputClearView = mInputClearView;
    // Clicks on the clear icon reach onViewClicked, which empties the input; the watcher then
    // hides the icon.
    mInputClearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyUserInfoActivity target = this.target;
    // A null target means unbind already ran; the exception stops a second call from nulling
    // listeners on views already released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopLeftView = null;
    target.mTopTitleText = null;
    target.mTopRightTextTwo = null;
    target.mInput = null;
    target.mInputClear = null;

    topLeftView.setOnClickListener(null);
    topLeftView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    inputClearView.setOnClickListener(null);
    inputClearView = null;
  }
}
