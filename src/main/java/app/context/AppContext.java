package app.context;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import com.briretra.qzzj.bean.user.User;

import java.util.Locale;

import app.capture.AppState;
import app.util.FloatRecordHelper;

/**
 * Screen-capture session: the MediaProjection grant, and the state of the running screen
 * recording (recording, paused, seconds elapsed). The user comes from AppState.
 */
public class AppContext {

    private static final AppContext INSTANCE = new AppContext();

    private MediaProjectionManager projectionManager;
    private Intent projectionData;
    private MediaProjection projection;
    private boolean recording;
    private boolean paused;
    private long elapsedSeconds;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        projectionManager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    public void setProjectionManager(MediaProjectionManager manager) {
        projectionManager = manager;
    }

    /**
     * The result intent of the screen-capture consent; null drops the grant. The recording views
     * are told.
     */
    public void setProjectionIntent(Intent data) {
        projectionData = data;
        if (projection != null) {
            projection.stop();
        }
        projection = null;
        FloatRecordHelper.getInstance().notifyPermissionResult();
    }

    public void setProjectionData(Intent data) {
        setProjectionIntent(data);
    }

    public Intent getProjectionData() {
        return projectionData;
    }

    public Intent getScreenCaptureIntent() {
        return projectionData;
    }

    public MediaProjection getProjection() {
        if (projection == null && projectionManager != null && projectionData != null) {
            projection = projectionManager.getMediaProjection(Activity.RESULT_OK, projectionData);
        }
        return projection;
    }

    public MediaProjection getMediaProjection() {
        return getProjection();
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
        if (!recording) {
            paused = false;
            elapsedSeconds = 0;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setElapsedSeconds(long seconds) {
        elapsedSeconds = seconds;
    }

    /**
     * Elapsed time as "mm:ss".
     */
    public String getRecordTime() {
        return String.format(Locale.CHINA, "%02d:%02d", elapsedSeconds / 60, elapsedSeconds % 60);
    }

    /**
     * Elapsed time as "HH:mm:ss".
     */
    public String getDurationText() {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", elapsedSeconds / 3600, elapsedSeconds % 3600 / 60, elapsedSeconds % 60);
    }

    public User getUser() {
        return AppState.getInstance().getUser();
    }

    public User getCurrentUser() {
        return getUser();
    }

    public User getLoginInfo() {
        return getUser();
    }
}
