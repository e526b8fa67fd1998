package com.briretra.qzzj.widget;

/**
 * Told when a floating panel has finished expanding or collapsing.
 */
public interface OnActionListener {
    void onToggle(boolean expanded);
}
