/*
 * Binds a LoginFragment's widget fields to views found under an inflated layout root and routes
 * clicks on eleven of those views to the fragment's single onViewClicked handler. The constructor
 * looks up each required id, casts it to the expected widget class and stores it on the fragment.
 * For clickable views it also keeps its own reference, so that unbind can later detach the
 * listener. Construction happens once per layout root, and unbind reverses it exactly once.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Target of the binding. It is set to null by unbind and then serves as the marker that the
   * bindings are already cleared.
   */
  private LoginFragment fragment;

  /**
   * Each of these click-view fields keeps the view that received a listener, because unbind nulls
   * the fragment's fields before it detaches the listeners.
   */
  private View submitClickView;

  private View getCodeClickView;

  private View dealCheckClickView;

  private View dealTextClickView;

  private View qqClickView;

  private View wxClickView;

  private View wbClickView;

  private View forgetPwdClickView;

  private View dealFuwuClickView;

  private View dealYinsiClickView;

  private View phoneClearClickView;

  /**
   * Runs on the UI thread, and source must be the root that contains every id below. Any absent
   * id, or any view of the wrong class, stops binding with an exception that carries the quoted
   * description.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment fragment, View source) {
    this.fragment = fragment;

    View view;
    // For clickable views the lookup and the cast are separate steps, so the same View object
    // fills the fragment field, the local click-view field and the listener target.
    view = Utils.findRequiredView(source, R.id.login_submit, "field 'mLoginSubmit' and method 'onViewClicked'");
    fragment.mLoginSubmit = Utils.castView(view, R.id.login_submit, "field 'mLoginSubmit'", TextView.class);
    submitClickView = view;
    // The listener ignores a click that arrives while a previous click is still being handled.
    // Every listener in this class calls the same onViewClicked, so the fragment must tell them
    // apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    // Views without a click handler use the combined find-and-cast call, and this class keeps no
    // reference to them.
    fragment.mPhoneEdit = Utils.findRequiredViewAsType(source, R.id.login_phone_edit, "field 'mPhoneEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_getcode, "field 'mGetCode' and method 'onViewClicked'");
    fragment.mGetCode = Utils.castView(view, R.id.login_getcode, "field 'mGetCode'", TextView.class);
    getCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    fragment.mCodeEdit = Utils.findRequiredViewAsType(source, R.id.login_code_edit, "field 'mCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_deal_view, "field 'mDealView' and method 'onViewClicked'");
    fragment.mDealView = Utils.castView(view, R.id.login_deal_view, "field 'mDealView'", ImageView.class);
    dealCheckClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_deal_text, "field 'mDealText' and method 'onViewClicked'");
    fragment.mDealText = Utils.castView(view, R.id.login_deal_text, "field 'mDealText'", TextView.class);
    dealTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    // The three views bound here and just below share the same handler as the others, so
    // onViewClicked tells them apart only by id.
    view = Utils.findRequiredView(source, R.id.login_other_qq, "field 'mOtherQq' and method 'onViewClicked'");
    fragment.mOtherQq = Utils.castView(view, R.id.login_other_qq, "field 'mOtherQq'", ImageView.class);
    qqClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_other_wx, "field 'mOtherWx' and method 'onViewClicked'");
    fragment.mOtherWx = Utils.castView(view, R.id.login_other_wx, "field 'mOtherWx'", ImageView.class);
    wxClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_other_wb, "field 'mOtherWb' and method 'onViewClicked'");
    fragment.mOtherWb = Utils.castView(view, R.id.login_other_wb, "field 'mOtherWb'", ImageView.class);
    wbClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_pwd_forget, "field 'mForgetPwd' and method 'onViewClicked'");
    fragment.mForgetPwd = Utils.castView(view, R.id.login_pwd_forget, "field 'mForgetPwd'", TextView.class);
    forgetPwdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    // The code and password containers are cast to different layout classes, LinearLayout and
    // RelativeLayout. The layout XML must declare matching types, or the cast fails during
    // binding.
    fragment.mCodeLayout = Utils.findRequiredViewAsType(source, R.id.login_code_layout, "field 'mCodeLayout'", LinearLayout.class);
    fragment.mPwdLayout = Utils.findRequiredViewAsType(source, R.id.login_pwd_layout, "field 'mPwdLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_deal_fuwu, "field 'mDealFuwu' and method 'onViewClicked'");
    fragment.mDealFuwu = Utils.castView(view, R.id.login_deal_fuwu, "field 'mDealFuwu'", TextView.class);
    dealFuwuClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_deal_yinsi, "field 'mDealYinsi' and method 'onViewClicked'");
    fragment.mDealYinsi = Utils.castView(view, R.id.login_deal_yinsi, "field 'mDealYinsi'", TextView.class);
    dealYinsiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    // Four plain fields follow. They are only looked up and cast, with no listener attached.
    fragment.mPwdContent = Utils.findRequiredViewAsType(source, R.id.login_pwd_content_text, "field 'mPwdContent'", TextView.class);
    fragment.mDealLayout = Utils.findRequiredViewAsType(source, R.id.login_deal_layout, "field 'mDealLayout'", LinearLayout.class);
    fragment.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.login_phone_layout, "field 'mPhoneLayout'", RelativeLayout.class);
    fragment.mPwdInput = Utils.findRequiredViewAsType(source, R.id.login_pwd_edit, "field 'mPwdInput'", EditText.class);
    // The last clickable view. Its reference is kept like the others so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.login_clear, "field 'mPhoneClear' and method 'onViewClicked'");
    fragment.mPhoneClear = Utils.castView(view, R.id.login_clear, "field 'mPhoneClear'", ImageView.class);
    phoneClearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onViewClicked(clicked);
      }
    });
    // The invite layout and its edit field are required too, so a layout without them cannot be
    // bound by this class.
    fragment.mInviteLayout = Utils.findRequiredViewAsType(source, R.id.login_invite_layout, "field 'mInviteLayout'", RelativeLayout.class);
    fragment.mInviteEdit = Utils.findRequiredViewAsType(source, R.id.login_invite_edit, "field 'mInviteEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared. The rest of the method still
    // reaches the fragment, while any later call sees null.
    LoginFragment target = this.fragment;
    // A second call to unbind fails here instead of running into nulls in the click-view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // Clearing the fragment's fields lets the old widgets be released if the fragment outlives its
    // view.
    target.mLoginSubmit = null;
    target.mPhoneEdit = null;
    target.mGetCode = null;
    target.mCodeEdit = null;
    target.mDealView = null;
    target.mDealText = null;
    target.mOtherQq = null;
    target.mOtherWx = null;
    target.mOtherWb = null;
    target.mForgetPwd = null;
    target.mCodeLayout = null;
    target.mPwdLayout = null;
    target.mDealFuwu = null;
    target.mDealYinsi = null;
    target.mPwdContent = null;
    target.mDealLayout = null;
    target.mPhoneLayout = null;
    target.mPwdInput = null;
    target.mPhoneClear = null;
    target.mInviteLayout = null;
    target.mInviteEdit = null;

    // Removing each listener stops the views from holding the anonymous listeners, which capture
    // the fragment. Nulling the stored view afterwards drops this binding's own reference to it.
    submitClickView.setOnClickListener(null);
    submitClickView = null;
    getCodeClickView.setOnClickListener(null);
    getCodeClickView = null;
    dealCheckClickView.setOnClickListener(null);
    dealCheckClickView = null;
    dealTextClickView.setOnClickListener(null);
    dealTextClickView = null;
    qqClickView.setOnClickListener(null);
    qqClickView = null;
    wxClickView.setOnClickListener(null);
    wxClickView = null;
    wbClickView.setOnClickListener(null);
    wbClickView = null;
    forgetPwdClickView.setOnClickListener(null);
    forgetPwdClickView = null;
    dealFuwuClickView.setOnClickListener(null);
    dealFuwuClickView = null;
    dealYinsiClickView.setOnClickListener(null);
    dealYinsiClickView = null;
    phoneClearClickView.setOnClickListener(null);
    phoneClearClickView = null;
  }
}
