/*
 * Stand-in for AndroidAutoSize 1.2 (not served by any registry here): scales each activity's
 * density so that the design width in dp spans the screen width.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;

import me.jessyan.autosize.internal.CancelAdapt;

public final class AutoSize {

    private static boolean initialised;

    private AutoSize() {
    }

    /**
     * From now on every activity is adapted as it is created, unless it is a CancelAdapt.
     */
    public static void checkAndInit(Application application) {
        if (initialised) {
            return;
        }
        initialised = true;
        AutoSizeConfig.getInstance().init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof CancelAdapt) {
                    return;
                }
                AutoSizeConfig config = AutoSizeConfig.getInstance();
                if (config.getOnAdaptListener() != null) {
                    config.getOnAdaptListener().onAdaptBefore(activity, activity);
                }
                autoConvertDensity(activity, config.getDesignWidthInDp(), true);
                if (config.getOnAdaptListener() != null) {
                    config.getOnAdaptListener().onAdaptAfter(activity, activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Sets the activity's density so that sizeInDp dp fill the screen's width (or height).
     */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        int screen = isBaseOnWidth ? config.getScreenWidth() : config.getScreenHeight();
        if (screen <= 0 || sizeInDp <= 0) {
            return;
        }
        float density = screen / sizeInDp;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float scaled = metrics.scaledDensity / metrics.density * density;
        metrics.density = density;
        metrics.scaledDensity = scaled;
        metrics.densityDpi = (int) (density * 160);
    }
}
