/*
 * Places a one-pixel, non-focusable overlay that lets touches pass through to the windows below
 * but is told of touches elsewhere, and reports each one to the OverlayClickListener's onTouch.
 * initView sets up the flags and the view once, from the constructor. show attaches the layer,
 * hide detaches it, and close detaches it only while the hidden flag marks it as shown.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.briretra.qzzj.R;

import app.util.AppInitHelper;

/**
 * 截屏辅助的触摸层。
 * 此触摸层本身不会拦截任何触摸事件，只作为触摸动作的通知。
 */
public class TouchFloatWindow implements FloatWindow {
    private View touchView;
    private boolean hidden = true;
    private OverlayClickListener listener;
    private WindowManager windowManager;
    private Context context;
    private WindowManager.LayoutParams layoutParams;

    public TouchFloatWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        int flag = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
        // The layer is one pixel, so touches reach the windows below; NOT_TOUCH_MODAL with
        // WATCH_OUTSIDE_TOUCH still tells it of each touch outside it (ACTION_OUTSIDE).
        layoutParams.width = 1;
        layoutParams.height = 1;
        flag |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // LAYOUT_IN_SCREEN positions the window in full-screen coordinates, ignoring decorations
        // such as the status bar.
        flag |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        flag |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        flag |= WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR;
        layoutParams.flags = flag;
        // Alpha drops to 0.8 only when AppInitHelper reports it enabled; otherwise the default
        // opacity stays.
        if (AppInitHelper.isAlphaEnabled()) {
            layoutParams.alpha = 0.8f;
        }
        touchView = LayoutInflater.from(context).inflate(R.layout.float_touch_layout, null);
        touchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event the layer receives, including ACTION_OUTSIDE, is reported; the event
                // itself is not passed to the listener.
                if (listener != null) {
                    listener.onTouch();
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });
    }

    @Override
    public void setListener(OverlayClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void close() {
        if (!this.hidden) {
            // Removes the view only while it is marked as shown; the hidden flag is left unchanged
            // here.
            windowManager.removeView(touchView);
        }
    }

    @Override
    public void hide() {
        // Removes the view without checking hidden, so it must only run while the view is
        // attached.
        windowManager.removeView(touchView);
        this.hidden = true;
    }

    @Override
    public void show() {
        // addView fails for a view that is already attached, so an attached layer is removed
        // before it is added again.
        if (touchView.getParent() != null) {
            windowManager.removeView(touchView);
        }
        touchView.setLayoutParams(layoutParams);
        windowManager.addView(touchView, layoutParams);
        this.hidden = false;
    }
}
