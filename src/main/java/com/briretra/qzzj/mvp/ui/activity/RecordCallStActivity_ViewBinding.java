/*
 * Binds RecordCallStActivity's views from the inflated layout into its fields and routes clicks on
 * two of them to its onViewClicked method. The constructor must run on the UI thread after the
 * layout exists, because each required lookup fails when its id is absent. unbind reverses this
 * work and may be called only once.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.widget.SwitchButton;

public class RecordCallStActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. Once unbind sets it to null, the binding counts as cleared.
     */
    private RecordCallStActivity target;
    /**
     * The clickable views are kept so that unbind can remove their listeners after the activity's
     * fields are nulled.
     */
    private View destTwoView;
    private View topLeftView;

    @UiThread
    public RecordCallStActivity_ViewBinding(final RecordCallStActivity recordCallStActivity, View view) {
        this.target = recordCallStActivity;
        View topLeft = Utils.findRequiredView(view, R.id.top_bar_left_view, "field 'mTopLeftView' and method 'onViewClicked'");
        recordCallStActivity.mTopLeftView = Utils.castView(topLeft, R.id.top_bar_left_view, "field 'mTopLeftView'", ImageView.class);
        this.topLeftView = topLeft;
        // Both clickable views share the activity's onViewClicked, which has to tell them apart by
        // view id. ButterKnife's debouncing wrapper filters rapid repeat clicks before they reach
        // it.
        topLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recordCallStActivity.onViewClicked(v);
            }
        });
        recordCallStActivity.mTopTitleText = Utils.findRequiredViewAsType(view, R.id.top_bar_text_view, "field 'mTopTitleText'", TextView.class);
        // The switch is bound as a field only; no listener is attached to it here.
        recordCallStActivity.mSwitchButton = Utils.findRequiredViewAsType(view, R.id.call_setting_record_onoff, "field 'mSwitchButton'", SwitchButton.class);
        View destTwo = Utils.findRequiredView(view, R.id.call_text_two, "field 'mDestTwo' and method 'onViewClicked'");
        recordCallStActivity.mDestTwo = Utils.castView(destTwo, R.id.call_text_two, "field 'mDestTwo'", TextView.class);
        this.destTwoView = destTwo;
        destTwo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                recordCallStActivity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RecordCallStActivity recordCallStActivity = this.target;
        // Clearing target first is what makes a second unbind skip this block and reach the
        // exception below.
        if (recordCallStActivity != null) {
            this.target = null;
            recordCallStActivity.mTopLeftView = null;
            recordCallStActivity.mTopTitleText = null;
            recordCallStActivity.mSwitchButton = null;
            recordCallStActivity.mDestTwo = null;
            // Detaching the listeners drops the anonymous listeners' reference to the activity, so
            // the views no longer call into it.
            this.topLeftView.setOnClickListener(null);
            this.topLeftView = null;
            this.destTwoView.setOnClickListener(null);
            this.destTwoView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
