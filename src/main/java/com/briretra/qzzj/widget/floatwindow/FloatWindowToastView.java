/*
 * Floating prompt view built from float_window_toast. It stores the declared size of its root view
 * in static fields that can be read without an instance, and it looks up the toast layout and the
 * close button. All of this setup runs from the constructor through initView.
 */
package com.briretra.qzzj.widget.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;

public class FloatWindowToastView extends LinearLayout {

    /**
     * 记录提示悬浮窗的宽度
     */
    public static int toastWidth;

    /**
     * 记录提示悬浮窗的高度
     */
    public static int toastHeight;

    private WindowManager windowManager;

    private LinearLayout toastLayout;
    private Context context;

    public FloatWindowToastView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_toast, this);
        View view = findViewById(R.id.sky_all);
        // Each new instance overwrites these shared static sizes.
        toastWidth = view.getLayoutParams().width;
        toastHeight = view.getLayoutParams().height;
        toastLayout = view.findViewById(R.id.toast_window_layout);
        TextView early = view.findViewById(R.id.toast_close);
        early.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

}
