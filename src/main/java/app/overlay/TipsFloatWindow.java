/*
 * Shows an inflated tips layout as a non-focusable system overlay and removes it when its submit
 * button is tapped. initView builds the window parameters and the view once, from the constructor.
 * show attaches the view, detaching it first if it is already attached. close removes it only
 * while the hidden flag marks it as shown, so a repeated close does nothing.
 */
package app.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.briretra.qzzj.R;

/**
 * 提示悬浮窗，点击 submit 按钮后关闭。
 */
public class TipsFloatWindow implements FloatWindow {
    private View floatView;
    /**
     * True while the view is not attached; show clears it, hide and close set it, and close checks
     * it.
     */
    private boolean hidden = true;
    private OverlayClickListener listener;
    private WindowManager windowManager;
    private Context context;
    private WindowManager.LayoutParams layoutParams;

    public TipsFloatWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A fresh WindowManager.LayoutParams is MATCH_PARENT in both directions, so the tips cover
        // the whole screen.
        layoutParams = new WindowManager.LayoutParams();
        // From Android O, app overlays must use TYPE_APPLICATION_OVERLAY; earlier releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        floatView = LayoutInflater.from(context).inflate(R.layout.float_tips_layout, null);
        View menuBar = floatView.findViewById(R.id.submit);
        menuBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping submit dismisses the window without telling any listener.
                close();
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
            this.hidden = true;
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
        // addView fails for a view that is already attached, so an attached view is removed first.
        if (floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        floatView.setLayoutParams(layoutParams);
        windowManager.addView(floatView, layoutParams);
        this.hidden = false;
    }
}
