package com.briretra.qzzj.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import com.briretra.qzzj.utils.netstate.NetworkStateReceiver;

import android.content.Context;

import app.util.ActivityStack;

/**
 * Application base: one instance reachable from anywhere, a count of started activities to tell
 * foreground from background, and the shared WebView and network-state set-up.
 */
public class BaseApp extends Application {

    public static boolean isCallOut = false;

    private static BaseApp instance;
    private int startedActivities = 0;

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static boolean isApplicationInForeground() {
        return instance != null && instance.startedActivities > 0;
    }

    /**
     * Finishes every activity and ends the process.
     */
    public static void exit() {
        ActivityStack.getInstance().finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * From Android 9 a WebView used in more than one process needs its own data directory per
     * process.
     */
    protected void initWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String process = Application.getProcessName();
            if (process != null && !getPackageName().equals(process)) {
                WebView.setDataDirectorySuffix(process);
            }
        }
    }

    protected void initNetStateListener(Context context) {
        NetworkStateReceiver.register(context);
    }
}
