package app.util;

import java.util.ArrayList;
import java.util.List;

import listener.PermissionResultListener;
import listener.RecordStateListener;
import listener.RecordTimeListener;

/**
 * Tells the recording views (the floating panels, the screen-record page) that the recording
 * state, its time, or the screen-capture permission has changed.
 */
public class FloatRecordHelper {

    private static final FloatRecordHelper INSTANCE = new FloatRecordHelper();
    private final List<RecordStateListener> stateListeners = new ArrayList<>();
    private final List<RecordTimeListener> timeListeners = new ArrayList<>();
    private final List<PermissionResultListener> permissionListeners = new ArrayList<>();

    public static FloatRecordHelper getInstance() {
        return INSTANCE;
    }

    public void addStateListener(RecordStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public void removeStateListener(RecordStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerListener(RecordStateListener listener) {
        addStateListener(listener);
    }

    public void unregisterListener(RecordStateListener listener) {
        removeStateListener(listener);
    }

    public void addTimeListener(RecordTimeListener listener) {
        if (!timeListeners.contains(listener)) {
            timeListeners.add(listener);
        }
    }

    public void removeTimeListener(RecordTimeListener listener) {
        timeListeners.remove(listener);
    }

    public void registerReceiver(PermissionResultListener listener) {
        if (!permissionListeners.contains(listener)) {
            permissionListeners.add(listener);
        }
    }

    public void unregisterReceiver(PermissionResultListener listener) {
        permissionListeners.remove(listener);
    }

    /**
     * The recording state changed (started, or back to idle): every state listener is told.
     */
    public void show() {
        for (RecordStateListener listener : new ArrayList<>(stateListeners)) {
            listener.onRecordStateChanged();
        }
    }

    /**
     * The recording was stopped from outside the panels.
     */
    public void stop() {
        show();
    }

    /**
     * The recording time moved on.
     */
    public void refresh() {
        for (RecordTimeListener listener : new ArrayList<>(timeListeners)) {
            listener.onRecordTimeChanged();
        }
    }

    public void notifyPermissionResult() {
        for (PermissionResultListener listener : new ArrayList<>(permissionListeners)) {
            listener.onScreenPermissionResult();
        }
    }
}
