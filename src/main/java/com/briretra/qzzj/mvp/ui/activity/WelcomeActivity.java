/*
 * Runs the launch screen. initDatas stores the music volume and the ad switch, starts device-id
 * setup on a worker thread, fires the user-info and member-check requests, then starts the splash
 * flow. With ads on, a saved ad order lets it load the splash ad at once; otherwise a config
 * request decides whether to show one. With ads off it leaves after 1500 ms. Every path ends in
 * gotoNextPage, which only navigates once canGoNext is open. All timed jumps sit on one handler,
 * so cancelPendingJump clears them together, and onPause and onResume stop and restart them.
 */
package com.briretra.qzzj.mvp.ui.activity;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.dialog.AskDialog;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.briretra.qzzj.R;
import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.base.activity.MvpBaseActivity;
import com.briretra.qzzj.bean.appinfo.AdControl;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.file.FilePwdState;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.widget.CsjCountdownView;

import ads.AdManager;
import ads.LockPwdHelper;

import app.ad.SplashAdLoader;
import app.capture.AppState;
import app.contract.DiscoverView;
import app.contract.ThreeStepRequestPresenter;
import app.presenter.DiscoverPresenter;

import app.config.AppConstants;

import com.trello.rxlifecycle3.LifecycleTransformer;

import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import app.util.AppInitHelper;
import app.util.AppLog;
import app.util.DensityUtils;
import app.util.DeviceUtils;
import app.util.StringUtils;

import app.bootstrap.FileUtils;

/**
 * 启动页：动态请求开屏广告（穿山甲）
 */

public class WelcomeActivity extends MvpBaseActivity<DiscoverView, ThreeStepRequestPresenter> implements DiscoverView, CancelAdapt {

    /**
     * Gate read by gotoNextPage. It opens after a gotoNextPage call while closed, or at the end of
     * each onResume; onPause closes it unless AppState's cancelled flag is set.
     */
    public boolean canGoNext = false;
    /**
     * Milliseconds the splash stays up at least before an ad error may move on, counted from
     * startTime.
     */
    int minDisplayTime = 2000;
    long startTime = 0;
    private boolean adEnabled = false;
    private AskDialog dialog = null;
    /**
     * Milliseconds before message 0 forces a jump while an ad is awaited; onResume reuses it when
     * restarting the timer.
     */
    int adTimeout = 5000;
    private SplashAdLoader splashAd;
    /**
     * Set by onPause so onResume knows the timeout was removed and must be posted again.
     */
    private boolean jumpCancelled = false;

    @BindView(R.id.wel_ad_container)
    FrameLayout mContainer;
    @BindView(R.id.wel_ad_layout)
    RelativeLayout mAdLayout;
    @BindView(R.id.wel_logo_layout)
    FrameLayout mLogoLayout;
    @BindView(R.id.wel_ad_referrals)
    TextView mReferrals;

    /**
     * Every timeout path sends message 0, so this callback is the single place a timed jump lands.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                gotoNextPage();
            }
            return false;
        }
    });


    /**
     * A call while the gate is closed only opens it. A call with it open starts GuideActivity on
     * first launch or MainActivity otherwise, then finishes this screen.
     */
    final void gotoNextPage() {

        if (canGoNext) {
            if (AppInitHelper.isFirstLaunch(this))
                gotoActivity(GuideActivity.class);
            else
                gotoActivity(MainActivity.class);
            finish();
        } else {
            canGoNext = true;

        }

    }


    private void loadSplashAd() {
        // The loader is kept so onDestroy can release it; the callback holds this activity for all
        // later ad events.
        splashAd = AdManager.getInstance().buildSplashAd(this, mContainer, "0",
                new SplashAdCallback(this));
    }


    /**
     * 设备唯一识别 耗时操作
     */
    private void initDeviceId() {
        try {
            // 获取设备唯一标识
            String deviceId = DeviceUtils.getDeviceId(this);
            String saveId = AppState.getInstance().getDevicesId(deviceId);
            // Adopts the stored id only when the freshly read id is empty and the stored one is
            // not, writing it back through DeviceUtils.
            if (saveId != null && StringUtils.isEmpty(deviceId) && !saveId.equals(deviceId)
                    && StringUtils.isEmpty(deviceId) && !StringUtils.isEmpty(saveId)) {
                DeviceUtils.saveDeviceId(saveId, this);
                deviceId = saveId;
            }
            // Still empty here means neither source had an id, so a new one is generated.
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils.generateDeviceId(this);
            }
            AppState.getInstance().setDevicesId(deviceId);
            AppLog.info("设备唯一识别：" + deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 请求广告配置
     */
    private void requestDiscover() {
        String channel = AppState.getInstance().getChannel(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("target", "a_qzzj");
        params.put("current_version", AppConstants.CURRENT_VERSION);
        getPresenter().queryFirst(params);
    }

    /**
     * 请求会员检测
     */
    private void requestMemberCheck() {
        String user_id = AppState.getInstance().getUserId();
        // A user id of "-1" means no stored login, so the request is skipped and the login flag is
        // cleared instead.
        if (!user_id.equals("-1")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("member_id", user_id);
            params.put("target", "a_qzzj");
            params.put("current_version", AppConstants.CURRENT_VERSION);
            getPresenter().querySecond(params);
        } else {
            AppState.getInstance().setUserLogin(false);
        }
    }

    /**
     * 聚合开屏广告 - 穿山甲
     */
    private void requestSplashAd() {
        Log.i("AD_DEMO", "请求广告开始");

        // Posted to the container's queue so the loader is built on the UI thread once the
        // container is attached.
        mContainer.post(() -> loadSplashAd());
    }

    /**
     * 请求用户信息
     */
    private void requestUserInfo() {

        String user_id = AppState.getInstance().getUserId();
        // Same "-1" rule as the member check: no request, login flag cleared.
        if (!user_id.equals("-1")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", user_id);
            params.put("member_id", user_id);
            params.put("target", "a_qzzj");
            params.put("current_version", AppConstants.CURRENT_VERSION);
            getPresenter().queryThird(params);
        } else {
            AppState.getInstance().setUserLogin(false);
        }

    }


    /**
     * 取消计划中的跳转
     */
    final void cancelPendingJump() {
        // Passing null drops every pending message and runnable on this handler: message 0, the
        // ad-error jump and the 1500 ms no-ad jump.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initDeviceIdAsync() {
        // Nothing waits for this thread before the splash flow starts.
        new Thread(() -> initDeviceId()).start();
    }

    /**
     * 隐藏广告自带的跳过按钮，改用自定义倒计时控件
     */
    final void showSplashAd(boolean useCustomSkip, CSJSplashAd ad) {
        // When false, the SDK's own skip control stays in charge and nothing is added.
        if (useCustomSkip) {
            ad.hideSkipButton();
            CsjCountdownView countdownView = new CsjCountdownView(this);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Anchors the countdown 20 dp from the top-right corner of the ad container.
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.topMargin = DensityUtils.dp2px(this, 20.0F);
            params.rightMargin = DensityUtils.dp2px(this, 20.0F);
            countdownView.setLayoutParams(params);
            // Tapping the countdown skips the ad, and its finish also leads to gotoNextPage.
            countdownView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoNextPage();
                }
            });
            countdownView.setCountdownListener(new CsjCountdownView.CountdownListener() {
                @Override
                public void onFinish() {
                    gotoNextPage();
                }

                @Override
                public void onPause() {

                }

                @Override
                public void onStart() {

                }
            });
            // Adding and starting happen in one posted task, so the countdown only begins once the
            // view is in the container.
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    mContainer.addView(countdownView);
                    countdownView.startCountdown();
                }
            });
        }
    }

    @Override
    public LifecycleTransformer bindLifecycle() {
        return this.bindToLifecycle();
    }


    @Override
    public void initDatas() {
        Log.e("LinkedME", "initDatas");

        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Stores the current music-stream volume, not the stream maximum.
        int max = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        AppState.getInstance().setPosition(max);

        // Read once here; startSplashFlow branches on it.
        adEnabled = AppState.getInstance().isAdEnabled();

        FileUtils.ensureVideoDir();

        initDeviceIdAsync();

        requestUserInfo();

        requestMemberCheck();

        startSplashFlow();
    }

    private void startSplashFlow() {
        // Start of the minimum-display window that onAdError measures against.
        startTime = System.currentTimeMillis();
        if (adEnabled) {
            // Safety net: if no ad callback arrives, message 0 jumps after adTimeout.
            handler.sendEmptyMessageDelayed(0, adTimeout);

            List<String> start_ad_sort = AppState.getInstance().getSplashAdSort();
            boolean firstLaunch = AppInitHelper.isFirstLaunch(this);
            // A saved ad order from a previous run skips the config request. On first launch, or
            // with an empty order, the server config is fetched first.
            if (!firstLaunch && start_ad_sort.size() > 0) {
                requestSplashAd();
            } else {
                Log.e("WelcomeActivity", "请求广告开始");
                requestDiscover();
            }
        } else {
            // With ads off, the splash shows for 1500 ms before the jump.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoNextPage();
                }
            }, 1500);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_welcome;
    }

    /**
     * 广告配置
     *
     * @param info
     */
    @Override
    public void showDiscover(DiscoverData info) {
        // A missing ad-control block, or a launch value other than "1", means no splash ad, and
        // the flow moves on.
        AdControl ad = info.getAds_control();
        if (ad != null) {
            String launch = ad.getLaunch();
            if (launch.equals("1")) {
                List<String> start_ad_sort = info.getStart_ad_sort();
                // Saving the order lets the next launch skip this request in startSplashFlow.
                AppState.getInstance().saveSplashAdSort(start_ad_sort);
                requestSplashAd();
            } else {
                gotoNextPage();
            }
        } else {
            gotoNextPage();
        }
    }

    @Override
    public void showPwdState(FilePwdState info) {
        if (info != null) {
            AppLog.info("文件密码状态：" + info.toString());
            LockPwdHelper help = new LockPwdHelper();
            String numbercode_state = info.getNumbercode_state();
            String numbercode_key = info.getNumbercode_key();
            String picturecode_state = info.getPicturecode_state();
            String picturecode_key = info.getPicturecode_key();
            // A key is saved only when one lock type is on and its key is non-empty: number "-1"
            // with picture "1" saves the picture key, and the reverse saves the number key. Every
            // other mix resets lock mode to 0.
            if (numbercode_state.equals("-1")
                    && picturecode_state.equals("1")
                    && !StringUtils.isEmpty(picturecode_key)) {
                help.savePicturePwd(picturecode_key);
            } else if (numbercode_state.equals("1")
                    && picturecode_state.equals("-1")
                    && !StringUtils.isEmpty(numbercode_key)) {
                help.saveNumberPwd(numbercode_key);
            } else {
                help.setLockMode(0);
            }
        }
    }

    @Override
    public void onResponse(BaseResponse ansY) {
        // The data is cast to User before the result flag is checked; only a successful, non-null
        // user is stored.
        User info = (User) ansY.getData();
        if (ansY.isResult()) {
            if (info == null)
                return;
            AppLog.info("用户信息：" + info.toString());
            AppState.getInstance().setUser(info);
        }
    }


    @Override
    public void onRefreshDone() {

    }

    @Override
    public void showDiscoverEmpty() {
        // An empty config cancels the timeout and moves on right away.
        cancelPendingJump();
        gotoNextPage();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees it during creation.
        isStartActivity = true;
        super.onCreate(savedInstanceState);
        Log.e("LinkedME", "onCreate。。。" + canGoNext);

    }

    @Override
    protected void onDestroy() {

        if (dialog != null)
            dialog.toNull();

        Log.e("LinkedME", "onDestroy。。。");
        if (splashAd != null) {
            splashAd.release();
        }
        // Keeps any delayed jump from firing after the screen is destroyed.
        cancelPendingJump();
        // Restores the auto-save flag that onResume turned off while this screen was visible.
        AppState.getInstance().setAutoSave(true);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back and Home key events are consumed here instead of reaching the default handling.
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops every timed jump, and the flag records this so onResume can
        // restart the timeout.
        cancelPendingJump();
        jumpCancelled = true;
        // Unless AppState's cancelled flag is set, the gate closes, so the next onResume only
        // reopens it instead of navigating.
        if (!AppState.getInstance().isCancelledFlag()) {
            canGoNext = false;
        }
        Log.e("LinkedME", "onPause。。。" + canGoNext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.getInstance().setAutoSave(false);
        Log.e("LinkedME", "onResume。。。" + canGoNext);
        // A gate still open on return means a jump was due, so it happens now. Otherwise the gate
        // opens, and the next trigger navigates.
        if (canGoNext) {
            gotoNextPage();
        }
        canGoNext = true;
        // Timers stopped by onPause are started again.
        if (jumpCancelled) {
            jumpCancelled = false;
            handler.sendEmptyMessageDelayed(0, adTimeout);
        }

    }


    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public DiscoverView createView() {
        return this;
    }

    @Override
    public ThreeStepRequestPresenter createPresenter() {
        return new DiscoverPresenter(this);
    }

}
