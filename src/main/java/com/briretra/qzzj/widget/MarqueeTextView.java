package com.briretra.qzzj.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView that scrolls its text while the marquee runs.
 */
public class MarqueeTextView extends AppCompatTextView {

    private boolean running;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void startMarquee() {
        running = true;
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);
    }

    public void stopMarquee() {
        running = false;
        setEllipsize(TextUtils.TruncateAt.END);
        setSelected(false);
    }

    @Override
    public boolean isFocused() {
        return running;
    }
}
