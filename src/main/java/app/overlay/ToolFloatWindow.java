/*
 * Shows a small non-focusable overlay with a single start/stop button and forwards each tap to the
 * OverlayClickListener. initView builds the parameters and the view once, from the constructor.
 * show attaches the view, hide detaches it, and close detaches it only while the hidden flag marks
 * it as shown. The running flag tracks which icon the button shows and flips on every tap, after
 * the listener has run.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.briretra.qzzj.R;

/**
 * 提供「开始截图」和「停止截图」按钮的工具条。
 * 点击「开始截图」按钮后变成「停止截图」。
 * 此工具条位于屏幕右下角，不获取焦点。
 */
public class ToolFloatWindow implements FloatWindow {
    private View floatView;
    /**
     * Set false by show and true by hide; close reads it but leaves it unchanged.
     */
    private boolean hidden = true;
    private OverlayClickListener listener;
    private WindowManager windowManager;
    private Context context;
    private WindowManager.LayoutParams layoutParams;
    private ImageButton startButton;
    /**
     * False before the first tap; each tap inverts it, so an odd number of taps shows the stop
     * icon.
     */
    private boolean running = false;

    public ToolFloatWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // Below Android M the window uses TYPE_TOAST, from M up to N it uses TYPE_SYSTEM_ALERT,
        // and from O onward it uses TYPE_APPLICATION_OVERLAY.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With WRAP_CONTENT in both directions, the bar is only as large as its layout, anchored
        // at the bottom right of the screen.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        floatView = LayoutInflater.from(context).inflate(R.layout.float_tool_layout, null);
        startButton = floatView.findViewById(R.id.start_shot);
        // The layout's own background is kept so the button can switch back to it when stopping.
        final Drawable startIcon = startButton.getBackground();
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be absent and runs before the icon changes; the toggle happens
                // either way.
                if (listener != null) {
                    listener.onClick();
                }
                if (!running) {
                    startButton.setBackgroundResource(R.drawable.icon_shot_stop);
                } else {
                    startButton.setBackground(startIcon);
                }
                running = !running;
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
            windowManager.removeView(floatView);
        }
    }

    @Override
    public void hide() {
        // Removes the view without checking hidden, so it must only run while the view is
        // attached.
        windowManager.removeView(floatView);
        this.hidden = true;
    }

    @Override
    public void show() {
        // addView fails for a view that is already attached, so an attached view is removed first;
        // the button state is kept across a re-show.
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        floatView.setLayoutParams(layoutParams);
        windowManager.addView(floatView, layoutParams);
        this.hidden = false;
    }
}
