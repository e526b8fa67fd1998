package app.util;

/**
 * The floating window of the capture tools: whether it is up, and whether it shows the tools
 * panel or the recording panel.
 */
public class FloatStateManager {

    private static final FloatStateManager INSTANCE = new FloatStateManager();

    private boolean showing;
    private boolean recordingPanel;

    public static FloatStateManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        showing = true;
    }

    public void release() {
        showing = false;
        recordingPanel = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public void showNormalFloat() {
        recordingPanel = false;
    }

    public void showRecordingFloat() {
        recordingPanel = true;
    }

    public void showRecording() {
        showing = true;
        recordingPanel = true;
    }

    public void collapse() {
    }

    public void hide() {
        showing = false;
    }

    public void hideFloatWindow() {
        hide();
    }

    public void refresh() {
    }

    public void refreshState() {
    }

    public void resetState() {
        recordingPanel = false;
    }
}
