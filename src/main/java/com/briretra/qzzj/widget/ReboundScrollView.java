package com.briretra.qzzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that bounces when pulled past its ends.
 */
public class ReboundScrollView extends ScrollView {

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }
}
