package com.briretra.qzzj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A ring that fills clockwise with the progress; an attached TextView shows the percentage.
 */
public class CircleBarView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxNum = 100;
    private int progress;
    private TextView textView;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#FFDDE3EE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FF2F6BF6"));
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxNum));
        if (textView != null) {
            textView.setText(this.progress * 100 / maxNum + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = backPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        canvas.drawArc(oval, -90, 360f * progress / maxNum, false, progressPaint);
    }
}
