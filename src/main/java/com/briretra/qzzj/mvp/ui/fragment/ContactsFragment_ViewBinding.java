/*
 * Binds seven view fields of ContactsFragment: the contact list, the side bar, the load-status
 * layout, two floating action buttons, the root layout and the search field. Only the two floating
 * buttons get debouncing click listeners, both forwarding to onViewClick. Their views are
 * remembered so unbind can detach them. unbind nulls all seven fields, removes both listeners, and
 * throws if the binding was already cleared.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.briretra.qzzj.widget.WaveSideBar;

public class ContactsFragment_ViewBinding implements Unbinder {
  private ContactsFragment target;

  private View openCallClickView;

  private View openCallListClickView;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both looks the view up and checks its type, so a layout whose
    // contacts_list is not a RecyclerView fails here rather than at first use.
    target.mContactsList = Utils.findRequiredViewAsType(source, R.id.contacts_list, "field 'mContactsList'", RecyclerView.class);
    target.mWaveSideBar = Utils.findRequiredViewAsType(source, R.id.side_bar, "field 'mWaveSideBar'", WaveSideBar.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.contacts_load_status_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
    // Each floating button is found once as a plain view, and that one reference serves both the
    // cast field and the listener registration.
    view = Utils.findRequiredView(source, R.id.contacts_open_call, "field 'mOpenCall' and method 'onViewClick'");
    target.mOpenCall = Utils.castView(view, R.id.contacts_open_call, "field 'mOpenCall'", FloatingActionButton.class);
    openCallClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts_open_list, "field 'mOpenCallList' and method 'onViewClick'");
    target.mOpenCallList = Utils.castView(view, R.id.contacts_open_list, "field 'mOpenCallList'", FloatingActionButton.class);
    openCallListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'mRootLayout'", RelativeLayout.class);
    // The search field gets no listener from this binding.
    target.mInputEdit = Utils.findRequiredViewAsType(source, R.id.contacts_header_search, "field 'mInputEdit'", EditText.class);
  }

  @Override
  public void unbind() {
    ContactsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContactsList = null;
    target.mWaveSideBar = null;
    target.mLoadStatusLayout = null;
    target.mOpenCall = null;
    target.mOpenCallList = null;
    target.mRootLayout = null;
    target.mInputEdit = null;

    // The listeners are removed after the fragment's fields are nulled. This order works because
    // the click-view fields still hold their own references to the views.
    openCallClickView.setOnClickListener(null);
    openCallClickView = null;
    openCallListClickView.setOnClickListener(null);
    openCallListClickView = null;
  }
}
