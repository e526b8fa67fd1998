/*
 * Stand-in for the y.mycamera camera module (a camera device, not published anywhere): the video
 * recording screen. Like the camera it makes a short video file (MP4) in the app's video folder,
 * posts its path as a CameraVideoEvent on EventBus and closes.
 */
package y.mycamera;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

import app.bootstrap.FileUtils;
import standin.DeviceFiles;
import y.mycamera.event.CameraVideoEvent;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File file = FileUtils.getVideoFile(true);
        try {
            DeviceFiles.writeVideo(file);
            EventBus.getDefault().post(new CameraVideoEvent(file.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }
}
