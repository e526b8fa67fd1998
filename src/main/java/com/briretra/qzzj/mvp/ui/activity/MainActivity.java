/*
 * Hosts the app's four-tab main screen and coordinates evidence capture: audio, screen recording,
 * screenshots, incoming-call recording and file import. Tab clicks, EventBus messages,
 * notification-button broadcasts, phone-state callbacks and activity results all write to a few
 * shared fields (obtainType, callRecording, shotLong, importPath/importType, filePath) and to
 * AppState, whose request code tells later handlers whether audio (1002) or screen (1003) capture
 * is running. Most capture requests first go through MobileCheckActivity. A numeric time later
 * passed to showMessage then dispatches on obtainType to the real start call. Finished recordings
 * arrive as events and become saved FileItem rows shown in DialogActivity, while presenter
 * callbacks cache configuration, drive version prompts and set the coin balance that outgoing-call
 * timing deducts from.
 */
package com.briretra.qzzj.mvp.ui.activity;

import com.trello.rxlifecycle3.LifecycleTransformer;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.AskDialog;
import app.dialog.AskPwdDialog;
import app.dialog.CertificateChargeDialog;
import app.dialog.UploadProgressDialog;
import app.dialog.VersionUpdateDialog;

import app.ad.InterstitialAdLoader;
import app.capture.AppState;
import app.contract.BatchView;
import app.contract.MultiActionPresenter;
import app.permission.PermissionUtils;
import app.presenter.MainPresenterImpl;
import app.ui.PasswordInputPopup;
import app.util.ActivityStack;
import app.util.AppInitHelper;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.FloatRecordHelper;
import app.util.FloatStateManager;
import app.util.Prefs;
import app.util.SecurityCheck;
import app.util.StringUtils;
import app.util.ToastUtils;
import app.util.VideoThumbnailUtils;

import ads.AdManager;
import ads.Analytics;
import ads.CallRecordManager;
import ads.FloatViewController;
import ads.KeyboardHeightHelper;
import ads.LockPwdHelper;

import clicks.ClickUtils;

import com.briretra.advert.base.BaseAdFragment;
import com.briretra.qzzj.R;
import com.briretra.qzzj.app.MyApplication;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.RecordCompleteEvent;
import com.briretra.qzzj.bean.Version;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.bottomtab.TabRootBean;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.pay.Currency;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.adapter.MainFragmentAdapter;
import com.briretra.qzzj.mvp.ui.fragment.FilesTagFragment;
import com.briretra.qzzj.mvp.ui.fragment.HomeFragment;
import com.briretra.qzzj.mvp.ui.fragment.LawFirmFragment;
import com.briretra.qzzj.mvp.ui.fragment.MineFragment;
import com.briretra.qzzj.receiver.ButtonBroadcastReceiver;
import com.briretra.qzzj.receiver.HomeWatcherReceiver;
import com.briretra.qzzj.service.FloatService;
import com.briretra.qzzj.service.MediaProjectService13;
import com.briretra.qzzj.service.MediaProjectService14;
import com.briretra.qzzj.service.RecordService;
import com.briretra.qzzj.service.RecordVideoService;
import com.briretra.qzzj.service.ScreenshotService;
import com.briretra.qzzj.utils.netstate.NetStateUtils;
import com.briretra.qzzj.widget.MyNavigationBar;
import com.briretra.qzzj.widget.NoScrollViewPager;
import com.briretra.qzzj.widget.ViewPagerScroller;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ad.listener.BannerListener;

import app.context.AppContext;

import notification.NotificationHelper;

import app.sign.SignUtil;

import app.config.AppConstants;


import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MvpBaseActivity<BatchView, MultiActionPresenter> implements ViewPager.OnPageChangeListener,BatchView {

    private KeyboardHeightHelper keyboardObserver;

    private String filePath;
    /**
     * Registered in onResume only when READ_PHONE_STATE is granted, and set to LISTEN_NONE in
     * onDestroy; it reads and writes the call flags below.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListenerCompat();
    /**
     * 12 hours (12 × 60 × 60 × 1000 = 43,200,000 ms): the least gap between two optional update
     * dialogs in handleVersionUpdate.
     */
    private final long showIntervalMs = 12 * 60 * 60 * 1000L;
    /**
     * 48 hours (172,800,000 ms), added to the current time as the stop time of every FileItem this
     * activity saves.
     */
    private final long twoDaysMs = 2 * 24 * 60 * 60 * 1000L;
    /**
     * 3 minutes (180,000 ms), the same span onFilesClick writes as a literal when it throttles its
     * broadcast.
     */
    private final long refreshIntervalMs = 180000L;
    /**
     * Set by the first back press on the home tab and cleared by a background thread 2 seconds
     * later; a second press while it is true exits the app.
     */
    private boolean backPressedOnce = false;
    private FileItem pendingFile; // 记录正在上传的文件
    @BindView(R.id.main_root_layout)
    RelativeLayout mRootLayout;
    @BindView(R.id.main_bottom_layout)
    MyNavigationBar mMyNavigationBar;
    @BindView(R.id.main_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.main_key_account_layout)
    FrameLayout mKeyAccountLayout;
    @BindView(R.id.main_key_account_close)
    ImageView mKeyAccountClose;
    private UploadProgressDialog uploadDialog;
    private AskPwdDialog passwordDialog;
    private List fragments;
    private MainFragmentAdapter pagerAdapter;
    private HomeFragment homeFragment;
    private FilesTagFragment filesTagFragment;
    private LawFirmFragment lawFirmFragment;
    private MineFragment mineFragment;
    private MainPresenterImpl presenter;
    private boolean isCallOut = false;
    private boolean callAnswered = false;
    private String targetNum;
    /**
     * Seconds counter for outgoing-call billing. stopTiming resets it to -18, so billing starts
     * that many ticks before zero: the first deduction in timerTask comes at 60, about 77 seconds
     * after startTiming.
     */
    private int timerSeconds = -18;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private AskDialog exitDialog;

    /**
     * Opens DialogActivity with the file and an action type in the bundle. For types 15 and 13 the
     * screenshot flag that startScreenshotService clears is turned back on one second later.
     */
    private void openFileDialog(FileItem fileItem, int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_bean", fileItem);
        bundle.putInt("act_type", type);
        gotoActivity(DialogActivity.class, false, bundle);
        if (type == 15 || type == 13) {
            mainHandler.postDelayed(() -> resumeScreenshotFlag(), 1000);
        }
    }

    private static void resumeScreenshotFlag() {
        AppState.getInstance().setScreenshotFlag(true);
    }

    /**
     * Runs on each click of the files tab. On the first install with no lock type set, it offers
     * password setup once, because the first-install flag is cleared straight after. A non-VIP
     * user with a lock type always gets the password popup, so the tab stays gated until
     * onVerified marks the user VIP.
     */
    private void checkPasswordSetup() {
        boolean first = AppState.getInstance().isFirstInstall(this);
        AppLog.info("是否第一次2：" + first);
        int pwdType = new LockPwdHelper().getLockType();
        boolean isVip = AppState.getInstance().isVip();
        if (first && pwdType == 0) {
            showPasswordDialog();
            AppState.getInstance().setFirstInstall(this, false);
        }
        if (!isVip && pwdType != 0) {
            showRechargeDialog(pwdType);
        }
    }

    private void showPasswordDialog() {
        // The dialog is built once and reused; its listener is set again after every show.
        if (passwordDialog == null) {
            passwordDialog = new AskPwdDialog.Builder(this)
                    .setTitle("设置密码")
                    .setContent("设置密码，保护存证安全")
                    .setSureText("前往设置")
                    .create();
        }
        passwordDialog.show(getResources().getDimensionPixelSize(R.dimen.dp_250));
        passwordDialog.setListener(
                new AskPwdDialog.AskPwdListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onConfirm() {
                        LockTypeActivity.Companion.start(MainActivity.this);
                    }
                });
    }

    /**
     * The popup gates the files tab. Cancel or dismiss without verification sends the pager back
     * to tab 0, while verification sets VIP for the rest of this activity's life (onDestroy clears
     * it).
     */
    private void showRechargeDialog(int pwdType) {
        PasswordInputPopup popup = new PasswordInputPopup.Builder(this)
                .setPwdType(pwdType)
                .build();
        popup.showBottom(mRootLayout);
        // restoreTab also arms keyboardShown, so the next keyboard that appears outside tab 2 is
        // hidden by the keyboard listener.
        popup.setOnDismissListener(() -> restoreTab());
        popup.setListener(new PasswordInputPopup.Listener() {
            @Override
            public void onCancel() {
                mViewPager.setCurrentItem(0, false);
            }

            @Override
            public void onVerified() {
                AppState.getInstance().setVip(true);
            }
        });
    }

    /**
     * Chooses the update prompt from the server flag. Flag "N" shows only the login tip. Flag "A"
     * shows a forced update dialog every time. Any other flag shows an optional dialog at most
     * once per showIntervalMs and stores the show time in Prefs. Only this last path goes on to
     * set the AppState recording flag and the home red point.
     */
    private void handleVersionUpdate(Version version) {
        if (version == null) return;
        String flag = version.getUpdate_flag();
        if (flag.equals("N")) {
            if (homeFragment != null) {
                homeFragment.showLoginTip();
            }
            return;
        }
        if (flag.equals("A")) {
            showUpdateDialog(version, true);
            return;
        }
        // With no stored time the default 0 makes the gap huge, so the first optional prompt
        // always shows.
        long lastShowTime = (Long) Prefs.get("show_time", 0L);
        if (System.currentTimeMillis() - lastShowTime >= showIntervalMs) {
            showUpdateDialog(version, false);
            Prefs.put("show_time", System.currentTimeMillis());
        } else {
            if (homeFragment != null) {
                homeFragment.showLoginTip();
            }
        }
        AppState.getInstance().setRecording(true);
        if (homeFragment != null) {
            homeFragment.showRedPoint();
        }
    }

    /**
     * Builds the dialog from the Version fields and forbids outside taps. Closing it shows the
     * home login tip, the same end state as the no-dialog paths.
     */
    private void showUpdateDialog(Version version, boolean forceUpdate) {
        VersionUpdateDialog dialog = new VersionUpdateDialog.Builder(this)
                .setContent(version.getChange_log())
                .setDownloadUrl(version.getUrl())
                .setForceUpdate(forceUpdate)
                .setVersionNum(version.getVersion_str())
                .build();
        dialog.setOutsideCancelable(false);
        dialog.show();
        dialog.setListener(new VersionUpdateDialog.CloseListener() {
            @Override
            public void onClose() {
                if (homeFragment != null) {
                    homeFragment.showLoginTip();
                }
            }
        });
    }

    /**
     * Mirrors the pager's selected position, updated in onPageSelected; back handling, keyboard
     * handling and analytics read it.
     */
    private int tabIndex = 0;
    /**
     * Time of the last files-tab broadcast, used to throttle it to once per 3 minutes.
     */
    private long lastPromptTime = 0L;
    /**
     * One-shot flag set by restoreTab and cleared once the keyboard listener has hidden the soft
     * input.
     */
    private boolean keyboardShown = false;
    /**
     * True when recording was started by an answered incoming call. It makes startRecording skip
     * MobileCheckActivity and is passed to RecordService as record_type.
     */
    private boolean callRecording = false;
    private boolean pendingFlag = false;

    /**
     * Fragment order fixes the tab indices used across the class: 0 home, 1 files, 2 law firm, 3
     * mine. The offscreen limit equals the fragment count, so all four stay alive and the fragment
     * fields can be called at any time.
     */
    private void initTabs() {
        fragments = new ArrayList();
        homeFragment = HomeFragment.newInstance();
        fragments.add(homeFragment);
        filesTagFragment = FilesTagFragment.newInstance();
        fragments.add(filesTagFragment);
        lawFirmFragment = LawFirmFragment.newInstance();
        fragments.add(lawFirmFragment);
        mineFragment = MineFragment.newInstance();
        fragments.add(mineFragment);
        pagerAdapter = new MainFragmentAdapter(getSupportFragmentManager(), fragments);
        // The custom scroller is injected before the adapter is set, so every page change uses it.
        new ViewPagerScroller(this).injectIntoViewPager(mViewPager);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
        isOpenBar = false;
        setStatusBar(R.color.color_bg_0C7FFD);
        mMyNavigationBar.setOnTagClickListener(new MyNavigationBar.OnTagClickListener() {
            @Override
            public void onFilesClick() {
                // Captured before switching because the pager change updates tabIndex through
                // onPageSelected. Without it, the refresh below could not tell a tab change from a
                // repeated click.
                int previousTab = tabIndex;
                mViewPager.setCurrentItem(1, false);
                long time = System.currentTimeMillis();
                // Throttle: for example, clicks at t=0 and t=100 s post one event, and a click at
                // t=200 s posts again, since 200 s is at least 180 s.
                if (time - lastPromptTime >= 180000L) {
                    EventBus.getDefault().post(new EventMessage(50));
                    lastPromptTime = time;
                }
                checkPasswordSetup();
                if (previousTab != 1 && filesTagFragment != null) {
                    filesTagFragment.refreshSortFiles();
                }
                // showAd turns false once a tab-triggered interstitial reports it was shown, so
                // this ad appears at most once per activity instance.
                if (showAd) {
                    loadAd(true, "145");
                }
            }

            @Override
            public void onHomeClick() {
                mViewPager.setCurrentItem(0, false);
            }

            @Override
            public void onLawFirmClick() {
                mViewPager.setCurrentItem(2, false);
            }

            @Override
            public void onMineClick() {
                switchToMine();
            }
        });
    }

    // 每到整秒执行一次，每满 60 秒扣一次金币
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Schedules the next run for the next whole second of uptime before doing any work.
            // For example, now=12,345 ms gives next=13,000 ms, so ticks stay on the second and do
            // not drift with run time.
            long now = SystemClock.uptimeMillis();
            long next = now + (1000 - now % 1000);
            mainHandler.postAtTime(this, next);
            timerSeconds++;
            AppLog.info("计时：" + timerSeconds);
            // Deducts every 60 ticks after zero. The counter starts at -18, so it never hits a
            // negative multiple of 60 and the first deduction is at 60, then 120, and so on.
            if (timerSeconds % 60 == 0 && timerSeconds != 0) {
                switch (deductCoin()) {
                    case 1:
                        AppLog.info("余额十分充足");
                        break;
                    case 2:
                        AppLog.info("余额最后一次了");
                        showLastCoinToast();
                        break;
                    case 3:
                        // With no balance left the call is ended and the timer is removed, which
                        // also resets the counter.
                        endCall();
                        AppLog.info("余额不足了");
                        stopTiming();
                        break;
                }
                AppLog.info("检查开始===========："
                        + timerSeconds
                        + "\n余额数量是："
                        + AppState.getInstance().getVolume()
                        + "\n检查完毕===========");
            }
        }
    };

    /**
     * Re-reads the float switch from AppState into floatEnabled. The notification handler checks
     * floatEnabled before stopping the floating recorder, and the float service starts only when
     * the switch is on.
     */
    private void resumeFloat() {
        floatEnabled = AppState.getInstance().isActivitySwitch();
        AppLog.info("resume-isSkyOn=" + floatEnabled);
        if (floatEnabled) {
            FloatService.start(this);
        }
    }

    /**
     * Posting rather than scheduling runs timerTask at once, which moves the counter from -18 to
     * -17; after that it reschedules itself on whole seconds.
     */
    private void startTiming() {
        AppLog.info("开始计时=============,当前金币数量" + AppState.getInstance().getVolume());
        mainHandler.post(timerTask);
    }

    private void showLastCoinToast() {
        ToastUtils.showToastDuration(getString(R.string.coin_pay_last_one_toast), 8000);
    }

    /**
     * Read by startScreenshotService as the shot_type extra; set from events 57 and 73/74.
     */
    private boolean shotLong = false;
    private boolean initialized = true;

    /**
     * Refuses audio capture while the request code is 1003. If permissions are still needed, it
     * opens the permission screen with request 1010, and the grant comes back as event 73/74 with
     * perType 1010. A user-started recording goes through MobileCheckActivity type 1. A
     * call-triggered recording starts at once.
     */
    private void startRecording() {
        if (AppState.getInstance().getRequestCode() == 1003) {
            ToastUtils.showToastText("录屏过程中不能进行录音取证");
            return;
        }
        if (PermissionUtils.checkPermissionsForRequest(this, 1010)) {
            PermissionDialogActivity.launchInNewTask(
                    this,
                    "录制音频需要的权限",
                    "录音需要的核心权限（拒绝将会无法工作）",
                    1010
            );
            FloatStateManager.getInstance().collapse();
        } else if (!callRecording) {
            FloatStateManager.getInstance().collapse();
            MobileCheckActivity.Companion.start(this, 1);
        } else {
            startAudioRecord();
        }
    }

    /**
     * Starts the screenshot service in the foreground and sends the task to the background so the
     * capture does not show this screen. The screenshot flag is cleared here, and openFileDialog
     * turns it back on after saving.
     */
    private void startScreenshotService() {
        Intent serviceIntent = new Intent(this, ScreenshotService.class);
        serviceIntent.putExtra("shot_type", shotLong);
        ContextCompat.startForegroundService(this, serviceIntent);
        moveTaskToBack(true);
        AppState.getInstance().setScreenshotFlag(false);
    }

    /**
     * Attaches the shared preview ImageView from AppState to the float controller; it does nothing
     * when no preview view is set.
     */
    private void showFloatView() {
        ImageView chatIcon = AppState.getInstance().getPreviewImage();
        if (chatIcon != null) {
            chatIcon.setVisibility(View.VISIBLE);
            FloatViewController.getInstance().attach(chatIcon);
        }
    }

    /**
     * Removing the callback and resetting to -18 lets the next startTiming bill from the same
     * starting offset.
     */
    private void stopTiming() {
        AppLog.info("结束计时=============");
        mainHandler.removeCallbacks(timerTask);
        timerSeconds = -18;
    }

    /**
     * Stopping the service also resets the request code to 1001, so later notification clicks no
     * longer match the 1002 or 1003 branches.
     */
    private void stopRecordService() {
        stopService(new Intent(this, RecordService.class));
        AppState.getInstance().setRequestCode(1001);
    }

    private void stopScreenRecord() {
        if (AppContext.getInstance().isRecording()) {
            RecordVideoService.stopScreenRecord();
        }
    }

    private void hideFloatView() {
        ImageView chatIcon = AppState.getInstance().getPreviewImage();
        if (chatIcon != null) {
            chatIcon.setVisibility(View.GONE);
            FloatViewController.getInstance().detach(chatIcon);
        }
    }

    /**
     * One notification button drives three states: start when idle, pause while recording, resume
     * while paused.
     */
    private void toggleScreenRecord() {
        if (AppContext.getInstance().isRecording()) {
            if (AppContext.getInstance().isPaused()) {
                RecordVideoService.resumeScreenRecord();
            } else {
                RecordVideoService.pauseScreenRecord();
            }
        } else {
            RecordVideoService.startScreenRecord();
        }
    }

    /**
     * Needs the projection set by startMediaProjection; without it the capture is refused with a
     * toast.
     */
    private void startScreenshot() {
        if (mediaProjection == null) {
            ToastUtils.showToastText("打开失败，没有对应权限");
            return;
        }
        startScreenshotService();
    }

    private MediaProjection mediaProjection = null;
    private MediaProjectionManager projectionManager = null;

    private boolean dialogShowing = false;

    /**
     * dialogShowing keeps a second call from stacking another dialog until the first is dismissed.
     * Showing the dialog also records, per user id, that the exchange notice was shown.
     */
    public void showCouponDialog(List items) {
        if (dialogShowing) return;
        dialogShowing = true;
        CertificateChargeDialog dialog = new CertificateChargeDialog.Builder(this)
                .setItems(items)
                .create();
        dialog.show();
        dialog.setListener(
                new CertificateChargeDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        dialogShowing = false;
                    }
                });
        User user = AppState.getInstance().getUser();
        if (user != null) {
            AppState.getInstance().markExchangeNoticeShown(user.getId());
        }
    }

    private boolean showAd = true;

    @Override
    public void showItems(List items) {
        AppState.getInstance().setMediaList(items);
    }

    /**
     * Caches the discover config in AppState (ad SDK switch, base URL, launch-ad control, splash
     * ad order) and refreshes the Mine and home fragments. It then chains the channel-data
     * request, so that request goes out only after a config response with result true.
     */
    @Override
    public void onAddSuccess(BaseResponse response) {
        if (response.isResult()) {
            AppState.getInstance().setDiscoverData((DiscoverData) response.getData());
            AppState.getInstance().setCsjSdkInit((((DiscoverData) response.getData()).getCsj_init() == 1));
            AppState.getInstance().setBqBaseUrl(((DiscoverData) response.getData()).getBq_base_url());
            AppState.getInstance().setLoadAd(((DiscoverData) response.getData()).getAds_control().getLaunch());
            AppState.getInstance().saveSplashAdSort(((DiscoverData) response.getData()).getStart_ad_sort());
            if (mineFragment != null) {
                mineFragment.refreshDiscover((DiscoverData) response.getData());
            }
            if (homeFragment != null) {
                homeFragment.refreshServiceInfo();
            }
            requestUpdateInfo();
        }
    }

    @Override
    public void onRemoveSuccess(BaseResponse response) {
        if (response.isResult()) {
            TabRootBean tabRootBean = (TabRootBean) response.getData();
        }
    }

    private int obtainType = 1;

    /**
     * Guarded because registerHomeWatcher may not have run when onDestroy calls this.
     */
    private void unregisterHomeWatcher(Context context) {
        if (homeWatcherReceiver != null) {
            context.unregisterReceiver(homeWatcherReceiver);
        }
    }

    /**
     * Refreshes task status and account info only when arriving from another tab, so repeated
     * clicks on Mine send no extra requests.
     */
    public void switchToMine() {
        if (tabIndex != 3) {
            if (mineFragment != null) {
                mineFragment.refreshTaskStatus();
                mineFragment.requestAccountInfo();
            }
        }
        mViewPager.setCurrentItem(3, false);
    }

    @Override
    public MultiActionPresenter createPresenter() {
        presenter = new MainPresenterImpl(this);
        return presenter;
    }

    @Override
    public BatchView createView() {
        return this;
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return bindToLifecycle();
    }

    /**
     * The 1-second delay postpones any update dialog or login tip. A true result must carry a list
     * whose first element is the Version. A false result falls back to the login tip.
     */
    @Override
    public void onUpdateSuccess(BaseResponse response) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (response.isResult()) {
                    Version version = (Version) ((List) response.getData()).get(0);
                    handleVersionUpdate(version);
                } else {
                    if (homeFragment != null) {
                        homeFragment.showLoginTip();
                    }
                }
            }
        }, 1000L);
    }

    @Override
    public void hideLoadingDialog() {
        dismissDialog();
    }

    /**
     * Asks for POST_NOTIFICATIONS only on Android 13+ and only when it is not yet granted; the
     * outcome is ignored.
     */
    private void requestNotificationPermission() {
        if (!AppInitHelper.isAndroid13()) return;
        if (PermissionUtils.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) return;
        PermissionUtils.requestPermission(this,
                Manifest.permission.POST_NOTIFICATIONS,
                false,
                "通知栏",
                new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onDenied() {
                    }
                });
    }

    /**
     * Setup order matters: EventBus registration comes first so that events posted by the services
     * and requests started below are received, and initTabs runs before the requests because their
     * callbacks touch the fragment fields. MediaProjectService13 runs only below Android 14,
     * matching the stop in onDestroy.
     */
    @Override
    public void initDatas() {
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        EventBus.getDefault().register(this);
        initTabs();
        registerButtonReceiver();
        requestVersionInfo();
        requestChannelInfo();
        resumeFloat();
        requestConfigInfo();
        requestUserPayInfo(false);
        showUploadDialog();
        AppContext.getInstance().init(this);
        initKeyboardListener();
        registerHomeWatcher(this);
        if (!AppInitHelper.isAndroid14()) {
            MediaProjectService13.startService(this);
        }
        updateKeyAccountVisibility();
        requestNotificationPermission();
    }

    /**
     * Runs only when pendingFile is set. It marks the file as not uploaded (state "0"), saves it
     * and posts event 55 so file lists can refresh.
     */
    private void markUploadFailed() {
        if (pendingFile != null) {
            pendingFile.setState("0");
            pendingFile.save();
            ToastUtils.showToastText("文件上传失败，已保存至“我的文件”-->“未存证文件”");
            EventBus.getDefault().post(new EventMessage(55));
        }
    }

    /**
     * Turns the recorded audio path from event 49 into a FileItem of type 15. The name is the text
     * before the first dot ("rec.01.mp3" gives "rec"). The time is the stored server upload time
     * in seconds, and the stop time is 48 hours ahead. filePath is cleared before the dialog
     * opens, so a second call without a new path returns early.
     */
    private void saveRecordFile() {
        if (StringUtils.isEmpty(filePath)) return;

        long now = AppState.getInstance().getLastUploadTime();
        String userId = AppState.getInstance().getUserId();
        File file = new File(filePath);
        String[] nameParts = file.getName().split("\\.");
        FileItem item = new FileItem();
        item.setFilePath(filePath);
        item.setName(nameParts[0]);
        item.setImgUrl(filePath);
        item.setTime("" + DateUtils.millisToSeconds(now));
        item.setSize("" + file.length());
        item.setUserId(userId);
        item.setFileType(15);
        item.setImei(AppState.getInstance().getDeviceId(this));
        item.setSite(AppState.getInstance().getLocationText());
        item.setIs_certified("0");
        item.setStopTime(System.currentTimeMillis() + twoDaysMs);
        item.setState("0");
        item.save();
        EventBus.getDefault().post(new EventMessage(55));
        filePath = "";
        openFileDialog(item, 15);
    }

    /**
     * Collapses the notification shade through reflection on the "statusbar" service's
     * collapsePanels. Any failure is only printed, so the notification action still completes.
     */
    private void collapseStatusBar(Context context) {
        try {
            Object service = context.getSystemService("statusbar");
            Method collapse = service.getClass().getMethod("collapsePanels");
            collapse.invoke(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The upload dialog is built once and not cancellable from outside; cancelling through its
     * listener runs onUploadCancel.
     */
    private void showUploadDialog() {
        if (uploadDialog == null) {
            uploadDialog = new UploadProgressDialog.Builder(this)
                    .setTitle("上传中...")
                    .build();
            uploadDialog.setOutsideCancelable(false);
        }
        uploadDialog.setListener(this::onUploadCancel);
    }

    private void releaseAd() {
        if (adHolder != null) {
            adHolder.release();
            adHolder = null;
        }
    }

    /**
     * Loads an interstitial only when none is held and AppState allows ads. The holder is released
     * on error or close, which lets the next call load again. fromTab makes a shown ad switch off
     * the files-tab ad.
     */
    private void loadAd(boolean fromTab, String adId) {
        if (adHolder == null && AppState.getInstance().isAdEnabled()) {
            adHolder = AdManager.getInstance().loadInterstitial(
                    ActivityStack.getInstance().currentActivity(),
                    adId,
                    new BannerListener() {
                        @Override
                        public void onAdShow(BaseAdFragment fragment) {
                            if (fromTab) {
                                showAd = false;
                            }
                        }

                        @Override
                        public void onAdError() {
                            releaseAd();
                        }

                        @Override
                        public void onAdClose() {
                            releaseAd();
                        }
                    });
        }
    }

    /**
     * Builds a signed request for the user's coin balance; it returns early when no user is logged
     * in. The mobile number is the phone bound in settings if any, else the account mobile. The
     * timestamp is the millisecond clock with its last three digits cut off, i.e. seconds. The
     * sign is computed before site, imei and timestamp are added to the map, so it covers only the
     * four fields above plus the timestamp argument.
     */
    private void requestUserPayInfo(boolean forExport) {
        User user = AppState.getInstance().getUser();
        if (user == null) return;

        String userId = user.getId();
        String boundMobile = AppState.getInstance().getSettingPhone(userId);
        String ts = "" + System.currentTimeMillis();
        AppLog.info("时间1==" + ts);
        String timestamp = ts.substring(0, ts.length() - 3);

        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", user.getId());
        if (StringUtils.isEmpty(boundMobile)) {
            params.put("mobileNo", user.getMobile());
        } else {
            params.put("mobileNo", boundMobile);
        }
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.VERSION);
        params.put("sign", SignUtil.sign(params, timestamp));
        if (forExport) {
            params.put("site", AppState.getInstance().getLocationText());
            params.put("imei", AppState.getInstance().getDeviceId(this));
        }
        params.put("timestamp", timestamp);
        AppLog.info("请求接口参数：" + params.toString());
        getPresenter().getUserCurrency(params);
    }

    // 扣除 10 个金币：1 余额充足，2 最后一次，3 余额不足
    private int deductCoin() {
        // Worked cases: volume 25 leaves 15 and returns 1; volume 10 leaves 0 and returns 2;
        // volume 5 would go to -5, is clamped to 0 and returns 2; volume 0 or below is set to 0
        // and returns 3.
        int volume = AppState.getInstance().getVolume();
        if (volume > 0) {
            int remaining = volume - 10;
            if (remaining <= 0) {
                AppState.getInstance().setVolume("" + 0);
                return 2;
            }
            AppState.getInstance().setVolume("" + remaining);
            return 1;
        } else {
            AppState.getInstance().setVolume("0");
            return 3;
        }
    }

    /**
     * Sends a time-check request; the "photograph" type is added only when obtainType is 12. The
     * numeric time that showMessage handles is what starts the capture chosen by obtainType.
     */
    private void requestPhotoInfo() {
        HashMap<String, String> params = new HashMap<>();
        if (obtainType == 12) {
            params.put("type", "photograph");
        }
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.VERSION);
        getPresenter().checkTime(params);
    }

    /**
     * Turns a finished screen recording into a FileItem of type 13; a name with no dot is kept
     * whole. The topmost activity then decides the rest. The two WebObtain screens get type 26 and
     * the item is only posted as event 78, without saving or a dialog here. WebForensicsActivity
     * uses the AppState frame-rate value as type and label (28, 29 or the default), posts event
     * 78, opens the dialog and saves. Any other screen opens dialog type 13 and saves.
     */
    private void saveScreenshotRecord(
            String path, String flag, int width, int height, String duration) {
        String userId = AppState.getInstance().getUserId();
        File file = new File(path);
        String fullName = file.getName();
        String[] parts = fullName.contains(".") ? file.getName().split("\\.") : null;
        String name = parts != null ? parts[0] : fullName;

        FileItem item = new FileItem();
        item.setFilePath(path);
        item.setName(name);
        item.setScreencapUrl(path);
        item.setTime("" + DateUtils.millisToSeconds(AppState.getInstance().getLastUploadTime()));
        item.setSize("" + file.length());
        item.setUserId(userId);
        item.setFlag(flag);
        item.setUserId(AppState.getInstance().getUserId());
        item.setWidth(String.valueOf(width));
        item.setHeight(String.valueOf(height));
        item.setTime_length(duration);
        item.setFileType(13);
        item.setImei(AppState.getInstance().getDeviceId(this));
        item.setSite(AppState.getInstance().getLocationText());
        item.setIs_certified("0");
        item.setStopTime(System.currentTimeMillis() + twoDaysMs);
        item.setState("0");

        // The top activity name is queried up to three times; each result is compared against a
        // fully qualified class name.
        if (ActivityStack.getTopActivityName(this).equals(WebObtainActivity.class.getName())
                || ActivityStack.getTopActivityName(this).equals(WebObtain2Activity.class.getName())) {
            String newName = item.getName().replace("录屏文件", "网页取证");
            item.setName(newName);
            item.setFileType(26);
            item.setFix("mp4");
            EventMessage m = new EventMessage(78);
            m.setFileItem(item);
            EventBus.getDefault().post(m);
        } else {
            if (ActivityStack.getTopActivityName(this).equals(WebForensicsActivity.class.getName())) {
                int openType = AppState.getInstance().getFrameRate();
                String typeLabel = "网页取证";
                if (openType == 28) {
                    typeLabel = "短视频取证";
                } else if (openType == 29) {
                    typeLabel = "电商取证";
                }
                String replacedName = item.getName().replace("录屏文件", typeLabel);
                item.setName(replacedName);
                item.setFileType(openType);
                item.setFix("mp4");
                EventMessage m = new EventMessage(78);
                m.setFileItem(item);
                EventBus.getDefault().post(m);
                openFileDialog(item, openType);
            } else {
                openFileDialog(item, 13);
            }
            item.save();
            AppLog.debug(item.toString());
            EventBus.getDefault().post(new EventMessage(55));
        }
    }

    /**
     * The key-account banner shows for guests and for users whose major-account flag is not 1. It
     * is checked only in initDatas, so a close click hides it until the activity is recreated.
     */
    private void updateKeyAccountVisibility() {
        User user = AppState.getInstance().getUser();
        if (user == null || user.getIs_major_account() != 1) {
            mKeyAccountLayout.setVisibility(View.VISIBLE);
        } else {
            mKeyAccountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
    }

    /**
     * An empty or non-numeric message means the time check failed. A numeric one is read as epoch
     * seconds, stored in milliseconds as the upload time, and then starts the capture for
     * obtainType. The numbers 1 to 4 match the types given to MobileCheckActivity.start (audio,
     * screen recording, screenshot, import). Any other type is broadcast as event 84 carrying the
     * type.
     */
    @Override
    public void showMessage(String msg) {
        if (StringUtils.isEmpty(msg)) {
            ToastUtils.showToastText("时间校验失败，请重试。");
        } else {
            if (StringUtils.isNumber(msg)) {
                long timestamp = Long.parseLong(msg) * 1000;
                AppState.getInstance().setLastUploadTime(timestamp);
                switch (obtainType) {
                    case 1:
                        startAudioRecord();
                        break;
                    case 2:
                        startScreenRecordInBackground();
                        break;
                    case 3:
                        startMediaProjection();
                        break;
                    case 4:
                        refreshFileTag();
                        break;
                    default:
                        EventMessage eventMessage = new EventMessage(84);
                        eventMessage.setObtainType(obtainType);
                        EventBus.getDefault().post(eventMessage);
                        break;
                }
                String formatted =
                        DateUtils.formatDate(
                                timestamp, new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss"));
                AppLog.info("返回日期：" + formatted);
            } else {
                ToastUtils.showToastText("时间校验失败，请重试。");
            }
        }
    }

    private InterstitialAdLoader adHolder;

    private HomeWatcherReceiver homeWatcherReceiver;

    /**
     * Uses the import path and type stored by onActivityResult; the activity is put into AppState
     * before the files fragment filters.
     */
    private void refreshFileTag() {
        AppState.getInstance().setActivity(this);
        if (filesTagFragment != null) {
            filesTagFragment.filterNotSaved(importPath, importType);
        }
    }

    /**
     * Request code 1002 marks audio capture as active, and the notification handler and later
     * checks branch on it.
     */
    private void startAudioRecord() {
        AppState.getInstance().setRequestCode(1002);
        Intent serviceIntent = new Intent(this, RecordService.class);
        serviceIntent.putExtra("record_type", callRecording);
        ContextCompat.startForegroundService(this, serviceIntent);
    }

    private void startScreenRecordInBackground() {
        RecordVideoService.startScreenRecord();
        FloatStateManager.getInstance().showRecording();
        moveTaskToBack(true);
    }

    /**
     * When projection permission data is stored, a new MediaProjection is created with RESULT_OK
     * and shared through AppState. Without data, the field keeps any earlier projection, and
     * startScreenshot refuses when none exists.
     */
    private void startMediaProjection() {
        Intent projectionData = AppContext.getInstance().getProjectionData();
        if (projectionData != null) {
            projectionManager =
                    (MediaProjectionManager) getSystemService("media_projection");
            mediaProjection =
                    projectionManager.getMediaProjection(Activity.RESULT_OK, projectionData);
            AppState.getInstance().setMediaProjection(mediaProjection);
            startScreenshot();
        } else {
            startScreenshot();
        }
    }

    /**
     * Listens for CLOSE_SYSTEM_DIALOGS. On Android 14+ the receiver is registered as not exported,
     * as that platform requires a flag.
     */
    private void registerHomeWatcher(Context context) {
        homeWatcherReceiver = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        if (AppInitHelper.isAndroid14()) {
            context.registerReceiver(homeWatcherReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(homeWatcherReceiver, filter);
        }
    }

    private ButtonBroadcastReceiver buttonReceiver;

    /**
     * Notification buttons broadcast this action. handleButtonAction receives them, and onDestroy
     * unregisters the receiver.
     */
    private void registerButtonReceiver() {
        buttonReceiver = new ButtonBroadcastReceiver(this::handleButtonAction);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.notification.intent.action.ButtonClick");
        if (AppInitHelper.isAndroid14()) {
            registerReceiver(buttonReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(buttonReceiver, filter);
        }
    }

    private void requestConfigInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.VERSION);
        getPresenter().getDiscoverConfig(params);
    }

    private void requestChannelInfo() {
        String channel = AppState.getInstance().getChannel(this);
        String recommender = AppState.getInstance().getGeneralizeId();
        HashMap<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(recommender)) {
            params.put("rec", recommender);
        }
        params.put("channel", channel);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.VERSION);
        getPresenter().sendChannel(params);
    }

    private void requestUpdateInfo() {
        String channel = AppState.getInstance().getChannel(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.VERSION);
        getPresenter().getChannelData(params);
    }

    private void requestVersionInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("build", "" + AppInitHelper.getVersionCode());
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.VERSION);
        getPresenter().checkVersion(params);
    }

    /**
     * After an outgoing call ends, an answered call stops billing, saves the record with status 1,
     * raises the user's call-record count and posts event 50. An unanswered call is saved with
     * status 3 and nothing else changes.
     */
    private void saveCallRecord() {
        if (callAnswered) {
            stopTiming();
            CallRecordManager.getInstance().saveRecord(this, targetNum, 1);
            ToastUtils.showToastText("录音已保存，15分钟后可在“我的文件-通话录音文件”中查看");
            User user = AppState.getInstance().getUser();
            if (user != null) {
                user.setCallrecord_num(user.getCallrecord_num() + 1);
            }
            EventBus.getDefault().post(new EventMessage(50));
        } else {
            CallRecordManager.getInstance().saveRecord(this, targetNum, 3);
        }
    }

    /**
     * Sends a per-tab analytics event for a key-account banner click; positions outside 0 to 3
     * send nothing.
     */
    private void reportFloatClick() {
        switch (tabIndex) {
            case 0:
                Analytics.onEvent(this, "sy_dkhxfk", "首页_大客户悬浮框");
                break;
            case 1:
                Analytics.onEvent(this, "wdwj_dkhxfk", "我的文件_大客户悬浮框");
                break;
            case 2:
                Analytics.onEvent(this, "lshz_dkhxfk", "律所合作_大客户悬浮框");
                break;
            case 3:
                Analytics.onEvent(this, "wd__dkhxfk", "我的_大客户悬浮框");
                break;
        }
    }

    /**
     * On the law-firm tab (2), the keyboard hides the bottom bar and the fragment's submit area,
     * and restores both when it closes. On other tabs, a keyboard shown while keyboardShown is
     * armed is hidden after 500 ms and the flag is cleared.
     */
    private void initKeyboardListener() {
        keyboardObserver = new KeyboardHeightHelper(this);
        keyboardObserver.addLayoutListener();
        keyboardObserver.setListener(
                new KeyboardHeightHelper.KeyboardListener() {
                    @Override
                    public void onKeyboardShown(int height) {
                        AppLog.info("软键盘显示：" + height);
                        if (tabIndex == 2) {
                            if (mMyNavigationBar.getVisibility() == View.VISIBLE) {
                                mMyNavigationBar.setVisibility(View.GONE);
                            }
                            if (lawFirmFragment != null) {
                                lawFirmFragment.hideSubmitLayout();
                            }
                        } else {
                            if (keyboardShown) {
                                mRootLayout.postDelayed(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                hideSoftInput();
                                                keyboardShown = false;
                                            }
                                        },
                                        500);
                            }
                        }
                    }

                    @Override
                    public void onKeyboardHidden(int height) {
                        AppLog.info("软键盘关闭：" + height);
                        if (tabIndex == 2) {
                            if (mMyNavigationBar.getVisibility() == View.GONE) {
                                mMyNavigationBar.setVisibility(View.VISIBLE);
                            }
                            if (lawFirmFragment != null) {
                                lawFirmFragment.showSubmitLayoutDelayed();
                            }
                        }
                    }
                });
    }

    /**
     * Shown when back is pressed during a recording. Confirm stops the record service and exits.
     * Cancel opens the home screen, leaving recording running.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog =
                    new AskDialog.AskDialogBuilder(this)
                            .setTitle("温馨提示")
                            .setMessage("目前您正在录音中，是否退出程序？")
                            .setCancelText("不，只返回桌面")
                            .setSureText("直接退出")
                            .build();
        }
        exitDialog.setListener(
                new AskDialog.AskDialogListener() {
                    @Override
                    public void onConfirm() {
                        stopRecordService();
                        BaseApp.exit();
                    }

                    @Override
                    public void onCancel() {
                        Intent intent = new Intent("android.intent.action.MAIN");
                        // 0x04000000 is Intent.FLAG_ACTIVITY_CLEAR_TOP.
                        intent.setFlags(0x04000000);
                        intent.addCategory("android.intent.category.HOME");
                        startActivity(intent);
                    }
                });
        exitDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both import paths store importPath and importType and then pass through
        // MobileCheckActivity type 4, which leads to refreshFileTag. Cancelled results are
        // ignored.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 188:
                // Request 188 takes only the first selected media item and its picture type.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                LocalMedia media = selectList.get(0);
                importPath = media.getPath();
                importType = media.getPictureType();
                AppLog.info("导入类型路径：" + importPath + ",类型：" + importType);
                MobileCheckActivity.Companion.start(this, 4);
                break;
            case 2222:
                // Request 2222 takes the first returned path and marks it with the generic type
                // "fother" when the file exists.
                List<String> paths = data.getStringArrayListExtra("paths");
                if (paths != null && paths.size() > 0) {
                    String path = paths.get(0);
                    if (path != null) {
                        AppLog.info("路径：" + path);
                        File file = new File(path);
                        if (file.exists()) {
                            importPath = file.getAbsolutePath();
                            importType = "fother";
                            AppLog.info("导入类型路径：" + importPath + ",类型：" + importType);
                            MobileCheckActivity.Companion.start(this, 4);
                        } else {
                            ToastUtils.showToastText("文件不存在！");
                        }
                    } else {
                        ToastUtils.showToastText("文件不存在！");
                    }
                } else {
                    ToastUtils.showToastText("文件选择出错！");
                }
                break;
        }
    }

    private String importPath;

    /**
     * Cancelling the upload clears the presenter's cache and then marks the pending file as
     * failed.
     */
    private void onUploadCancel() {
        if (presenter != null) {
            presenter.clearCache();
        }
        markUploadFailed();
    }

    private String importType;

    /**
     * Off the home tab, back only returns to tab 0. On the home tab with no recording, two presses
     * within 2 seconds exit the app. While recording, the exit dialog is shown instead.
     */
    @Override
    public void onBackPressed() {
        if (tabIndex == 0) {
            if (backPressedOnce) {
                BaseApp.exit();
                super.onBackPressed();
            } else {
                if (RecordService.mCurrentState == RecordService.RECORD_STATE_STOP) {
                    backPressedOnce = true;
                    ToastUtils.showToastText("再按一次将退出取证专家");
                    // A plain thread sleeps for the 2-second window and then clears
                    // backPressedOnce.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(2000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            backPressedOnce = false;
                        }
                    }.start();
                } else {
                    showExitDialog();
                }
            }
        } else {
            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Handles notification buttons: 1 toggles, 2 and 3 stop, and each first passes a per-button
     * fast-click check. For audio (1002), toggling and button 2 post events 8 and 7, while button
     * 3 stops the service directly. For screen capture (1003), both stop buttons stop the
     * recording. Stop buttons also bring the app forward, collapse the shade and cancel the
     * notification.
     */
    private void handleButtonAction(Context context, Intent intent) {
        String action = intent.getAction();
        int requestCode = AppState.getInstance().getRequestCode();
        if (action.equals("com.notification.intent.action.ButtonClick")) {
            int buttonId = intent.getIntExtra("ButtonId", 0);
            if (ClickUtils.isFastClick(buttonId)) return;

            switch (buttonId) {
                case 3:
                    bringAppToFront();
                    if (requestCode == 1002) {
                        stopRecordService();
                        if (floatEnabled) {
                            FloatRecordHelper.getInstance().stop();
                        }
                    } else if (requestCode == 1003) {
                        stopScreenRecord();
                    }
                    collapseStatusBar(context);
                    NotificationHelper.getInstance().cancel();
                    break;
                case 1:
                    if (requestCode == 1002) {
                        AppLog.info("点击播放/暂停按钮");
                        EventBus.getDefault().post(new EventMessage(8));
                    } else if (requestCode == 1003) {
                        toggleScreenRecord();
                    }
                    break;
                case 2:
                    bringAppToFront();
                    if (requestCode == 1002) {
                        EventBus.getDefault().post(new EventMessage(7));
                        if (floatEnabled) {
                            FloatRecordHelper.getInstance().stop();
                        }
                    } else if (requestCode == 1003) {
                        stopScreenRecord();
                    }
                    collapseStatusBar(context);
                    NotificationHelper.getInstance().cancel();
                    break;
            }
        }
    }

    /**
     * Only acts when the app is in the background. It sends a PendingIntent for the launcher
     * intent with FLAG_ACTIVITY_NEW_TASK (0x10000000), falling back to an empty intent when the
     * package has no launch intent.
     */
    private void bringAppToFront() {
        try {
            if (AppInitHelper.isBackground(this)) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                if (launchIntent == null) {
                    launchIntent = new Intent();
                }
                launchIntent.setFlags(0x10000000);
                launchIntent.setAction("android.intent.action.VIEW");
                PendingIntent pending =
                        PendingIntent.getActivity(
                                this, 0, launchIntent, PendingIntent.FLAG_MUTABLE);
                pending.send();
            }
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cached by resumeFloat; the notification handler uses it to decide whether the floating
     * recorder must be stopped too.
     */
    private boolean floatEnabled;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void showToast(String msg) {
    }

    /**
     * Undoes what initDatas and onResume set up: EventBus, receivers, the phone listener, the
     * keyboard listener and pre-Android-14 projection service. It also stops capture services,
     * clears VIP and the shared projection, and removes every pending handler post, including the
     * billing timer.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (buttonReceiver != null) {
            unregisterReceiver(buttonReceiver);
        }
        FloatService.stop(this);
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterHomeWatcher(this);
        RecordVideoService.stopRecordingService();
        stopRecordService();
        AppState.getInstance().clearViews();
        MyApplication.isCallOut = false;
        stopTiming();
        AppLog.info("Main结束");
        AppState.getInstance().setMediaProjection(null);
        AppState.getInstance().setVip(false);
        if (keyboardObserver != null) {
            keyboardObserver.removeLayoutListener();
        }
        if (!AppInitHelper.isAndroid14()) {
            MediaProjectService13.stopService(this);
        }
        mainHandler.removeCallbacksAndMessages(null);
        releaseAd();
        super.onDestroy();
    }

    /**
     * Non-VIP users are sent back to tab 0 when the password popup closes; keyboardShown is armed
     * either way.
     */
    private void restoreTab() {
        if (!AppState.getInstance().isVip()) {
            mViewPager.setCurrentItem(0, false);
        }
        keyboardShown = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        // Dispatches on the event type. Several cases only set a shared field (obtainType,
        // shotLong, targetNum) before starting the next step, because the later step reads that
        // field.
        int event2 = event.getEventType();
        AppLog.info("=====Main接收到Eventbus===" + event2);
        switch (event2) {
            case 19:
                // Event 19 is a user-started recording, so the call flag is cleared and
                // startRecording takes the MobileCheckActivity path.
                callRecording = false;
                startRecording();
                break;
            case 20:
            case 26:
                stopRecordService();
                break;
            case 23:
                ActivityStack.getInstance().finishAll();
                break;
            case 24:
                FloatStateManager.getInstance().collapse();
                FloatStateManager.getInstance().hide();
                MobileCheckActivity.Companion.start(this, 2);
                break;
            case 49:
                // On Android 14+ the projection data and service are dropped after an audio
                // recording ends. The file is saved 300 ms later, using the path carried by the
                // event.
                if (AppInitHelper.isAndroid14()) {
                    AppContext.getInstance().setProjectionData(null);
                    AppState.getInstance().setMediaProjection(null);
                    MediaProjectService14.stopService(this);
                }
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        filePath = event.getFilePath();
                        saveRecordFile();
                        if (!AppState.getInstance().isActivitySwitch()) {
                            FloatService.stop(MainActivity.this);
                        }
                    }
                }, 300L);
                break;
            case 54:
                if (presenter != null) {
                    presenter.clearCache();
                    markUploadFailed();
                }
                break;
            case 60:
                requestUserPayInfo(false);
                break;
            case 66:
                int fileCount = event.getFileCount();
                mMyNavigationBar.setFileCount(fileCount);
                break;
            case 83:
                // The obtain type must be stored before the request, because showMessage
                // dispatches on it when the time comes back.
                obtainType = event.getObtainType();
                requestPhotoInfo();
                break;
            case 37:
                String tel = event.getTargetNum();
                targetNum = tel;
                AppLog.info("更改为主叫状态");
                // Marks the next call as outgoing, so the phone listener bills it and saves a call
                // record instead of starting incoming-call recording.
                isCallOut = true;
                MyApplication.isCallOut = true;
                EventBus.getDefault().post(new EventMessage(44));
                break;
            case 56:
                FileItem fileItem2 = event.getFileItem();
                // Externally produced files get the same 48-hour stop time and unsaved state
                // before saving, then open dialog type 11.
                fileItem2.setStopTime(System.currentTimeMillis() + twoDaysMs);
                fileItem2.setState("0");
                fileItem2.save();
                EventBus.getDefault().post(new EventMessage(55));
                openFileDialog(fileItem2, 11);
                break;
            case 57:
                shotLong = event.isShotLong();
                MobileCheckActivity.Companion.start(this, 3);
                break;
            case 73:
            case 74:
                // Permission results are re-checked here before continuing. 1008 needs storage and
                // projection data, 1009 also needs RECORD_AUDIO, and 1010 needs audio and storage
                // and is refused while screen capture (1003) is active.
                switch (event.getPerType()) {
                    case 1008:
                        if (PermissionUtils.hasStoragePermission(this)
                                && AppContext.getInstance().getProjectionData() != null) {
                            FloatStateManager.getInstance().collapse();
                            FloatStateManager.getInstance().hide();
                            shotLong = event.isShotLong();
                            MobileCheckActivity.Companion.start(this, 3);
                        }
                        break;
                    case 1009:
                        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                                && PermissionUtils.hasStoragePermission(this)
                                && AppContext.getInstance().getProjectionData() != null) {
                            MobileCheckActivity.Companion.start(this, 2);
                        }
                        break;
                    case 1010:
                        if (AppState.getInstance().getRequestCode() == 1003) {
                            ToastUtils.showToastText("录屏过程中不能进行录音取证");
                            break;
                        }
                        if (PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                                && PermissionUtils.hasStoragePermission(this)) {
                            MobileCheckActivity.Companion.start(this, 1);
                        }
                        break;
                }
                break;
            case 92:
                AppLog.info("=========回到APP=========");
                // Returns without loading an ad when offline. Passing false keeps this ad from
                // affecting the files-tab showAd flag.
                if (!NetStateUtils.isNetworkAvailable(this)) {
                    return;
                }
                loadAd(false, "139");
                break;
            case 9:
            case 10:
                showFloatView();
                break;
            case 11:
            case 12:
                hideFloatView();
                break;
            case 13:
            case 14:
            case 31:
            case 36:
            case 91:
                // Shared refresh of user-related views for several event types; each fragment is
                // null-checked.
                if (mineFragment != null) {
                    mineFragment.refreshUserView();
                    mineFragment.resumePendingAction();
                }
                if (homeFragment != null) {
                    homeFragment.loadUnreadCount();
                    homeFragment.refreshMemberDetail();
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Drives call handling from the telephony state. isSkyOn is read fresh on each change, and the
     * outgoing flag set by event 37 picks which branch runs.
     */
    private class PhoneStateListenerCompat extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            boolean isSkyOn = AppState.getInstance().isCallRecord();
            AppLog.info("电话状态=================" + state);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    AppLog.info("挂断");
                    // An incoming call with call recording on stops the recording and hides the
                    // float when it ends. An outgoing call instead saves the call record and
                    // restores the float. The call flags are reset here for the next call.
                    if (isSkyOn && !isCallOut) {
                        AppLog.info("接听电话关闭录音==============");
                        stopRecordService();
                        hideFloatView();
                        if (AppState.getInstance().isActivitySwitch()) {
                            FloatStateManager.getInstance().collapse();
                        }
                    }
                    if (isCallOut) {
                        saveCallRecord();
                        resumeFloat();
                    }
                    callAnswered = false;
                    isCallOut = false;
                    MyApplication.isCallOut = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    AppLog.info("接听：isCallOut==" + isCallOut);
                    callAnswered = true;
                    // Off-hook on an incoming call with call recording on starts the float service
                    // and records at once; callRecording true makes startRecording skip the check
                    // screen.
                    if (isSkyOn && !isCallOut) {
                        AppLog.info("接听电话开始录音==============");
                        FloatService.start(MainActivity.this);
                        callRecording = true;
                        startRecording();
                        showFloatView();
                    }
                    // An outgoing call is charged once on pickup, before the timer starts. A
                    // result of 3 (no balance) ends the call without timing.
                    if (isCallOut) {
                        int type = deductCoin();
                        switch (type) {
                            case 1:
                                startTiming();
                                break;
                            case 2:
                                startTiming();
                                showLastCoinToast();
                                break;
                            case 3:
                                endCall();
                                break;
                        }
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    AppLog.info("响铃:来电号码" + incomingNumber);
                    AppLog.info("响铃:======" + Thread.currentThread().getName());
                    EventBus.getDefault().post(new EventMessage(2));
                    break;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        tabIndex = position;
        mMyNavigationBar.selectTab(position);
        // The first and last tabs (0 and 3) use the blue status bar; the middle two use the
        // primary color.
        if (position == 0 || position == fragments.size() - 1) {
            setStatusBar(R.color.color_bg_0C7FFD);
        } else {
            setStatusBar(R.color.colorPrimary);
        }
    }

    /**
     * Builds the metadata of a finished screen recording from a frame, the duration and a saved
     * thumbnail. On any failure, including a missing frame, it still saves the file with an empty
     * flag, 0×0 size and empty duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordVideoEvent(final RecordCompleteEvent event) {
        AppLog.info("onRecordVideoEvent=======");
        if (!StringUtils.isEmpty(event.getPath())) {
            String path = event.getPath();
            try {
                Bitmap bitmap = VideoThumbnailUtils.extractFrame(path);
                String result = VideoThumbnailUtils.extractDuration(path);
                String flag = VideoThumbnailUtils.saveThumbnail(path);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                saveScreenshotRecord(event.getPath(), flag, width, height, result);
            } catch (Exception e) {
                e.printStackTrace();
                saveScreenshotRecord(event.getPath(), "", 0, 0, "");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SecurityCheck.check(this);
        // Resets the shared selection index to -1 each time the screen comes back.
        AppState.getInstance().setSelectedIndex(-1);
        // Calls are followed once the phone-state permission is granted (incoming-call recording,
        // the relay call's charge).
        if (PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @OnClick({R.id.main_key_account_layout, R.id.main_key_account_close})
    public void onViewClicked(View view) {
        // Fast-click guard keyed by view id, so the two buttons are throttled on their own.
        if (ClickUtils.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.main_key_account_layout:
                // A logged-in user opens the key-account screen and the per-tab analytics event is
                // sent. Others are sent to login with mode 1.
                if (AppState.getInstance().isUserLoggedIn()) {
                    KeyAccountActivity.start(this);
                    reportFloatClick();
                } else {
                    LoginActivity.launch(this, 1);
                }
                break;
            case R.id.main_key_account_close:
                mKeyAccountLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        showCustomDialog(msg);
    }

    /**
     * Runs the balance update when the response reports result true. The currency string becomes
     * the AppState volume that deductCoin charges against, and the Mine view is refreshed. Any
     * cast or parse exception is ignored, leaving the old balance.
     */
    @Override
    public void onFailure(BaseResponse response) {
        if (response.isResult()) {
            try {
                Currency data = (Currency) response.getData();
                String vol = data.getCurrency();
                AppState.getInstance().setVolume(vol);
                if (mineFragment != null) {
                    mineFragment.refreshUserView();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_main;
    }
}
