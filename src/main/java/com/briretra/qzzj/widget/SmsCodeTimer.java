package com.briretra.qzzj.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the get-code button ("60s") and keeps it disabled until the time is up.
 */
public class SmsCodeTimer extends CountDownTimer {

    private final Context context;
    private final TextView button;
    private final CharSequence idleText;

    public SmsCodeTimer(Context context, TextView button, long millisInFuture, long interval) {
        super(millisInFuture, interval);
        this.context = context;
        this.button = button;
        this.idleText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            cancel();
            return;
        }
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText(idleText);
    }
}
