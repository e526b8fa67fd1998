package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * The app's view animations, and the list-item animation the adapters open with.
 */
public class AnimationHelper {

    /**
     * BaseQuickAdapter.SLIDEIN_BOTTOM: list items slide in from below.
     */
    private static final int LOAD_ANIMATION = 0x00000003;
    private static final long DURATION = 300;
    private static final AnimationHelper INSTANCE = new AnimationHelper();

    public static AnimationHelper getInstance() {
        return INSTANCE;
    }

    public int getType() {
        return LOAD_ANIMATION;
    }

    public int getLoadAnimation() {
        return LOAD_ANIMATION;
    }

    public void scaleIn(View view, Animator.AnimatorListener listener) {
        view.setVisibility(View.VISIBLE);
        play(DURATION, listener, ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f));
    }

    public void scaleOut(View view, long duration, Animator.AnimatorListener listener) {
        play(duration, listener, ObjectAnimator.ofFloat(view, "scaleX", 1f, 0f), ObjectAnimator.ofFloat(view, "scaleY", 1f, 0f));
    }

    public void fadeIn(View view) {
        view.setVisibility(View.VISIBLE);
        play(DURATION, null, ObjectAnimator.ofFloat(view, "alpha", 0f, 1f));
    }

    public void fadeOut(View view) {
        play(DURATION, hideOnEnd(view), ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
    }

    public void slideInUp(View view) {
        view.setVisibility(View.VISIBLE);
        float height = view.getHeight() > 0 ? view.getHeight() : 200;
        play(DURATION, null, ObjectAnimator.ofFloat(view, "translationY", height, 0f));
    }

    public void slideOutDown(View view) {
        float height = view.getHeight() > 0 ? view.getHeight() : 200;
        play(DURATION, hideOnEnd(view), ObjectAnimator.ofFloat(view, "translationY", 0f, height));
    }

    public void slideInLeft(View view) {
        view.setVisibility(View.VISIBLE);
        float width = view.getWidth() > 0 ? view.getWidth() : 200;
        play(DURATION, null, ObjectAnimator.ofFloat(view, "translationX", -width, 0f));
    }

    /**
     * Slides the first view out to the left and shows the second in its place.
     */
    public void slideOutThenShow(View out, View in) {
        float width = out.getWidth() > 0 ? out.getWidth() : 200;
        play(DURATION, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                out.setVisibility(View.GONE);
                out.setTranslationX(0f);
                fadeIn(in);
            }
        }, ObjectAnimator.ofFloat(out, "translationX", 0f, -width));
    }

    private Animator.AnimatorListener hideOnEnd(View view) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                view.setTranslationY(0f);
            }
        };
    }

    private void play(long duration, Animator.AnimatorListener listener, Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
