/*
 * Stand-in for PatternLocker 2.5 (com.github.ihsg.patternlocker, not served by any registry here):
 * told when the user starts, extends, finishes and clears a pattern. The list holds the indexes
 * (0 to 8, row by row) of the cells hit, in order.
 */
package com.github.ihsg.patternlocker;

import java.util.List;

public interface OnPatternChangeListener {
    void onStart(PatternLockerView view);

    void onChange(PatternLockerView view, List<Integer> hitIndexList);

    void onComplete(PatternLockerView view, List<Integer> hitIndexList);

    void onClear(PatternLockerView view);
}
