/*
 * Connects SearchActivity's annotated fields and click method to its layout views. The constructor
 * finds each required view by id in source, casts it, stores it in the activity, and wires the
 * back and search views to onViewClicked through debouncing listeners. unbind reverses this once,
 * nulling the fields and removing both listeners.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.LoadStatusLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs, which is how a second unbind is detected.
   */
  private SearchActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View viewSearchBack;

  private View viewSearchText;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails here with a message naming the field and method, rather than later at
    // use.
    view = Utils.findRequiredView(source, R.id.search_back, "field 'mBackText' and method 'onViewClicked'");
    target.mBackText = Utils.castView(view, R.id.search_back, "field 'mBackText'", ImageView.class);
    viewSearchBack = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_text, "field 'mSearchText' and method 'onViewClicked'");
    target.mSearchText = Utils.castView(view, R.id.search_text, "field 'mSearchText'", TextView.class);
    viewSearchText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mResultList = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mResultList'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.search_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.search_loading_layout, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
    target.mInputKey = Utils.findRequiredViewAsType(source, R.id.search_input_key, "field 'mInputKey'", EditText.class);
    target.mNoresutlLayout = Utils.findRequiredViewAsType(source, R.id.search_noresutl_layout, "field 'mNoresutlLayout'", LinearLayout.class);
    target.mResultStatsView = Utils.findRequiredViewAsType(source, R.id.search_result_stats, "field 'mResultStatsView'", ImageView.class);
    target.mResultToast = Utils.findRequiredViewAsType(source, R.id.search_result_toast, "field 'mResultToast'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Calling unbind twice throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackText = null;
    target.mSearchText = null;
    target.mResultList = null;
    target.mSmartRefreshLayout = null;
    target.mLoadStatusLayout = null;
    target.mInputKey = null;
    target.mNoresutlLayout = null;
    target.mResultStatsView = null;
    target.mResultToast = null;

    // Detaching the listeners means the views no longer hold callbacks that reference the
    // activity.
    viewSearchBack.setOnClickListener(null);
    viewSearchBack = null;
    viewSearchText.setOnClickListener(null);
    viewSearchText = null;
  }
}
