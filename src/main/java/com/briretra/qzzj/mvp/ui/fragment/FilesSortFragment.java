/*
 * Shows a grid of file categories, each with a count label, plus a storage expiry notice, and
 * opens a category's list when its tile is tapped. init registers with EventBus, draws the counts
 * from the user cached in AppState, and then asks the presenter for fresh user data and expiry
 * data. onResponse and showStorage write their results back into AppState and redraw. EventBus
 * messages start the same refreshes later. The checkMode flag, fixed at creation from the
 * arguments, picks which activity a tile opens, and the drawing methods return early while views
 * are unbound.
 */
package com.briretra.qzzj.mvp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.capture.AppState;

import app.dialog.ArrearsDialog;

import app.util.AppLog;

import app.util.DateUtils;

import ads.Analytics;

import app.presenter.StoragePresenter;

import app.contract.DataRequestPresenter;
import app.contract.StorageView2;

import com.trello.rxlifecycle3.android.FragmentEvent;

import butterknife.BindView;
import butterknife.OnClick;

import clicks.ClickUtils;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.fragment.BaseLazyFragment;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.storage.StorageResult;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.LocalFileActivity;
import com.briretra.qzzj.mvp.ui.activity.SearchActivity;

import app.config.AppConstants;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own StorageView2, so presenter callbacks arrive at the methods of this class.
 */
public class FilesSortFragment extends BaseLazyFragment<StorageView2, DataRequestPresenter> implements StorageView2 {


    @BindView(R.id.file_call_layout)
    RelativeLayout mCallLayout;
    @BindView(R.id.file_live_layout)
    RelativeLayout mLiveLayout;
    @BindView(R.id.file_screen_layout)
    RelativeLayout mScreenLayout;
    @BindView(R.id.file_video_layout)
    RelativeLayout mVideoLayout;
    @BindView(R.id.file_picture_layout)
    RelativeLayout mPictureLayout;
    @BindView(R.id.file_scan_layout)
    RelativeLayout mScanLayout;

    @BindView(R.id.file_count_live)
    TextView mCountLive;
    @BindView(R.id.file_count_call)
    TextView mCountCall;
    @BindView(R.id.file_count_screen)
    TextView mCountScreen;
    @BindView(R.id.file_count_video)
    TextView mCountVideo;
    @BindView(R.id.file_count_picture)
    TextView mCountPicture;
    @BindView(R.id.file_count_scan)
    TextView mCountScan;
    @BindView(R.id.file_search_layout)
    LinearLayout mSearchLayout;
    @BindView(R.id.file_other_layout)
    RelativeLayout mOtherLayout;
    @BindView(R.id.file_count_other)
    TextView mCountOther;
    @BindView(R.id.file_web_layout)
    RelativeLayout mWebLayout;
    @BindView(R.id.file_count_web)
    TextView mCountWeb;
    @BindView(R.id.file_expire_time)
    TextView mExpireTime;
    @BindView(R.id.file_open_renew)
    TextView mOpenRenew;
    @BindView(R.id.file_expire_layout)
    LinearLayout mExpireLayout;
    @BindView(R.id.file_photo_layout)
    RelativeLayout mPhotoLayout;
    @BindView(R.id.file_count_photo)
    TextView mCountPhoto;
    @BindView(R.id.file_short_video_layout)
    RelativeLayout mShortVideoLayout;
    @BindView(R.id.file_count_short_video)
    TextView mCountShortVideo;
    @BindView(R.id.file_commerce_layout)
    RelativeLayout mCommerceLayout;
    @BindView(R.id.file_count_commerce)
    TextView mCountCommerce;
    private long weekMillis = 7 * 24 * 60 * 60 * 1000L;
    /**
     * Created on the thread that builds the fragment; it runs the delayed user reload posted in
     * onMessageEvent, and onDestroy clears its queue.
     */
    private Handler handler = new Handler();
    /**
     * Set only in onCreate from the fragment_check argument. It stays false when there are no
     * arguments, and then tiles open FileListActivity.
     */
    private boolean checkMode = false;
    /**
     * Holds the last expire value, in seconds, copied from a status-0 result in showExpireTime.
     */
    private long expireTimestamp = 0L;

    /**
     * Fills all eleven count labels from the user cached in AppState, using the file_list_count
     * format with one numeric argument. With no cached user, every label shows the format applied
     * to 0. Otherwise each label takes its own counter from User: for example getAudio_num feeds
     * mCountLive and getScreenshot_num feeds mCountPicture.
     */
    private void showFileCounts() {
        User user = AppState.getInstance().getUser();
        // views are not bound yet or already released
        if (mCountLive == null) {
            return;
        }

        if (user == null) {
            mCountLive.setText(String.format(getString(R.string.file_list_count), 0));
            mCountCall.setText(String.format(getString(R.string.file_list_count), 0));
            mCountScreen.setText(String.format(getString(R.string.file_list_count), 0));
            mCountVideo.setText(String.format(getString(R.string.file_list_count), 0));
            mCountPicture.setText(String.format(getString(R.string.file_list_count), 0));
            mCountScan.setText(String.format(getString(R.string.file_list_count), 0));
            mCountOther.setText(String.format(getString(R.string.file_list_count), 0));
            mCountWeb.setText(String.format(getString(R.string.file_list_count), 0));
            mCountPhoto.setText(String.format(getString(R.string.file_list_count), 0));
            mCountShortVideo.setText(String.format(getString(R.string.file_list_count), 0));
            mCountCommerce.setText(String.format(getString(R.string.file_list_count), 0));

        } else {
            mCountLive.setText(String.format(getString(R.string.file_list_count), user.getAudio_num()));
            mCountCall.setText(String.format(getString(R.string.file_list_count), user.getCallrecord_num()));
            mCountScreen.setText(String.format(getString(R.string.file_list_count), user.getScreencap_num()));
            mCountVideo.setText(String.format(getString(R.string.file_list_count), user.getVideo_num()));
            mCountPicture.setText(String.format(getString(R.string.file_list_count), user.getScreenshot_num()));
            mCountScan.setText(String.format(getString(R.string.file_list_count), user.getScan_doc_num()));
            mCountOther.setText(String.format(getString(R.string.file_list_count), user.getFother_num()));
            mCountWeb.setText(String.format(getString(R.string.file_list_count), user.getWeb_num()));
            mCountPhoto.setText(String.format(getString(R.string.file_list_count), user.getPhotograph_num()));
            mCountShortVideo.setText(String.format(getString(R.string.file_list_count), user.getShort_video_num()));
            mCountCommerce.setText(String.format(getString(R.string.file_list_count), user.getEcommerce_num()));
        }
    }

    /**
     * Records one analytics event under the fixed id passed to Analytics.onEvent. It is called
     * from the renew dialog's listener each time that listener fires.
     */
    private void trackRenewTap() {
        Analytics.onEvent(mContext, "2023_wdwj_qxf",
                "\u7edf\u8ba1\u7528\u6237\u4ece\u6211\u7684\u6587\u4ef6\u5f39\u6846\uff0c\u70b9\u51fb \u53bb\u7eed\u8d39 \u6309\u94ae\u6b21\u6570\uff0c\u70b9\u51fb\u4e00\u6b21\uff0c\u6b21\u6570+1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getBoolean returns false when the key is absent, so a missing flag also means
        // normal mode.
        if (getArguments() != null) {
            checkMode = getArguments().getBoolean("fragment_check");
        }
    }

    /**
     * Stores the mode under fragment_check, the key onCreate reads, so the flag survives when the
     * fragment is recreated from its arguments.
     */
    public static FilesSortFragment newInstance(boolean check) {
        FilesSortFragment fragment = new FilesSortFragment();
        Bundle args = new Bundle();
        args.putBoolean("fragment_check", check);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sends a request only when the stored user id is not "-1". The id goes in as both user_id and
     * member_id, together with the fixed target and the app version, and onResponse is the
     * callback that stores a returned User. With "-1", no request is made and the labels are
     * redrawn from the cached user, or as zeros when none is cached.
     */
    private void loadUserInfo() {
        String userId = AppState.getInstance().getUserId();
        if (!userId.equals("-1")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", userId);
            map.put("member_id", userId);
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().saveData(map);

        } else {
            showFileCounts();
        }
    }

    @Override
    public DataRequestPresenter createPresenter() {
        return new StoragePresenter(mContext);
    }

    @Override
    public StorageView2 createView() {
        return this;
    }

    /**
     * Makes RxLifecycle-bound streams end at the fragment's PAUSE event, so work using this
     * transformer stops when the screen pauses, not when it is destroyed.
     */
    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindUntilEvent(FragmentEvent.PAUSE);
    }

    /**
     * The payload is cast to User before isResult is checked, so every response must carry a User
     * or null. A successful reply with a null user changes nothing. Otherwise the user replaces
     * the cached one in AppState and the labels are redrawn from it.
     */
    @Override
    public void onResponse(BaseResponse response) {
        User user = (User) response.getData();
        if (response.isResult()) {
            if (user == null) {
                return;
            }
            AppLog.info("用户信息：" + user.toString());
            AppState.getInstance().setUser(user);
            showFileCounts();
        }
    }

    /**
     * Status 0 shows the expiry row with a date built from expire. That value is in seconds and is
     * multiplied by 1000 for DateUtils: 86400 becomes 86400000 ms and is then formatted as
     * yyyy-MM-dd. Any other status hides the row.
     */
    private void showExpireTime(StorageResult result) {
        // views are not bound yet or already released
        if (mExpireLayout == null) {
            return;
        }
        if (result.getStatus() == 0) {
            long expire = result.getExpire();
            expireTimestamp = expire;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String expireText = "已于" + DateUtils.formatDate(expire * 1000L, dateFormat) + "到期";
            mExpireTime.setText(expireText);
            mExpireLayout.setVisibility(View.VISIBLE);
        } else {
            mExpireLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes member id, channel, target and version to the presenter's loadData; showStorage is
     * the view callback that takes a StorageResult. For the "-1" user id, the expiry row is hidden
     * instead, behind a null check because the views may not be bound yet.
     */
    public void loadExpireInfo() {
        String userId = AppState.getInstance().getUserId();
        if (!userId.equals("-1")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("member_id", userId);
            map.put("channel", AppState.getInstance().getChannel(mContext));
            map.put("target", "a_qzzj");
            map.put("current_version", AppConstants.VERSION_NAME);
            getPresenter().loadData(map);
        } else if (mExpireLayout != null) {
            mExpireLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the row first, then caches the result in AppState before posting event 87. The handler
     * for 87 in onMessageEvent reads the cached result, so it sees this one. For status 1 the row
     * is hidden here; the 87 handler then calls showExpireTime again and posts event 36.
     */
    @Override
    public void showStorage(StorageResult result) {
        showExpireTime(result);
        AppState.getInstance().setStorageResultValue(result);
        if (result.getStatus() == 1) {
            EventBus.getDefault().post(new EventMessage(87));
        }
    }

    /**
     * Required by StorageView2; this screen does nothing here.
     */
    @Override
    public void hideStorage() {

    }

    /**
     * Reads the result that showStorage cached, so it relies on one having been stored. Only
     * status 0 opens ArrearsDialog, showing that result's tip text. The listener is attached after
     * show and logs trackRenewTap each time the dialog invokes it.
     */
    private void showRenewDialog() {
        StorageResult status = AppState.getInstance().getStorageResult();
        if (status.getStatus() == 0) {
            ArrearsDialog dialog = new ArrearsDialog
                    .Builder(getActivity())
                    .content(status.getTip())
                    .build();
            dialog.show();
            dialog.setListener(() -> {
                trackRenewTap();
            });
        }
    }

    /**
     * Receives every tile tap through the binding class. A tap is dropped when ClickUtils reports
     * a fast click for its view id. Each category tile passes its own fixed numeric code, and the
     * same code goes to LocalFileActivity in checkMode or to FileListActivity otherwise. The renew
     * text opens the renew dialog, and the search bar opens SearchActivity.
     */
    @OnClick({R.id.file_search_layout, R.id.file_call_layout, R.id.file_live_layout,
            R.id.file_screen_layout, R.id.file_picture_layout, R.id.file_video_layout, R.id.file_scan_layout, R.id.file_other_layout, R.id.file_web_layout, R.id.file_open_renew, R.id.file_photo_layout, R.id.file_short_video_layout, R.id.file_commerce_layout})
    public void onItemClick(View view) {
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.file_search_layout:
                SearchActivity.start(mContext);
                break;
            case R.id.file_call_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 12);
                } else {
                    FileListActivity.launch(mContext, 12);
                }
                break;
            case R.id.file_live_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 11);
                } else {
                    FileListActivity.launch(mContext, 11);
                }
                break;
            case R.id.file_scan_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 20);
                } else {
                    FileListActivity.launch(mContext, 20);
                }
                break;
            case R.id.file_screen_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 13);
                } else {
                    FileListActivity.launch(mContext, 13);
                }
                break;
            case R.id.file_video_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 14);
                } else {
                    FileListActivity.launch(mContext, 14);
                }
                break;
            case R.id.file_web_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 26);
                } else {
                    FileListActivity.launch(mContext, 26);
                }
                break;
            case R.id.file_picture_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 15);
                } else {
                    FileListActivity.launch(mContext, 15);
                }
                break;
            case R.id.file_commerce_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 29);
                } else {
                    FileListActivity.launch(mContext, 29);
                }
                break;
            case R.id.file_other_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 25);
                } else {
                    FileListActivity.launch(mContext, 25);
                }
                break;
            case R.id.file_short_video_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 28);
                } else {
                    FileListActivity.launch(mContext, 28);
                }
                break;
            case R.id.file_photo_layout:
                if (checkMode) {
                    LocalFileActivity.Companion.start(mContext, 27);
                } else {
                    FileListActivity.launch(mContext, 27);
                }
                break;
            case R.id.file_open_renew:
                showRenewDialog();
                break;
        }
    }

    /**
     * EventBus delivers these on the main thread, so the handlers can update views directly. Event
     * types that are not listed fall to default and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        switch (event.getEventType()) {
            case 50:
                boolean isVideo = event.isVideoUp();
                AppLog.info("isVideo==" + isVideo);
                // When isVideoUp is true, the labels are only redrawn from the cache. Otherwise
                // loadUserInfo runs after 2000 ms, and onDestroy removes that pending runnable so
                // it cannot run once the fragment is gone.
                if (isVideo) {
                    showFileCounts();
                } else {
                    // reload the user info a little later
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadUserInfo();
                        }
                    }, 2000L);
                }
                break;
            case 13:
            case 14:
                showFileCounts();
                loadExpireInfo();
                break;
            // Event 87 is posted by showStorage in this class. It redraws the row from the cached
            // result and then posts event 36 for other subscribers.
            case 87:
                StorageResult res = AppState.getInstance().getStorageResult();
                showExpireTime(res);
                EventBus.getDefault().post(new EventMessage(36));
                break;
            case 86:
                loadExpireInfo();
                break;
            default:
                break;
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_file_sort;
    }

    /**
     * Only repairs mContext, falling back to the host activity when it is null; data loading
     * happens in init.
     */
    @Override
    protected void lazyLoad() {
        AppLog.info("FileSort,mContext==" + mContext);
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    /**
     * Registers with EventBus, draws the counts from the cached user at once, then requests fresh
     * user and expiry data. onDestroy undoes the registration.
     */
    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        showFileCounts();
        loadUserInfo();
        loadExpireInfo();
    }

    /**
     * Unregisters before super and clears every pending handler message, so neither an event nor
     * the delayed reload reaches this fragment afterwards.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * These StorageView2 callbacks are left empty; this screen shows no loading dialog or toast.
     */
    @Override
    public void showLoadingDialog(String text) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void showToast(String msg) {

    }
}
