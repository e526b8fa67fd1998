package com.briretra.qzzj.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Expands the floating panel's tool container out of its button, or folds it back.
 */
public class ExpandAnimator {

    protected final ViewGroup container;
    protected final ViewGroup root;
    private boolean expanded;

    public ExpandAnimator(ViewGroup container, ViewGroup root) {
        this.container = container;
        this.root = root;
    }

    public void toggle(OnActionListener listener) {
        expanded = !expanded;
        if (expanded) {
            container.setVisibility(View.VISIBLE);
        }
        float from = expanded ? 0f : 1f;
        container.setScaleX(from);
        container.setScaleY(from);
        animateExtra(expanded);
        container.animate().scaleX(1f - from).scaleY(1f - from).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expanded) {
                    container.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onToggle(expanded);
                }
            }
        }).start();
    }

    protected void animateExtra(boolean expanding) {
    }
}
