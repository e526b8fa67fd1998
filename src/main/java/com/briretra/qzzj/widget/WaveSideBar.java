package com.briretra.qzzj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z index at the side of the contact list: touching a letter tells the listener which one;
 * the selected letter is highlighted.
 */
public class WaveSideBar extends View {

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);

        void onSelectFinish();
    }

    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    private int selected = -1;

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    public void setSelectPosition(String index) {
        for (int i = 0; i < INDEXES.length; i++) {
            if (INDEXES[i].equals(index)) {
                selected = i;
                invalidate();
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / INDEXES.length;
        for (int i = 0; i < INDEXES.length; i++) {
            paint.setColor(i == selected ? Color.parseColor("#FF2F6BF6") : Color.parseColor("#FF666666"));
            canvas.drawText(INDEXES[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * INDEXES.length);
        index = Math.max(0, Math.min(index, INDEXES.length - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != selected) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSelectIndexItem(INDEXES[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSelectFinish();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
