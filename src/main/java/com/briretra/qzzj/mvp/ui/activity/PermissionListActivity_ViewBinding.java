/*
 * Binds PermissionListActivity's views by id and wires its clicks, in ButterKnife's generated
 * form. The constructor finds each required view in source, casts it to the field's type and
 * stores it on the target. The three permission rows and the back button get a
 * DebouncingOnClickListener that forwards to target.onViewClicked, and are kept in fields so
 * unbind can detach them. unbind clears the target's fields and the listeners; a second call
 * throws IllegalStateException.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class PermissionListActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; once it is null, the binding counts as cleared.
   */
  private PermissionListActivity target;

  /**
   * This and the next three fields exist only so unbind can remove the click listeners.
   */
  private View viewRecordLayout;

  private View viewStoreLayout;

  private View viewActivityLayout;

  private View viewTopBack;

  @UiThread
  public PermissionListActivity_ViewBinding(final PermissionListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or the view has another
    // type; the description string names the field in that error.
    target.mRecordState = Utils.findRequiredViewAsType(source, R.id.per_record_state, "field 'mRecordState'", TextView.class);
    // Clickable views are fetched once and cast separately, so the same instance gets both the
    // field and the listener.
    view = Utils.findRequiredView(source, R.id.per_record_layout, "field 'mRecordLayout' and method 'onViewClicked'");
    target.mRecordLayout = Utils.castView(view, R.id.per_record_layout, "field 'mRecordLayout'", LinearLayout.class);
    viewRecordLayout = view;
    // DebouncingOnClickListener drops a click that comes right after another, a second filter
    // ahead of onViewClicked's isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mStoreState = Utils.findRequiredViewAsType(source, R.id.per_store_state, "field 'mStoreState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.per_store_layout, "field 'mStoreLayout' and method 'onViewClicked'");
    target.mStoreLayout = Utils.castView(view, R.id.per_store_layout, "field 'mStoreLayout'", LinearLayout.class);
    viewStoreLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mActivityState = Utils.findRequiredViewAsType(source, R.id.per_activity_state, "field 'mActivityState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.per_activity_layout, "field 'mActivityLayout' and method 'onViewClicked'");
    target.mActivityLayout = Utils.castView(view, R.id.per_activity_layout, "field 'mActivityLayout'", LinearLayout.class);
    viewActivityLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The icons are bound without listeners; only their row layouts take clicks.
    target.mRecordView = Utils.findRequiredViewAsType(source, R.id.per_record_view, "field 'mRecordView'", ImageView.class);
    target.mStoreView = Utils.findRequiredViewAsType(source, R.id.per_store_view, "field 'mStoreView'", ImageView.class);
    target.mActivityView = Utils.findRequiredViewAsType(source, R.id.per_activity_view, "field 'mActivityView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_back, "field 'mTopBack' and method 'onViewClicked'");
    target.mTopBack = Utils.castView(view, R.id.top_back, "field 'mTopBack'", ImageView.class);
    viewTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before the rest runs; a null field means unbind
    // already ran.
    PermissionListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.mRecordState = null;
    target.mRecordLayout = null;
    target.mStoreState = null;
    target.mStoreLayout = null;
    target.mActivityState = null;
    target.mActivityLayout = null;
    target.mRecordView = null;
    target.mStoreView = null;
    target.mActivityView = null;
    target.mTopBack = null;
    target.mTopTitle = null;

    // Removing the listeners drops the views' references to the target held by the anonymous
    // listener classes.
    viewRecordLayout.setOnClickListener(null);
    viewRecordLayout = null;
    viewStoreLayout.setOnClickListener(null);
    viewStoreLayout = null;
    viewActivityLayout.setOnClickListener(null);
    viewActivityLayout = null;
    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
  }
}
