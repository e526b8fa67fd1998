/*
 * Stand-in for PatternLocker 2.5 (com.github.ihsg.patternlocker, not served by any registry here):
 * a 3x3 grid of cells that the user joins with one stroke. Hit cells and the line between them are
 * drawn in the hit colour, or in the error colour after updateStatus(true); a second after the
 * stroke ends the pattern is cleared.
 */
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {

    private static final int NORMAL_COLOR = Color.parseColor("#2196F3");
    private static final int HIT_COLOR = Color.parseColor("#3F51B5");
    private static final int ERROR_COLOR = Color.parseColor("#F44336");
    private static final long FREEZE_DURATION = 1000;

    private final List<Integer> hitIndexList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable clearTask = this::clearHitState;
    private OnPatternChangeListener listener;
    private boolean isError;
    private boolean drawing;
    private float endX;
    private float endY;

    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the drawn pattern as wrong (isError) or right. */
    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    public void clearHitState() {
        removeCallbacks(clearTask);
        hitIndexList.clear();
        isError = false;
        invalidate();
        if (listener != null) {
            listener.onClear(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int index) {
        return cellSize() * (index % 3 + 0.5f);
    }

    private float centerY(int index) {
        return cellSize() * (index / 3 + 0.5f);
    }

    private float radius() {
        return cellSize() / 4f;
    }

    /** The cell under the point, or -1. */
    private int cellAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        endX = event.getX();
        endY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearTask);
                hitIndexList.clear();
                isError = false;
                drawing = true;
                if (listener != null) {
                    listener.onStart(this);
                }
                hit();
                break;
            case MotionEvent.ACTION_MOVE:
                hit();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                if (!hitIndexList.isEmpty()) {
                    if (listener != null) {
                        listener.onComplete(this, new ArrayList<>(hitIndexList));
                    }
                    postDelayed(clearTask, FREEZE_DURATION);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit() {
        int index = cellAt(endX, endY);
        if (index >= 0 && !hitIndexList.contains(index)) {
            hitIndexList.add(index);
            if (listener != null) {
                listener.onChange(this, new ArrayList<>(hitIndexList));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineColor = isError ? ERROR_COLOR : HIT_COLOR;
        for (int i = 0; i < 9; i++) {
            boolean hit = hitIndexList.contains(i);
            paint.setColor(hit ? lineColor : NORMAL_COLOR);
            paint.setStyle(hit ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), centerY(i), hit ? radius() / 2 : radius(), paint);
        }
        if (hitIndexList.isEmpty()) {
            return;
        }
        Path path = new Path();
        path.moveTo(centerX(hitIndexList.get(0)), centerY(hitIndexList.get(0)));
        for (int index : hitIndexList) {
            path.lineTo(centerX(index), centerY(index));
        }
        if (drawing) {
            path.lineTo(endX, endY);
        }
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }
}
