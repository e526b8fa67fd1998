package com.briretra.qzzj.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dial pad: digits, * and #, delete, a key that folds the pad away and the dial key, which
 * hands the typed number to the listener.
 */
public class CallKeyBoradView extends LinearLayout {

    public interface OnKeyboardListener {
        void onInput(String content);

        void dismiss();
    }

    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
    private final TextView inputView;
    private final StringBuilder input = new StringBuilder();
    private OnKeyboardListener listener;

    public CallKeyBoradView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        inputView = new TextView(context);
        inputView.setGravity(Gravity.CENTER);
        inputView.setTextSize(24);
        inputView.setTextColor(Color.parseColor("#FF333333"));
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (56 * density)));
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(3);
        for (String key : KEYS) {
            grid.addView(key(key, v -> append(key)));
        }
        grid.addView(key("收起", v -> hide()));
        grid.addView(key("拨打", v -> dial()));
        grid.addView(key("删除", v -> delete()));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView key(String text, OnClickListener click) {
        TextView key = new TextView(getContext());
        key.setText(text);
        key.setGravity(Gravity.CENTER);
        key.setTextSize(20);
        key.setTextColor(Color.parseColor("#FF333333"));
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.height = (int) (52 * getResources().getDisplayMetrics().density);
        params.width = 0;
        key.setLayoutParams(params);
        if (click != null) {
            key.setOnClickListener(click);
        }
        return key;
    }

    private void append(String key) {
        input.append(key);
        changed();
    }

    private void delete() {
        if (input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
            changed();
        }
    }

    private void changed() {
        inputView.setText(input);
    }

    private void dial() {
        if (listener != null && input.length() > 0) {
            listener.onInput(input.toString());
        }
    }

    public void setKybListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    public void clearInput() {
        input.setLength(0);
        inputView.setText("");
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void hide() {
        if (listener != null) {
            listener.dismiss();
        }
    }

    public void release() {
        listener = null;
    }
}
