package com.briretra.qzzj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar over playback speeds from 0.5x to 2.0x in steps of 0.25.
 */
public class SpeedSeekBar extends AppCompatSeekBar {

    public interface OnSpeedChangedListener {
        void onSpeedChanged(SpeedSeekBar seekBar, float speed);

        void onSpeedSelected(float speed);
    }

    public SpeedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(6);
        setProgress(2);
    }

    private float speed() {
        return 0.5f + getProgress() * 0.25f;
    }

    public void setOnSeekBarChangedListener(OnSpeedChangedListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onSpeedChanged(SpeedSeekBar.this, speed());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onSpeedSelected(speed());
            }
        });
    }
}
