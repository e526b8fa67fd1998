/*
 * Draggable collapsed floating window that shows an optional text and a red dot, which is animated
 * while RecordService reports recording. Touch handling moves the window by writing into the
 * WindowManager.LayoutParams supplied through setParams and then calling updateViewLayout. A press
 * released without any movement counts as a tap and swaps this window for the big one. Raw screen
 * coordinates are shifted up by the status bar height, which is found through reflection and
 * cached in a static field.
 */
package com.briretra.qzzj.widget.floatwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretra.qzzj.R;
import com.briretra.qzzj.service.RecordService;

import java.lang.reflect.Field;

import ads.FloatViewController;

import app.capture.AppState;
import app.util.AppLog;
import app.util.StringUtils;

import window.FloatWindowUtils;

public class FloatWindowSmallView extends LinearLayout {

    public static int smallWidth;
    public static int smallHeight;
    private final ImageView redPoint;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * viewX and viewY hold the latest finger position in screen coordinates minus the status bar.
     * downRawX and downRawY hold that position at press time. touchOffsetX and touchOffsetY hold
     * where inside the view the press landed.
     */
    private float viewX;
    private float viewY;
    private float downRawX;
    private float downRawY;
    private float touchOffsetX;
    private float touchOffsetY;
    private static int cachedStatusBarHeight;
    private Context context;

    public FloatWindowSmallView(Context context, String text) {
        super(context);
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        View view = findViewById(R.id.small_window_layout);
        smallWidth = view.getLayoutParams().width;
        smallHeight = view.getLayoutParams().height;
        TextView percentView = findViewById(R.id.percent);
        redPoint = findViewById(R.id.red_point);
        ImageView imageView = findViewById(R.id.image);
        // An empty text keeps the label from the layout.
        if (!StringUtils.isEmpty(text)) {
            percentView.setText(text);
        }
        AppState.getInstance().setPreviewImage(redPoint);
        AppLog.info("播放状态=" + RecordService.mCurrentState);
        // The dot's visibility and animation follow the state read 200 ms after construction, not
        // at construction time.
        redPoint.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (RecordService.mCurrentState == RecordService.RECORD_STATE_RECORDING) {
                    redPoint.setVisibility(VISIBLE);
                    FloatViewController.getInstance().startAnimation(redPoint);
                } else {
                    redPoint.setVisibility(GONE);
                    FloatViewController.getInstance().stopAnimation(redPoint);
                }
            }
        }, 200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a press at (20, 30) inside the view and (500, 800) on screen, with a 60 px
        // status bar, sets viewY to 740. A later move then places the window at x = 480 and y =
        // 710.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY() - getStatusBarHeight();
                viewX = event.getRawX();
                viewY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_UP:
                // Exact float equality is used, so any MOVE event that reports changed coordinates
                // turns the release into a drag rather than a tap.
                if (downRawX == viewX && downRawY == viewY) {
                    onTap();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                viewX = event.getRawX();
                viewY = event.getRawY() - getStatusBarHeight();
                updatePosition();
                break;
        }
        // Returning true for every action keeps the MOVE and UP events arriving after DOWN.
        return true;
    }

    /**
     * Must be called before the first drag, because updatePosition writes into these params
     * without a null check.
     */
    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }

    private void onTap() {
        // The animation is stopped before this view is replaced by the big window.
        FloatViewController.getInstance().stopAnimation(redPoint);
        FloatWindowUtils.createBigWindow(context);
        FloatWindowUtils.removeSmallWindow(context);
    }

    private void updatePosition() {
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        // Subtracting the press offset keeps the same point of the view under the finger while
        // dragging.
        layoutParams.x = (int) (viewX - touchOffsetX);
        layoutParams.y = (int) (viewY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private int getStatusBarHeight() {
        // Zero means the height is not yet known. If the reflection fails, the value stays 0, the
        // lookup is retried on every call, and no offset is applied.
        if (cachedStatusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                cachedStatusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedStatusBarHeight;
    }
}
