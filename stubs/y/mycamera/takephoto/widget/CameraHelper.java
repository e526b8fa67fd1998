/*
 * Stand-in for the y.mycamera camera module (a camera device, not published anywhere): the shared
 * camera handle. The stand-in camera holds no device, so there is nothing to free.
 */
package y.mycamera.takephoto.widget;

import android.content.Context;

public class CameraHelper {

    private static CameraHelper instance;

    private CameraHelper() {
    }

    public static synchronized CameraHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public void release() {
        synchronized (CameraHelper.class) {
            instance = null;
        }
    }
}
