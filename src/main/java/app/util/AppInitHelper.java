package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.briretra.qzzj.base.app.BaseApp;

import app.capture.AppState;

/**
 * Platform-level gates, the app's version code, and the first-run state.
 */
public class AppInitHelper {

    public static boolean isAndroid13() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public static boolean isAndroid13OrLater() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public static boolean isAndroid14() {
        return Build.VERSION.SDK_INT >= 34;
    }

    /**
     * READ_MEDIA_IMAGES / VIDEO / AUDIO replace storage reads from Android 13.
     */
    public static boolean isMediaPermissionSupported() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * READ_MEDIA_VISUAL_USER_SELECTED (partial photo access) exists from Android 14.
     */
    public static boolean isPartialMediaSupported() {
        return Build.VERSION.SDK_INT >= 34;
    }

    public static boolean needReceiverExportFlag() {
        return Build.VERSION.SDK_INT >= 33;
    }

    /**
     * From Android 14 a MediaProjection needs its foreground service running first.
     */
    public static boolean shouldStartProjectionService() {
        return Build.VERSION.SDK_INT >= 34;
    }

    /**
     * From Android 12 a touch-through overlay may be at most 0.8 opaque.
     */
    public static boolean isAlphaEnabled() {
        return Build.VERSION.SDK_INT >= 31;
    }

    public static boolean isBackground(Context context) {
        return !BaseApp.isApplicationInForeground();
    }

    public static boolean shouldLaunchApp(Context context) {
        return isBackground(context);
    }

    /**
     * True until the first run has been completed (the privacy policy agreed).
     */
    public static boolean isFirstLaunch(Context context) {
        return AppState.getInstance().isFirstInstall(context);
    }

    public static void initAfterAgree(Context context) {
        AppState.getInstance().setFirstInstall(context, false);
    }

    public static int getVersionCode() {
        try {
            Context context = BaseApp.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getBuildNumber() {
        return getVersionCode();
    }
}
