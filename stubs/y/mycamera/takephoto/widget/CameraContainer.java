/*
 * Stand-in for the y.mycamera camera module (a camera device, not published anywhere): the camera
 * preview. Like a camera, it takes a picture only while previewing, then stops the preview; the
 * picture is a photo file (JPEG) it makes, passed to the PhotoCallback on the main thread.
 */
package y.mycamera.takephoto.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.io.IOException;

import standin.DeviceFiles;
import y.mycamera.callback.PhotoCallback;

public class CameraContainer extends FrameLayout {

    private boolean opened;
    private boolean previewing;

    public CameraContainer(Context context) {
        this(context, null);
    }

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
    }

    public void openCamera(Activity activity) {
        opened = true;
        previewing = true;
    }

    public void startPreview() {
        previewing = opened;
    }

    public void stopPreview() {
        previewing = false;
    }

    public void takePicture(PhotoCallback callback) {
        if (!previewing) {
            return;
        }
        previewing = false;
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir != null ? dir : getContext().getFilesDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onPhotoStart(file.getPath());
            try {
                DeviceFiles.writeImage(file, 640, 480, 95);
                callback.onPhotoTaken(file.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    public void release() {
        opened = false;
        previewing = false;
    }
}
