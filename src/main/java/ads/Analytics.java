package ads;

import android.content.Context;

import com.briretra.qzzj.base.app.BaseApp;
import com.umeng.analytics.MobclickAgent;

/**
 * Counts a user action in Umeng analytics: an event id and an optional label.
 */
public class Analytics {

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
    }

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(BaseApp.getInstance(), eventId);
    }

    public static void logEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void logEvent(String eventId) {
        onEvent(eventId);
    }

    public static void track(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void track(String eventId) {
        onEvent(eventId);
    }

    public static void trackEvent(Context context, String eventId, String label) {
        onEvent(context, eventId, label);
    }

    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }
}
