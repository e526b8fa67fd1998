package com.briretra.qzzj.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The splash ad's skip button: counts down five seconds ("跳过 5") and tells its listener when it
 * starts and when the time is up.
 */
public class CsjCountdownView extends AppCompatTextView {

    public interface CountdownListener {
        void onStart();

        void onPause();

        void onFinish();
    }

    private static final int SECONDS = 5;
    private CountdownListener listener;
    private CountDownTimer timer;

    public CsjCountdownView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        int padV = (int) (4 * density);
        setPadding(padH, padV, padH, padV);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#88000000"));
        background.setCornerRadius(14 * density);
        setBackground(background);
        setText("跳过 " + SECONDS);
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void startCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText("跳过 " + (millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                setText("跳过 0");
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
