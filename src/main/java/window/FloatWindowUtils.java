package window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.briretra.qzzj.widget.floatwindow.FloatWindowBigView;
import com.briretra.qzzj.widget.floatwindow.FloatWindowBigViewOther;
import com.briretra.qzzj.widget.floatwindow.FloatWindowSmallView;

/**
 * Adds and removes the legacy floating record windows over other apps: the small draggable icon
 * (at the right edge, half way down) and the large panels (centred).
 */
public class FloatWindowUtils {
    private static FloatWindowSmallView smallWindow;
    private static FloatWindowBigView bigWindow;
    private static FloatWindowBigViewOther bigWindowOther;

    private static WindowManager windowManager(Context context) {
        return (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static WindowManager.LayoutParams params(int width, int height, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = gravity;
        params.width = width;
        params.height = height;
        return params;
    }

    public static void createSmallWindow(Context context) {
        if (smallWindow != null) {
            return;
        }
        WindowManager manager = windowManager(context);
        smallWindow = new FloatWindowSmallView(context, "");
        WindowManager.LayoutParams params = params(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
        params.x = context.getResources().getDisplayMetrics().widthPixels;
        params.y = context.getResources().getDisplayMetrics().heightPixels / 2;
        smallWindow.setParams(params);
        manager.addView(smallWindow, params);
    }

    public static void removeSmallWindow(Context context) {
        smallWindow = (FloatWindowSmallView) remove(context, smallWindow);
    }

    public static void createBigWindow(Context context) {
        if (bigWindow == null) {
            bigWindow = new FloatWindowBigView(context);
            windowManager(context).addView(bigWindow, params(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public static void removeBigWindow(Context context) {
        bigWindow = (FloatWindowBigView) remove(context, bigWindow);
    }

    public static void removeBigWindowOther(Context context) {
        bigWindowOther = (FloatWindowBigViewOther) remove(context, bigWindowOther);
    }

    /** Shows the floating icon (while a call is being recorded). */
    public static void show(Context context) {
        createSmallWindow(context);
    }

    /** Takes every floating window away. */
    public static void closeFloat(Context context) {
        removeBigWindow(context);
        removeBigWindowOther(context);
        removeSmallWindow(context);
    }

    private static View remove(Context context, View window) {
        if (window != null && window.getParent() != null) {
            windowManager(context).removeView(window);
        }
        return null;
    }
}
