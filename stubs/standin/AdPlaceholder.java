/*
 * Stand-in for what the ad SDKs (GDT, CSJ/Pangle, OPPO, vivo) show and when they call back: a plain
 * coloured "广告" panel instead of a served ad, and callbacks posted to the main thread as the real
 * SDKs post them. Shared by the four SDK stand-ins.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {

    /** How long a splash ad stays before its time is up. */
    public static final long SPLASH_MILLIS = 5000;

    /** Seconds left on a splash ad. */
    public interface Tick {
        void tick(long millisLeft);
    }

    private AdPlaceholder() {
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /**
     * The panel: a tap on it is a click on the ad. With a close text, a tap on that text removes
     * the panel and then runs onClose.
     */
    public static FrameLayout create(Context context, String closeText, Runnable onClick, Runnable onClose) {
        FrameLayout panel = new FrameLayout(context);
        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(0xFF4A7FD6);
        ad.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        ad.setOnClickListener(v -> onClick.run());
        panel.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (closeText != null) {
            TextView close = new TextView(context);
            close.setText(closeText);
            close.setTextColor(Color.WHITE);
            close.setPadding(24, 12, 24, 12);
            close.setOnClickListener(v -> {
                remove(panel);
                onClose.run();
            });
            panel.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        return panel;
    }

    /** Runs onShown, posted, the first time the view is attached to a window. */
    public static void whenShown(View view, Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(onShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * From when the splash view is shown: tick each second, then remove it and run timeUp. A
     * splash closed (skipped) before that ends the count.
     */
    public static void countdown(View view, Tick tick, Runnable timeUp) {
        whenShown(view, () -> step(view, SPLASH_MILLIS, tick, timeUp));
    }

    private static void step(View view, long left, Tick tick, Runnable timeUp) {
        if (view.getParent() == null) {
            return;
        }
        if (left <= 0) {
            remove(view);
            timeUp.run();
            return;
        }
        if (tick != null) {
            tick.tick(left);
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> step(view, left - 1000, tick, timeUp), 1000);
    }

    /** Lays the view over the whole activity, where the SDKs show full-screen ads. */
    public static void overlay(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
