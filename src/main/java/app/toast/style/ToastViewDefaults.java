package app.toast.style;

import android.view.Gravity;

/**
 * Placement a ToastView gets when it sets none of its own: centered, no offset, no margin.
 */
public final class ToastViewDefaults {

    private ToastViewDefaults() {
    }

    public static int getGravity(ToastView view) {
        return Gravity.CENTER;
    }

    public static int getXOffset(ToastView view) {
        return 0;
    }

    public static int getYOffset(ToastView view) {
        return 0;
    }

    public static float getHorizontalMargin(ToastView view) {
        return 0;
    }

    public static float getVerticalMargin(ToastView view) {
        return 0;
    }
}
