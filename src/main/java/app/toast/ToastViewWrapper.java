/*
 * Decorates another ToastView: view creation goes to the wrapped instance, while gravity, offsets
 * and margins are fixed values given at construction. The wrapped view's own placement values are
 * ignored. This lets one view style be shown in different positions without subclassing.
 */
package app.toast;

import android.content.Context;
import android.view.View;

import app.toast.style.ToastView;

public class ToastViewWrapper implements ToastView {
    private final ToastView wrapped;
    private final int gravity;
    private final int xOffset;
    private final int yOffset;
    private final float horizontalMargin;
    private final float verticalMargin;

    public ToastViewWrapper(ToastView wrapped, int gravity, int xOffset, int yOffset, float horizontalMargin, float verticalMargin) {
        this.wrapped = wrapped;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public View createView(Context context) {
        // The wrapped instance must be non-null, because it is called directly here without a
        // check.
        return wrapped.createView(context);
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public float getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public float getVerticalMargin() {
        return verticalMargin;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
