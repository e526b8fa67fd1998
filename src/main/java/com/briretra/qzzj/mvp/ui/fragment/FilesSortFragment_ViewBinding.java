/*
 * Connects FilesSortFragment's @BindView fields and its onItemClick handler to the views under a
 * given root view. The constructor looks up each id, checks the view's type and assigns the
 * fragment field. For the thirteen clickable views it also installs a DebouncingOnClickListener
 * that forwards to onItemClick. Those thirteen views are kept here so unbind can detach their
 * listeners. unbind may run only once, and it nulls every fragment field, which is the state the
 * fragment's null checks detect.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briretra.qzzj.R;

public class FilesSortFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private FilesSortFragment target;

    /**
     * This field and the view fields after it each keep one clickable view, so unbind can remove
     * the listener that captures the fragment.
     */
    private View callLayoutView;

    private View liveLayoutView;

    private View screenLayoutView;

    private View videoLayoutView;

    private View pictureLayoutView;

    private View scanLayoutView;

    private View searchLayoutView;

    private View otherLayoutView;

    private View webLayoutView;

    private View openRenewView;

    private View photoLayoutView;

    private View shortVideoLayoutView;

    private View commerceLayoutView;

    /**
     * Runs on the UI thread. findRequiredView throws, naming the field, when an id is missing
     * under source. castView throws when the view is not of the declared class, so the layout and
     * the fields must agree.
     */
    @UiThread
    public FilesSortFragment_ViewBinding(FilesSortFragment target, View source) {
        this.target = target;

        View view;
        // The description string goes into the error message and names both the field and the
        // click method bound to this id.
        view = Utils.findRequiredView(source, R.id.file_call_layout, "field 'mCallLayout' and method 'onItemClick'");
        target.mCallLayout = Utils.castView(view, R.id.file_call_layout, "field 'mCallLayout'", RelativeLayout.class);
        callLayoutView = view;
        // DebouncingOnClickListener drops clicks that arrive too soon after one it has already
        // handled. doClick then passes the view to onItemClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_live_layout, "field 'mLiveLayout' and method 'onItemClick'");
        target.mLiveLayout = Utils.castView(view, R.id.file_live_layout, "field 'mLiveLayout'", RelativeLayout.class);
        liveLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_screen_layout, "field 'mScreenLayout' and method 'onItemClick'");
        target.mScreenLayout = Utils.castView(view, R.id.file_screen_layout, "field 'mScreenLayout'", RelativeLayout.class);
        screenLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_video_layout, "field 'mVideoLayout' and method 'onItemClick'");
        target.mVideoLayout = Utils.castView(view, R.id.file_video_layout, "field 'mVideoLayout'", RelativeLayout.class);
        videoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_picture_layout, "field 'mPictureLayout' and method 'onItemClick'");
        target.mPictureLayout = Utils.castView(view, R.id.file_picture_layout, "field 'mPictureLayout'", RelativeLayout.class);
        pictureLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_scan_layout, "field 'mScanLayout' and method 'onItemClick'");
        target.mScanLayout = Utils.castView(view, R.id.file_scan_layout, "field 'mScanLayout'", RelativeLayout.class);
        scanLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        // Count labels are not clickable, so each one is only looked up and cast in one step with
        // findRequiredViewAsType.
        target.mCountLive = Utils.findRequiredViewAsType(source, R.id.file_count_live, "field 'mCountLive'", TextView.class);
        target.mCountCall = Utils.findRequiredViewAsType(source, R.id.file_count_call, "field 'mCountCall'", TextView.class);
        target.mCountScreen = Utils.findRequiredViewAsType(source, R.id.file_count_screen, "field 'mCountScreen'", TextView.class);
        target.mCountVideo = Utils.findRequiredViewAsType(source, R.id.file_count_video, "field 'mCountVideo'", TextView.class);
        target.mCountPicture = Utils.findRequiredViewAsType(source, R.id.file_count_picture, "field 'mCountPicture'", TextView.class);
        target.mCountScan = Utils.findRequiredViewAsType(source, R.id.file_count_scan, "field 'mCountScan'", TextView.class);
        view = Utils.findRequiredView(source, R.id.file_search_layout, "field 'mSearchLayout' and method 'onItemClick'");
        target.mSearchLayout = Utils.castView(view, R.id.file_search_layout, "field 'mSearchLayout'", LinearLayout.class);
        searchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_other_layout, "field 'mOtherLayout' and method 'onItemClick'");
        target.mOtherLayout = Utils.castView(view, R.id.file_other_layout, "field 'mOtherLayout'", RelativeLayout.class);
        otherLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        target.mCountOther = Utils.findRequiredViewAsType(source, R.id.file_count_other, "field 'mCountOther'", TextView.class);
        view = Utils.findRequiredView(source, R.id.file_web_layout, "field 'mWebLayout' and method 'onItemClick'");
        target.mWebLayout = Utils.castView(view, R.id.file_web_layout, "field 'mWebLayout'", RelativeLayout.class);
        webLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        target.mCountWeb = Utils.findRequiredViewAsType(source, R.id.file_count_web, "field 'mCountWeb'", TextView.class);
        target.mExpireTime = Utils.findRequiredViewAsType(source, R.id.file_expire_time, "field 'mExpireTime'", TextView.class);
        // The renew trigger is a TextView rather than a layout, but it goes through the same
        // onItemClick as the tiles.
        view = Utils.findRequiredView(source, R.id.file_open_renew, "field 'mOpenRenew' and method 'onItemClick'");
        target.mOpenRenew = Utils.castView(view, R.id.file_open_renew, "field 'mOpenRenew'", TextView.class);
        openRenewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        target.mExpireLayout = Utils.findRequiredViewAsType(source, R.id.file_expire_layout, "field 'mExpireLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.file_photo_layout, "field 'mPhotoLayout' and method 'onItemClick'");
        target.mPhotoLayout = Utils.castView(view, R.id.file_photo_layout, "field 'mPhotoLayout'", RelativeLayout.class);
        photoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        target.mCountPhoto = Utils.findRequiredViewAsType(source, R.id.file_count_photo, "field 'mCountPhoto'", TextView.class);
        view = Utils.findRequiredView(source, R.id.file_short_video_layout, "field 'mShortVideoLayout' and method 'onItemClick'");
        target.mShortVideoLayout = Utils.castView(view, R.id.file_short_video_layout, "field 'mShortVideoLayout'", RelativeLayout.class);
        shortVideoLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        target.mCountShortVideo = Utils.findRequiredViewAsType(source, R.id.file_count_short_video, "field 'mCountShortVideo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.file_commerce_layout, "field 'mCommerceLayout' and method 'onItemClick'");
        target.mCommerceLayout = Utils.castView(view, R.id.file_commerce_layout, "field 'mCommerceLayout'", RelativeLayout.class);
        commerceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemClick(v);
            }
        });
        // After this last assignment, every field that the fragment's null checks rely on is
        // non-null.
        target.mCountCommerce = Utils.findRequiredViewAsType(source, R.id.file_count_commerce, "field 'mCountCommerce'", TextView.class);
    }

    /**
     * Throws IllegalStateException on a second call, because target is cleared before anything
     * else.
     */
    @Override
    public void unbind() {
        FilesSortFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field lets the fragment's checks on mCountLive and mExpireLayout see
        // that the views are gone. Late callbacks or events then skip drawing.
        target.mCallLayout = null;
        target.mLiveLayout = null;
        target.mScreenLayout = null;
        target.mVideoLayout = null;
        target.mPictureLayout = null;
        target.mScanLayout = null;
        target.mCountLive = null;
        target.mCountCall = null;
        target.mCountScreen = null;
        target.mCountVideo = null;
        target.mCountPicture = null;
        target.mCountScan = null;
        target.mSearchLayout = null;
        target.mOtherLayout = null;
        target.mCountOther = null;
        target.mWebLayout = null;
        target.mCountWeb = null;
        target.mExpireTime = null;
        target.mOpenRenew = null;
        target.mExpireLayout = null;
        target.mPhotoLayout = null;
        target.mCountPhoto = null;
        target.mShortVideoLayout = null;
        target.mCountShortVideo = null;
        target.mCommerceLayout = null;
        target.mCountCommerce = null;

        // Each listener captures the fragment. Detaching it and dropping the view reference stops
        // the views from holding the fragment after unbind.
        callLayoutView.setOnClickListener(null);
        callLayoutView = null;
        liveLayoutView.setOnClickListener(null);
        liveLayoutView = null;
        screenLayoutView.setOnClickListener(null);
        screenLayoutView = null;
        videoLayoutView.setOnClickListener(null);
        videoLayoutView = null;
        pictureLayoutView.setOnClickListener(null);
        pictureLayoutView = null;
        scanLayoutView.setOnClickListener(null);
        scanLayoutView = null;
        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;
        otherLayoutView.setOnClickListener(null);
        otherLayoutView = null;
        webLayoutView.setOnClickListener(null);
        webLayoutView = null;
        openRenewView.setOnClickListener(null);
        openRenewView = null;
        photoLayoutView.setOnClickListener(null);
        photoLayoutView = null;
        shortVideoLayoutView.setOnClickListener(null);
        shortVideoLayoutView = null;
        commerceLayoutView.setOnClickListener(null);
        commerceLayoutView = null;
    }
}
