/*
 * Reports whether the activity's window is close to square, taking its size from WindowMetrics on
 * API 30 and above and from DisplayMetrics below that, then comparing the long side against the
 * short side.
 */
package app.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.WindowMetrics;

public abstract class ScreenUtils2 {

    /**
     * 判定是否是窄屏设备
     * @param activity
     * @return
     */
    public static boolean isNarrowScreen(Activity activity) {

        // A null activity, or any exception while measuring, returns false.
        if (activity == null) {
            return false;
        }

        try {

            float longSide;
            float shortSide;

            // Android 11 (API 30) and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                Rect bounds = windowMetrics.getBounds();

                longSide = Math.max(bounds.width(), bounds.height());
                shortSide = Math.min(bounds.width(), bounds.height());
            } else {
                // Below Android 11 (API 30)
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

                longSide = Math.max(screenWidth, screenHeight);
                shortSide = Math.min(screenWidth, screenHeight);
            }

            // Example: 2400x1080 gives 2.22, so false; 2048x1536 gives 1.33, so true. A zero short
            // side makes the ratio infinite or NaN, and both compare as false.
            boolean flag = (longSide / shortSide) < 1.5;

            AppLog.info("屏幕设置,longSide"+longSide+"shortSide"+shortSide);

            return flag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
