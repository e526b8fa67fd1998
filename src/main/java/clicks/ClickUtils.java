package clicks;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Swallows a second tap on the same view that follows the first too quickly.
 */
public class ClickUtils {

    private static final long FAST_CLICK = 500;
    private static final long FAST_DOUBLE_CLICK = 1000;
    private static final Map<Integer, Long> lastClicks = new HashMap<>();

    public static boolean isFastClick(Integer viewId) {
        return isWithin(viewId, FAST_CLICK);
    }

    public static boolean isFastDoubleClick(Integer viewId) {
        return isWithin(viewId, FAST_DOUBLE_CLICK);
    }

    private static synchronized boolean isWithin(Integer viewId, long window) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(viewId);
        if (last != null && now - last < window) {
            return true;
        }
        lastClicks.put(viewId, now);
        return false;
    }
}
