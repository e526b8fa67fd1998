/*
 * Supplies a toast view inflated from a layout resource and takes its placement from an optional
 * delegate. Without a delegate, it is centered with zero offsets and margins.
 */
package app.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import app.toast.style.ToastView;

public class LayoutToastView implements ToastView {
    private final int layoutId;
    private final ToastView delegate;

    public LayoutToastView(int layoutId, ToastView delegate) {
        this.layoutId = layoutId;
        this.delegate = delegate;
    }

    @Override
    public View createView(Context context) {
        // With a null root, the inflated root's layout_ attributes are not applied, and the view
        // is not attached to any parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    @Override
    public int getGravity() {
        // The delegate only affects placement; its view is never created here.
        return delegate == null? Gravity.CENTER : delegate.getGravity();
    }

    @Override
    public float getHorizontalMargin() {
        return delegate == null? 0 : delegate.getHorizontalMargin();
    }

    @Override
    public float getVerticalMargin() {
        return delegate == null? 0 : delegate.getVerticalMargin();
    }

    @Override
    public int getXOffset() {
        return delegate == null? 0 : delegate.getXOffset();
    }

    @Override
    public int getYOffset() {
        return delegate == null? 0 : delegate.getYOffset();
    }
}
