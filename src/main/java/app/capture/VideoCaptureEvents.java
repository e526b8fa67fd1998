/*
 * Posts a new, empty VideoCaptureEvent on the default EventBus after a debug log line, notifying
 * every subscriber registered for that event type.
 */
package app.capture;

import android.util.Log;

import com.briretra.qzzj.bean.VideoCaptureEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class VideoCaptureEvents {
    public static final String TAG;

    static {
        TAG = "b";
    }

    public static void postVideoCaptureEvent() {
        Log.d(TAG, "postVideoCaptureEvent: ");
        VideoCaptureEvent event = new VideoCaptureEvent();
        EventBus.getDefault().post(event);
    }
}
