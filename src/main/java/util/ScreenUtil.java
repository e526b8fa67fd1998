package util;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size in px and dp, for sizing the CSJ express ads. */
public class ScreenUtil {
    private static DisplayMetrics metrics;

    public static void initScreen(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        if (metrics == null) {
            initScreen(context);
        }
        return metrics;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, metrics(context).widthPixels);
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float px2dp(Context context, int px) {
        return px / metrics(context).density;
    }
}
