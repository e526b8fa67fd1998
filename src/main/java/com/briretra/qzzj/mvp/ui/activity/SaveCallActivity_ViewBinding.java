/*
 * Binds SaveCallActivity's list, title, empty hint and two clickable views from the inflated
 * layout into the activity's fields. Clicks on the back icon and the bind-phone text are routed to
 * onViewClicked. The constructor runs on the UI thread once the layout exists and fails when any
 * required id is absent. unbind nulls the fields, removes the two listeners and throws if called a
 * second time.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class SaveCallActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind. Its null value is what makes a repeated unbind throw.
     */
    private SaveCallActivity target;
    /**
     * Kept only so that unbind can remove the click listener.
     */
    private View bindPhoneView;
    private View topLeftView;

    @UiThread
    public SaveCallActivity_ViewBinding(final SaveCallActivity saveCallActivity, View view) {
        this.target = saveCallActivity;
        View topLeft = Utils.findRequiredView(view, R.id.top_bar_left_view, "field 'mTopLeftView' and method 'onViewClicked'");
        saveCallActivity.mTopLeftView = Utils.castView(topLeft, R.id.top_bar_left_view, "field 'mTopLeftView'", ImageView.class);
        this.topLeftView = topLeft;
        // The debouncing wrapper drops rapid repeat clicks before onViewClicked sees them.
        // onViewClicked then branches on the view id.
        topLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                saveCallActivity.onViewClicked(v);
            }
        });
        saveCallActivity.mTopTitleText = Utils.findRequiredViewAsType(view, R.id.top_bar_text_view, "field 'mTopTitleText'", TextView.class);
        saveCallActivity.mCallList = Utils.findRequiredViewAsType(view, R.id.call_list, "field 'mCallList'", RecyclerView.class);
        View bindPhone = Utils.findRequiredView(view, R.id.save_bind_phone, "field 'mBindPhone' and method 'onViewClicked'");
        saveCallActivity.mBindPhone = Utils.castView(bindPhone, R.id.save_bind_phone, "field 'mBindPhone'", TextView.class);
        this.bindPhoneView = bindPhone;
        bindPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                saveCallActivity.onViewClicked(v);
            }
        });
        // The empty hint has no listener. initData and PhoneBoundListener change its visibility.
        saveCallActivity.mBindEmpty = Utils.findRequiredViewAsType(view, R.id.call_none, "field 'mBindEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        SaveCallActivity saveCallActivity = this.target;
        if (saveCallActivity != null) {
            this.target = null;
            saveCallActivity.mTopLeftView = null;
            saveCallActivity.mTopTitleText = null;
            saveCallActivity.mCallList = null;
            saveCallActivity.mBindPhone = null;
            saveCallActivity.mBindEmpty = null;
            // Listeners are removed after the fields are cleared, so the views stop holding the
            // activity through the anonymous listeners.
            this.topLeftView.setOnClickListener(null);
            this.topLeftView = null;
            this.bindPhoneView.setOnClickListener(null);
            this.bindPhoneView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
