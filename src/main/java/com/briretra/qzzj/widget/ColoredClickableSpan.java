package com.briretra.qzzj.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.briretra.qzzj.R;

/**
 * A tappable stretch of text without underline, in the link colour unless told otherwise.
 */
public class ColoredClickableSpan extends ClickableSpan {

    public interface OnSpanClickListener {
        void onSpanClick();
    }

    private final int color;
    private final boolean colored;
    private final OnSpanClickListener listener;

    public ColoredClickableSpan(Context context, OnSpanClickListener listener) {
        this(context, true, listener);
    }

    public ColoredClickableSpan(Context context, boolean colored, OnSpanClickListener listener) {
        this.color = ContextCompat.getColor(context, R.color.colorPrimary);
        this.colored = colored;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onSpanClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        if (colored) {
            ds.setColor(color);
        }
        ds.setUnderlineText(false);
    }
}
