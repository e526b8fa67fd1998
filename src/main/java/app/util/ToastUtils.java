package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.toast.DefaultToastView;
import app.toast.style.ToastView;

/**
 * Toasts in the app's own style (app.toast), shown on the main thread whichever thread asks.
 */
public class ToastUtils {

    private static Context appContext;
    private static final ToastView style = new DefaultToastView();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showToastText(String text) {
        showCharSequenceToast(text);
    }

    public static void show(String text) {
        showCharSequenceToast(text);
    }

    public static void showToast(String text) {
        showCharSequenceToast(text);
    }

    public static void showCharSequenceToast(CharSequence text) {
        showToastDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(String text, int millis) {
        showToastDuration(text, millis);
    }

    public static void showWithDuration(String text, int millis) {
        showToastDuration(text, millis);
    }

    /**
     * A toast is either short (about 2 s) or long (about 3.5 s); anything past 2000 ms is long.
     */
    public static void showToastDuration(CharSequence text, int millis) {
        if (appContext == null || TextUtils.isEmpty(text)) {
            return;
        }
        int duration = millis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            makeToast(text, duration).show();
        } else {
            handler.post(() -> makeToast(text, duration).show());
        }
    }

    private static Toast makeToast(CharSequence text, int duration) {
        Toast toast = new Toast(appContext);
        View view = style.createView(appContext);
        ((TextView) view.findViewById(android.R.id.message)).setText(text);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
        return toast;
    }
}
