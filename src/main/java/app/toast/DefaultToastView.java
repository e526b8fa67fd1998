/*
 * Builds Android toast views in code: a wrapped TextView with rounded, translucent dark
 * background, padding, elevation and a five-line limit. Sizes are given in dp or sp and converted
 * to pixels with the context's display metrics. The protected getters are hooks a subclass can
 * override to change one property. Placement values come from ToastViewDefaults.
 */
package app.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.toast.style.ToastView;
import app.toast.style.ToastViewDefaults;

public class DefaultToastView implements ToastView {

    @Override
    public TextView createView(Context context) {
        TextView view = new TextView(context);
        // Uses the platform's standard message id, so code that looks up that id can find this
        // text view.
        view.setId(android.R.id.message);
        view.setGravity(defaultGravity(context));
        view.setTextColor(getTextColor(context));
        // getTextSize already converts 14sp to pixels, so the size is set in pixel units to avoid
        // scaling it twice.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(context));
        int paddingH = getHorizontalPadding(context);
        int paddingV = getVerticalPadding(context);
        // The relative setter puts the horizontal padding at the start and end, so the padding
        // follows right-to-left layouts.
        view.setPaddingRelative(paddingH, paddingV, paddingH, paddingV);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        view.setBackground(createBackground(context));
        view.setZ(getElevation(context));
        view.setMaxLines(getMaxLines(context));
        return view;
    }

    protected Drawable createBackground(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        // ARGB with alpha 0x88: about half-transparent black.
        drawable.setColor(0x88000000);
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                10, context.getResources().getDisplayMetrics());
        drawable.setCornerRadius(radius);

        return drawable;
    }

    protected int getHorizontalPadding(Context context) {
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                24,
                context.getResources().getDisplayMetrics()
        );
    }

    protected int getMaxLines(Context context) {
        return 5;
    }

    protected int getTextColor(Context context) {
        return 0xEEFFFFFF;
    }


    /**
     * Gravity of the text inside the view; the toast's own position comes from getGravity.
     */
    protected int defaultGravity(Context context) {
        return Gravity.CENTER;
    }


    @Override
    public int getGravity() {
        return ToastViewDefaults.getGravity(this);
    }

    @Override
    public float getHorizontalMargin() {
        return ToastViewDefaults.getHorizontalMargin(this);
    }

    @Override
    public float getVerticalMargin() {
        return ToastViewDefaults.getVerticalMargin(this);
    }

    @Override
    public int getXOffset() {
        return ToastViewDefaults.getXOffset(this);
    }

    @Override
    public int getYOffset() {
        return ToastViewDefaults.getYOffset(this);
    }

    protected float getTextSize(Context context) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14,
                context.getResources().getDisplayMetrics());
    }

    protected float getElevation(Context context) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3,
                context.getResources().getDisplayMetrics());
    }

    protected int getVerticalPadding(Context context) {
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16,
                context.getResources().getDisplayMetrics());
    }
}
