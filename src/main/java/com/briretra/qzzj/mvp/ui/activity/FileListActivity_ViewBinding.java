/*
 * Connects FileListActivity's annotated fields and click handler to the views of its layout. The
 * constructor looks up each id in source and fails if a required view is absent or of the wrong
 * type. It then assigns the view to the activity's field, and for the five clickable ids it keeps
 * the view and routes its clicks to onItemClick through a debouncing listener. unbind reverses
 * this: it nulls the activity's fields and the kept views and removes their listeners, and a
 * second call throws.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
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

public class FileListActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value is how a repeated unbind is
     * detected.
     */
    private FileListActivity target;

    /**
     * The five clickable views are kept only so unbind can detach their listeners.
     */
    private View viewBack;
    private View viewTopManager;
    private View viewFileAll;
    private View viewFileDel;
    private View viewFileLogin;

    @UiThread
    public FileListActivity_ViewBinding(FileListActivity target, View source) {
        this.target = target;

        View view;
        // Looks up the back view and fails with a message naming the field and method when the id
        // is missing from source.
        view = Utils.findRequiredView(source, R.id.back, "field 'mBackView' and method 'onItemClick'");
        // castView checks that the found view is an ImageView before it is stored in the activity.
        target.mBackView = Utils.castView(view, R.id.back, "field 'mBackView'", ImageView.class);
        viewBack = view;
        // Every click goes to the activity's single onItemClick, which switches on the view id.
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Views without a click handler are looked up and cast in one call.
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'mTopTitle'", TextView.class);
        target.mTopDelCount = Utils.findRequiredViewAsType(source, R.id.top_del_count, "field 'mTopDelCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.top_manager, "field 'mTopManager' and method 'onItemClick'");
        target.mTopManager = Utils.castView(view, R.id.top_manager, "field 'mTopManager'", TextView.class);
        viewTopManager = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // The refresh layout, list and status layout must all exist, because the activity uses
        // them from initDatas onward.
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.file_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mFileList = Utils.findRequiredViewAsType(source, R.id.file_list, "field 'mFileList'", RecyclerView.class);
        target.mLoadStatusLayout = Utils.findRequiredViewAsType(source, R.id.file_loading, "field 'mLoadStatusLayout'", LoadStatusLayout.class);
        view = Utils.findRequiredView(source, R.id.file_all, "field 'mChooseAll' and method 'onItemClick'");
        target.mChooseAll = Utils.castView(view, R.id.file_all, "field 'mChooseAll'", TextView.class);
        viewFileAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_del, "field 'mDelText' and method 'onItemClick'");
        target.mDelText = Utils.castView(view, R.id.file_del, "field 'mDelText'", TextView.class);
        viewFileDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        target.mFileLoginLayout = Utils.findRequiredViewAsType(source, R.id.file_login_layout, "field 'mFileLoginLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.file_login, "field 'mFileLogin' and method 'onItemClick'");
        target.mFileLogin = Utils.castView(view, R.id.file_login, "field 'mFileLogin'", Button.class);
        viewFileLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FileListActivity target = this.target;
        // Stops a second unbind, since target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBackView = null;
        target.mTopTitle = null;
        target.mTopDelCount = null;
        target.mTopManager = null;
        target.mSmartRefreshLayout = null;
        target.mFileList = null;
        target.mLoadStatusLayout = null;
        target.mChooseAll = null;
        target.mDelText = null;
        target.mFileLoginLayout = null;
        target.mFileLogin = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewTopManager.setOnClickListener(null);
        viewTopManager = null;
        viewFileAll.setOnClickListener(null);
        viewFileAll = null;
        viewFileDel.setOnClickListener(null);
        viewFileDel = null;
        viewFileLogin.setOnClickListener(null);
        viewFileLogin = null;
    }
}
