package com.briretra.qzzj.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The main screen's bottom bar with its four tabs (home, files, law firm, mine); the files tab
 * carries a badge with the number of unsaved files.
 */
public class MyNavigationBar extends LinearLayout {

    public interface OnTagClickListener {
        void onHomeClick();

        void onFilesClick();

        void onLawFirmClick();

        void onMineClick();
    }

    private static final String[] TITLES = {"首页", "文件", "律所", "我的"};
    private static final int SELECTED = Color.parseColor("#FF2F6BF6");
    private static final int NORMAL = Color.parseColor("#FF999999");
    private final TextView[] tabs = new TextView[TITLES.length];
    private final TextView badge;
    private OnTagClickListener listener;

    public MyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        badge = new TextView(context);
        for (int i = 0; i < TITLES.length; i++) {
            FrameLayout cell = new FrameLayout(context);
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            cell.addView(tab, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (52 * density)));
            if (i == 1) {
                GradientDrawable dot = new GradientDrawable();
                dot.setColor(Color.parseColor("#FFE64340"));
                dot.setCornerRadius(8 * density);
                badge.setBackground(dot);
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(10);
                badge.setGravity(Gravity.CENTER);
                badge.setMinWidth((int) (16 * density));
                badge.setVisibility(GONE);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.CENTER);
                lp.leftMargin = (int) (22 * density);
                lp.bottomMargin = (int) (14 * density);
                cell.addView(badge, lp);
            }
            final int index = i;
            cell.setOnClickListener(v -> onTab(index));
            tabs[i] = tab;
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        selectTab(0);
    }

    private void onTab(int index) {
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.onHomeClick();
                break;
            case 1:
                listener.onFilesClick();
                break;
            case 2:
                listener.onLawFirmClick();
                break;
            default:
                listener.onMineClick();
                break;
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? SELECTED : NORMAL);
        }
    }

    public void setFileCount(int count) {
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
