/*
 * Binds AudioManageActivity's seven view fields from a root view and wires the four clickable
 * ones, the left and right top-bar texts plus delete and checkout, to onViewClicked, each through
 * its own debouncing listener. Each clickable view is also kept in a field of this class so unbind
 * can detach its listener. unbind works only once: it clears the target reference, all seven
 * fields and the four listeners, and a second call throws IllegalStateException.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.briretra.qzzj.R;

public class AudioManageActivity_ViewBinding implements Unbinder {
    private AudioManageActivity target;

    private View topLeftTextView;
    private View delTextView;
    private View topRightTextTwoView;
    private View checkoutView;

    @UiThread
    public AudioManageActivity_ViewBinding(final AudioManageActivity target, View source) {
        this.target = target;

        View view;
        // Non-clickable views are looked up and cast in one call; the clickable ones need the raw
        // view kept for later listener removal.
        target.mTopTitleText = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitleText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_left_text, "field 'mTopLeftText' and method 'onViewClicked'");
        target.mTopLeftText = Utils.castView(view, R.id.top_left_text, "field 'mTopLeftText'", TextView.class);
        topLeftTextView = view;
        // DebouncingOnClickListener ignores further clicks on any bound view until a re-enable
        // posted to the main thread has run; the ClickUtils check in onViewClicked adds a second
        // guard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_right_text_two, "field 'mTopRightTextTwo' and method 'onViewClicked'");
        target.mTopRightTextTwo = Utils.castView(view, R.id.top_right_text_two, "field 'mTopRightTextTwo'", TextView.class);
        topRightTextTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.audio_tab_layout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.audio_viewpager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.audio_del, "field 'mDelText' and method 'onViewClicked'");
        target.mDelText = Utils.castView(view, R.id.audio_del, "field 'mDelText'", TextView.class);
        delTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.audio_checkout, "field 'mCheckout' and method 'onViewClicked'");
        target.mCheckout = Utils.castView(view, R.id.audio_checkout, "field 'mCheckout'", TextView.class);
        checkoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets this.target be nulled before clearing, so a second call hits the
        // null check and throws instead of repeating the work.
        AudioManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTitleText = null;
        target.mTopLeftText = null;
        target.mTopRightTextTwo = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mDelText = null;
        target.mCheckout = null;

        // Listeners are removed from the kept views, not from the target's fields, which were
        // nulled just above.
        topLeftTextView.setOnClickListener(null);
        topLeftTextView = null;
        topRightTextTwoView.setOnClickListener(null);
        topRightTextTwoView = null;
        delTextView.setOnClickListener(null);
        delTextView = null;
        checkoutView.setOnClickListener(null);
        checkoutView = null;
    }
}
