/*
 * Binds ScreenShotActivity's back icon, title, file-list button and two capture buttons from the
 * inflated layout into its fields, and routes clicks on the four clickable views to onItemClick.
 * The constructor runs on the UI thread after the layout exists. Each required lookup fails when
 * its id is missing, and castView fails when the view is not of the declared type. unbind nulls
 * the fields, removes each listener and throws IllegalStateException if the binding was already
 * cleared.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.briretra.qzzj.R;

public class ScreenShotActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private ScreenShotActivity target;
    /**
     * The four clickable views are held so that unbind can remove their listeners. The title view
     * needs no listener.
     */
    private View shotLongStartView;
    private View shotStartView;
    private View shotOpenView;
    private View backView;

    @UiThread
    public ScreenShotActivity_ViewBinding(final ScreenShotActivity screenShotActivity, View view) {
        this.target = screenShotActivity;
        View back = Utils.findRequiredView(view, R.id.top_left_close, "field 'mBackView' and method 'onItemClick'");
        screenShotActivity.mBackView = Utils.castView(back, R.id.top_left_close, "field 'mBackView'", ImageView.class);
        this.backView = back;
        // Each clickable view gets its own debouncing listener, but all four call onItemClick,
        // which dispatches on the view id.
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                screenShotActivity.onItemClick(v);
            }
        });
        // The title is bound by type only and has no click handler.
        screenShotActivity.mTopTitle = Utils.findRequiredViewAsType(view, R.id.top_bar_text_view, "field 'mTopTitle'", TextView.class);
        View shotOpen = Utils.findRequiredView(view, R.id.shot_open, "field 'mShotOpen' and method 'onItemClick'");
        screenShotActivity.mShotOpen = Utils.castView(shotOpen, R.id.shot_open, "field 'mShotOpen'", FloatingActionButton.class);
        this.shotOpenView = shotOpen;
        shotOpen.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                screenShotActivity.onItemClick(v);
            }
        });
        View shotStart = Utils.findRequiredView(view, R.id.shot_view, "field 'mShotStart' and method 'onItemClick'");
        // The activity also posts its delayed overlay-permission check on this view.
        screenShotActivity.mShotStart = Utils.castView(shotStart, R.id.shot_view, "field 'mShotStart'", ImageView.class);
        this.shotStartView = shotStart;
        shotStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                screenShotActivity.onItemClick(v);
            }
        });
        View shotLongStart = Utils.findRequiredView(view, R.id.shot_long_view, "field 'mShotLongStart' and method 'onItemClick'");
        screenShotActivity.mShotLongStart = Utils.castView(shotLongStart, R.id.shot_long_view, "field 'mShotLongStart'", ImageView.class);
        this.shotLongStartView = shotLongStart;
        shotLongStart.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                screenShotActivity.onItemClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ScreenShotActivity screenShotActivity = this.target;
        // Fields are nulled first and listeners detached after, so the views no longer reach the
        // activity.
        if (screenShotActivity != null) {
            this.target = null;
            screenShotActivity.mBackView = null;
            screenShotActivity.mTopTitle = null;
            screenShotActivity.mShotOpen = null;
            screenShotActivity.mShotStart = null;
            screenShotActivity.mShotLongStart = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            this.shotOpenView.setOnClickListener(null);
            this.shotOpenView = null;
            this.shotStartView.setOnClickListener(null);
            this.shotStartView = null;
            this.shotLongStartView.setOnClickListener(null);
            this.shotLongStartView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
