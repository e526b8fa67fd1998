package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.briretra.qzzj.base.app.BaseApp;

import java.io.File;

/**
 * The checks of the evidence environment: mobile data in use, and no root, developer options,
 * VPN or proxy.
 */
public class EnvironmentChecker {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su"};

    public static boolean isPassed() {
        return isUsingMobileData() && !isRooted() && !isDeveloperModeOn() && !isVpnActive() && !isProxyActive();
    }

    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeveloperModeOn() {
        return Settings.Global.getInt(BaseApp.getInstance().getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }

    public static boolean isVpnActive() {
        return hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean isProxyActive() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static boolean isUsingMobileData() {
        return hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** On Wi-Fi a cloud file is downloaded without asking first. */
    public static boolean canDownloadDirectly() {
        return hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    private static boolean hasTransport(int transport) {
        ConnectivityManager manager = (ConnectivityManager) BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(transport);
    }
}
