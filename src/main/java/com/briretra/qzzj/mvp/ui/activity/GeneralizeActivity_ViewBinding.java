/*
 * Butter Knife binding for GeneralizeActivity: the constructor finds six views in the given root,
 * assigns them to the activity's fields and hooks the back, copy and share views to onItemClick.
 * unbind reverses each step. The three clickable views are also kept in fields so their listeners
 * can be removed later.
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

public class GeneralizeActivity_ViewBinding implements Unbinder {
    private GeneralizeActivity target;

    private View backView;
    private View copyView;
    private View shareView;

    @UiThread
    public GeneralizeActivity_ViewBinding(final GeneralizeActivity target, View sources) {
        this.target = target;

        View view;
        // The back view is located by the bare id 2131298238. It must stay equal to the id in
        // GeneralizeActivity's @BindView and switch case, or binding throws or the click falls
        // through to the default branch.
        view = Utils.findRequiredView(sources, 2131298238, "field 'mBackView' and method 'onItemClick'");
        target.mBackView = Utils.castView(view, 2131298238, "field 'mBackView'", ImageView.class);
        backView = view;
        // All three listeners call the same onItemClick, which tells them apart by view id. The
        // debouncing wrapper adds a repeat filter ahead of the ClickUtils check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });

        target.mGenTitle = Utils.findRequiredViewAsType(sources, R.id.top_title, "field 'mGenTitle'", TextView.class);

        view = Utils.findRequiredView(sources, R.id.gen_copy, "field 'mGenCopy' and method 'onItemClick'");
        target.mGenCopy = Utils.castView(view, R.id.gen_copy, "field 'mGenCopy'", ImageView.class);
        copyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });

        view = Utils.findRequiredView(sources, R.id.gen_share, "field 'mGenShare' and method 'onItemClick'");
        target.mGenShare = Utils.castView(view, R.id.gen_share, "field 'mGenShare'", ImageView.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });

        target.mGenLink = Utils.findRequiredViewAsType(sources, R.id.gen_link, "field 'mGenLink'", TextView.class);

        target.mGenBigCode = Utils.findRequiredViewAsType(sources, R.id.gen_big_qrcode, "field 'mGenBigCode'", ImageView.class);
    }

    @Override
    public void unbind() {
       GeneralizeActivity target = this.target;
       // A second unbind throws, since the first one already nulled target.
       if ( target == null ) throw new IllegalStateException("Bindings already cleared.");
       this.target = null;

       target.mBackView = null;
       target.mGenTitle = null;
       target.mGenCopy = null;
       target.mGenShare = null;
       target.mGenLink = null;
       target.mGenBigCode = null;

       // Each saved view loses its listener and is then nulled, so the binding keeps no reference
       // into the layout after unbind.
       backView.setOnClickListener(null);
       backView = null;
       copyView.setOnClickListener(null);
       copyView = null;
       shareView.setOnClickListener(null);
       shareView = null;
    }
}
