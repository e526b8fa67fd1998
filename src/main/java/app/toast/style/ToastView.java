package app.toast.style;

import android.content.Context;
import android.view.View;

/**
 * How a toast looks (its view) and where it sits on screen.
 */
public interface ToastView {
    View createView(Context context);

    int getGravity();

    int getXOffset();

    int getYOffset();

    float getHorizontalMargin();

    float getVerticalMargin();
}
