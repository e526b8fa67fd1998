/*
 * Stand-in for the recorder interface of the mp3recorder library fork the app was built with
 * (not served by any registry here): what RecordService asks of each recorder.
 */
package com.czt.mp3recorder;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public interface Recorder {
    void prepare(Context context, File outputFile, int sampleRate);

    void setErrorHandler(Handler handler);

    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording(boolean discard);

    boolean isRecording();

    boolean isPauseing();

    void release();
}
