/*
 * Application subclass that, on start, runs a security check and initializes the LitePal database,
 * then starts the remaining SDKs only when AppState reports the user has agreed. initSdks sets up
 * crash reporting, analytics, ads, web engines, screen adaptation and image cropping. It chooses
 * which ad SDKs to start from the install channel string that AppState returns. A static block
 * sets the default header and footer for every SmartRefreshLayout before any instance exists.
 */
package com.briretra.qzzj.app;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.utils.netstate.NetStateUtils;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.ScreenUtils;
import me.pqpo.smartcropperlib.SmartCropper;

import org.litepal.LitePal;

import app.refresh.FooterCreator;
import app.refresh.HeaderCreator;
import app.refresh.RefreshFooter;
import app.refresh.RefreshHeader;
import app.refresh.RefreshLayout;

import app.util.AppLog;
import app.util.ScreenUtils2;
import app.util.SecurityCheck;
import app.util.ToastUtils;

import app.bootstrap.FileUtils;

import app.capture.AppState;

import loader.AdLoaderHandler;
import tracker.TrackerManager;
import app.ad.AdSwitch;
import crash.CrashReporter;
import modules.ModuleInitializer;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;

public class MyApplication extends BaseApp {

    public static boolean debugFlagA = false;
    public static boolean debugFlagB = false;

    /**
     * Registers a listener that runs before each activity is adapted: it refreshes the screen
     * size, then picks a design size. A narrow screen gets 540 by 960 dp; otherwise landscape gets
     * 640 by 360 and portrait 360 by 640. For example, a regular phone held upright is laid out
     * against 360 by 640.
     */
    private void configureAutoSize() {
        try {
            AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
                @Override
                public void onAdaptBefore(Object target, Activity activity) {
                    AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(activity)[0]);
                    AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(activity)[1]);
                    Log.e("", "" + ScreenUtils.getScreenSize(activity)[0] + "  " + ScreenUtils.getScreenSize(activity)[1]);
                    if (ScreenUtils2.isNarrowScreen(activity)) {//窄屏幕用竖屏设计稿
                        AutoSizeConfig.getInstance().setDesignWidthInDp(540).setDesignHeightInDp(960);
                        AppLog.info("");
                    } else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏幕用横屏设计稿
                        AutoSizeConfig.getInstance().setDesignWidthInDp(640).setDesignHeightInDp(360);
                        AppLog.info("");
                    } else {//竖屏幕用竖屏设计稿
                        AutoSizeConfig.getInstance().setDesignWidthInDp(360).setDesignHeightInDp(640);
                        AppLog.info("");
                    }
                }

                @Override
                public void onAdaptAfter(Object target, Activity activity) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the splash ad through AdSwitch unless the channel is empty or the one excluded
     * channel. For one specific channel it also needs AppState's isCsjSdkInit flag, and without it
     * only logs and returns.
     */
    private void initPushChannel() {
        String channel = AppState.getInstance().getChannel(this);
        if (!"".equals(channel) && !"honor".equals(channel)) {
            if ("oppo".equals(channel) && !AppState.getInstance().isCsjSdkInit()) {
                AppLog.info("" + channel + ",后台控制能否初始化：" + AppState.getInstance().isCsjSdkInit());
                return;
            }
            AdSwitch.initSplashAd(this, "", getString(R.string.app_name));
        }

    }

    /**
     * Calls initCsjAd under the same channel exclusions as initPushChannel, reading the channel
     * twice.
     */
    private void initPushSdk() {
        if (!"".equals(AppState.getInstance().getChannel(this)) &&
                !"honor".equals(AppState.getInstance().getChannel(this))) {
            AdSwitch.initCsjAd(this, "");
        }
    }

    /**
     * Calls initGdtAd only for one specific channel or an empty channel; any exception from it is
     * printed and startup continues.
     */
    private void initOppoPush() {
        String channel = AppState.getInstance().getChannel(this);
        if ("oppo".equals(channel) || "".equals(channel)) {
            try {
                AdSwitch.initGdtAd(this, "", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the install channel to Umeng, turns on its logging and lets it capture uncaught
     * exceptions.
     */
    private void initUmeng() {
        String channel = AppState.getInstance().getChannel(MyApplication.this);
        Log.e("", "channel==" + channel);
        UMConfigure.init(this, "", channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(true);
        //开启错误日志收集
        MobclickAgent.setCatchUncaughtExceptions(true);

    }

    /**
     * Calls initKsAd for one specific channel or an empty channel; unlike initOppoPush, an
     * exception here is not caught.
     */
    private void initVivoPush() {
        String channel = AppState.getInstance().getChannel(this);
        if ("vivo".equals(channel) || "".equals(channel)) {
            AdSwitch.initKsAd(this, "", false);
        }
    }

    /**
     * Starts the X5 web engine only if the network is connected at this moment; when offline, this
     * call does nothing and nothing here retries it.
     */
    private void initX5WebView() {
        if (NetStateUtils.isConnected(this)) {
            //x5内核初始化接口
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean arg0) {
                    Log.d("", " onViewInitFinished is " + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SecurityCheck.check(this);
        LitePal.initialize(this);
        // Without agreement, none of the SDKs in initSdks start during onCreate.
        if (AppState.getInstance().isAgreed()) {
            initSdks();
        }
    }

    /**
     * Runs SDK setup in a fixed sequence. The channel-based ad initializers each read AppState's
     * channel, so which of them act depends on the channel it returns.
     */
    public void initSdks() {
        FileUtils.setApplication(this);
        CrashReporter.init(this);
        MobSDK.init(this);
        ToastUtils.init(this);
        //屏幕
        AutoSize.checkAndInit(this);
        // The Sonic engine is created only when no instance exists yet, so calling initSdks again
        // does not create a second one.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new AdLoaderHandler(this), new SonicConfig.Builder().build());
        }
        //初始化自定义剪裁组件
        SmartCropper.buildImageDetector(this);
        ModuleInitializer.init(this);
        initPushSdk();
        initPushChannel();
        initUmeng();
        initX5WebView();
        initWebView();
        initNetStateListener(this);
        TrackerManager.getInstance().init(this);

        configureAutoSize();
        initVivoPush();

        initOppoPush();
    }

    static {
        //设置组件默认的刷新的头部和底部
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new HeaderCreator() {
            // Runs for each new refresh layout: it sets the layout's primary colors, then returns
            // a classic header with title size 14, time size 12 and icon size 18.
            @Override
            public RefreshHeader createHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorIds(R.color.color_bg_f4f6f8, R.color.color_font_666);
                return (RefreshHeader) ((ClassicsHeader) new ClassicsHeader(context).setTextSizeTitle(14.0f)).setTextSizeTime(12.0f).setDrawableSize(18.0f);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new FooterCreator() {
            // Builds a classic footer whose accent color comes from the same gray color resource
            // the header uses, with title size 13.
            @Override
            public RefreshFooter createFooter(Context context, RefreshLayout layout) {
                return (RefreshFooter) ((ClassicsFooter) ((ClassicsFooter) ((ClassicsFooter) new ClassicsFooter(context).setDrawableSize(20.0f))
                        .setAccentColor(ContextCompat.getColor(context, R.color.color_font_666))).setTextSizeTitle(13.0f)).setDrawableSize(18.0f);
            }
        });
    }
}
