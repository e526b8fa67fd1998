package recorder;

import com.czt.mp3recorder.Recorder;

import app.recorder.AacRecorder;

/**
 * The recorder for the chosen recording format: 3 is AAC, every other format records through
 * Mp3Recorder.
 */
public class RecorderFactory {

    public static Recorder create(int mode) {
        if (mode == 3) {
            return new AacRecorder();
        }
        return new Mp3Recorder();
    }
}
