/*
 * Contract for the scrollable content part of a refresh layout: it takes touch events, measured
 * velocity and touch-slop limits, a kernel at setup and state changes, and supplies animator
 * listeners for given offsets.
 */
package app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

public interface ContentScroller {

    ValueAnimator.AnimatorUpdateListener createUpdateListener(int offset);

    void onTouch(MotionEvent event);

    void setDragEnabled(boolean dragEnabled);

    boolean isEnabled();

    void onMeasured(int mMinimumVelocity, int mMaximumVelocity, int mTouchSlop);

    void setup(RefreshKernel kernel, View callNestedScrollingChild, View scrollListener);

    View getView();

    View getContentView();

    boolean isAnimating();

    void setState(RefreshState state);
}
