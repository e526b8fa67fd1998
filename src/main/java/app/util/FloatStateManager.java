package app.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.service.RecordService;
import com.briretra.qzzj.widget.floatwindow.FloatContentView;
import com.briretra.qzzj.widget.floatwindow.FloatContentView2;

import app.context.AppContext;
import app.permission.PermissionUtils;

/**
 * The floating window of the capture tools, over other apps: a button at the screen edge (with a
 * red dot while recording) that opens the tools panel or the recording panel; whether it is up,
 * and which panel it opens.
 */
public class FloatStateManager {

    private static final FloatStateManager INSTANCE = new FloatStateManager();

    private boolean showing;
    private boolean recordingPanel;
    /** The button at the screen edge while the panel is closed. */
    private View button;
    /** The open panel, over the whole screen. */
    private View panel;

    public static FloatStateManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        showing = true;
        refreshState();
    }

    public void release() {
        hide();
        recordingPanel = false;
    }

    public boolean isShowing() {
        return showing;
    }

    /** Closes the panel; the button opens the tools panel next. */
    public void showNormalFloat() {
        recordingPanel = false;
        collapse();
    }

    /** Closes the panel; the button opens the recording panel next. */
    public void showRecordingFloat() {
        recordingPanel = true;
        collapse();
    }

    public void showRecording() {
        showing = true;
        recordingPanel = true;
        refreshState();
    }

    public void collapse() {
        remove(panel);
        panel = null;
        refreshState();
    }

    public void hide() {
        showing = false;
        remove(panel);
        panel = null;
        remove(button);
        button = null;
    }

    public void hideFloatWindow() {
        hide();
    }

    /** A recording started or stopped: the button follows it. */
    public void refresh() {
        recordingPanel = RecordService.mCurrentState != RecordService.RECORD_STATE_STOP
                || AppContext.getInstance().isRecording();
        refreshState();
    }

    /** Puts the button up (or redraws it) while the window is shown and no panel is open. */
    public void refreshState() {
        Context context = BaseApp.getInstance();
        if (!showing || panel != null || !PermissionUtils.canDrawOverlays(context)) {
            return;
        }
        if (button == null) {
            button = LayoutInflater.from(context).inflate(R.layout.float_window_small, null);
            button.setOnClickListener(v -> expand());
            windowManager().addView(button, params(WindowManager.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        button.findViewById(R.id.red_point).setVisibility(recordingPanel() ? View.VISIBLE : View.GONE);
    }

    /** Opens the panel over the whole screen in place of the button. */
    public void expand() {
        // The panels' constructors pick their mode, which puts the button up again.
        View content;
        if (recordingPanel()) {
            FloatContentView2 recording = new FloatContentView2();
            recording.setStateListener(null);
            content = recording;
        } else {
            FloatContentView tools = new FloatContentView();
            tools.setStateListener(null);
            content = tools;
        }
        remove(button);
        button = null;
        panel = content;
        windowManager().addView(panel, params(WindowManager.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** The recording panel opens only while something records (audio, also paused, or the screen). */
    private boolean recordingPanel() {
        return recordingPanel && (RecordService.mCurrentState != RecordService.RECORD_STATE_STOP
                || AppContext.getInstance().isRecording());
    }

    public void resetState() {
        recordingPanel = false;
    }

    private WindowManager windowManager() {
        return (WindowManager) BaseApp.getInstance().getSystemService(Context.WINDOW_SERVICE);
    }

    private WindowManager.LayoutParams params(int size, int gravity) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        return params;
    }

    private void remove(View view) {
        if (view != null && view.getParent() != null) {
            windowManager().removeView(view);
        }
    }
}
