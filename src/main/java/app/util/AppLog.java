package app.util;

import android.util.Log;

/**
 * The app's logger: one tag, a ready-built message.
 */
public class AppLog {

    private static final String TAG = "qzzj";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
