package com.briretra.qzzj.widget;

import android.content.Context;

/**
 * The waveform list's state: which row is selected.
 */
public class ListState {

    public int selectedIndex;

    public ListState(Context context) {
    }

    public void reset() {
        selectedIndex = 0;
    }
}
