package com.briretra.qzzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the live recording waveform is drawn on; line_off is the offset of its centre line.
 */
public class WaveSurfaceView extends SurfaceView {

    private int lineOff;

    public WaveSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLine_off(int lineOff) {
        this.lineOff = lineOff;
    }
}
