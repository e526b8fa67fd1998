package com.briretra.qzzj.widget;

import android.view.ViewGroup;

/**
 * ExpandAnimator that also turns the panel's button a quarter turn as it opens.
 */
public class ExpandRotateAnimator extends ExpandAnimator {

    public ExpandRotateAnimator(ViewGroup container, ViewGroup root) {
        super(container, root);
    }

    @Override
    protected void animateExtra(boolean expanding) {
        root.animate().rotation(expanding ? 90f : 0f).setDuration(250).start();
    }
}
