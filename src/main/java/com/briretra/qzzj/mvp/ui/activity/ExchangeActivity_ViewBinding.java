/*
 * Binds six views into an ExchangeActivity and routes clicks on the back image and the submit
 * button to the same onItemClick(View), which tells them apart by id. The two clickable views are
 * also kept in this binding's own fields, so unbind can remove their listeners after the target's
 * fields are nulled. unbind nulls every bound field and can run only once; a second call throws.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class ExchangeActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, and tested there to detect a repeated call.
     */
    private ExchangeActivity target;

    /**
     * These two fields are the only clickable views, so they are the only listeners unbind has to
     * detach.
     */
    private View backView;
    private View submitView;

    @UiThread
    public ExchangeActivity_ViewBinding(ExchangeActivity target, View source) {
        this.target = target;

        // Throws with the given description if the layout has no view with the id top_left.
        View backFound = Utils.findRequiredView(source, R.id.top_left, "field 'mBackView' and method 'onItemClick'");
        target.mBackView = Utils.castView(backFound, R.id.top_left, "field 'mBackView'", ImageView.class);
        backView = backFound;
        // This debounce sits in front of the activity's own ClickUtils fast-click check.
        backFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick(view);
            }
        });
        target.mInviteTitle = Utils.findRequiredViewAsType(source, R.id.top_title_text, "field 'mInviteTitle'", TextView.class);
        // The input must be an EditText, because the activity adds a TextWatcher to it and reads
        // its text.
        target.mIntegralInput = Utils.findRequiredViewAsType(source, R.id.exchange_count_input, "field 'mIntegralInput'", EditText.class);
        target.mLybShow = Utils.findRequiredViewAsType(source, R.id.exchange_lyb_show, "field 'mLybShow'", TextView.class);
        View submitFound = Utils.findRequiredView(source, R.id.exchange_submit, "field 'mSubmit' and method 'onItemClick'");
        target.mSubmit = Utils.castView(submitFound, R.id.exchange_submit, "field 'mSubmit'", Button.class);
        submitView = submitFound;
        submitFound.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onItemClick(view);
            }
        });
        target.mMineIntegral = Utils.findRequiredViewAsType(source, R.id.exchange_mine_integral, "field 'mMineIntegral'", TextView.class);
    }

    @Override
    public void unbind() {
        ExchangeActivity target = this.target;
        // A second call throws here before touching the already-cleared view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackView = null;
        target.mInviteTitle = null;
        target.mIntegralInput = null;
        target.mLybShow = null;
        target.mSubmit = null;
        target.mMineIntegral = null;

        // The listeners capture target, so clearing them removes the views' references to the
        // activity.
        backView.setOnClickListener(null);
        backView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
