/*
 * Hides the given TextView with GONE when an animation ends; the other callbacks do nothing.
 */
package com.briretra.qzzj.mvp.ui.adapter

import android.animation.Animator
import android.view.View
import android.widget.TextView

/**
 * 动画结束后隐藏视图
 */
class HideOnEndListener(private val view: TextView) : Animator.AnimatorListener {


    override fun onAnimationStart(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        view.visibility = View.GONE
    }

    /**
     * A cancelled Animator still calls onAnimationEnd afterwards, so the view is hidden then as
     * well.
     */
    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationRepeat(animator: Animator) {
    }

}
