package com.briretra.qzzj.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.briretra.qzzj.base.app.BaseApp;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.RecordCompleteEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.context.AppContext;
import app.util.AppLog;
import app.util.FloatRecordHelper;
import app.util.FloatStateManager;
import notification.NotificationHelper;

/**
 * Screen recording: a foreground service that records the screen of the MediaProjection grant
 * (AppContext) with MediaRecorder into an MP4 in the video folder. The static calls drive it and
 * start it when it is not running. The state and the seconds go to AppContext, FloatRecordHelper
 * and the notification, the capture state (1003 while recording) to AppState; EventMessage 79
 * (started), 81 (seconds), 80 (stopped), 82 (failed) and, with the file, a RecordCompleteEvent go
 * out on EventBus.
 */
public class RecordVideoService extends Service {

    private static final String EXTRA_AUDIO = "audio";
    private static RecordVideoService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private VirtualDisplay display;
    private String path;
    private MediaProjection callbackProjection;
    private MediaProjection.Callback projectionCallback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            AppContext context = AppContext.getInstance();
            if (!context.isPaused()) {
                context.setElapsedSeconds(context.getElapsedSeconds() + 1);
                NotificationHelper.getInstance().updateTime(context.getDurationText());
                FloatRecordHelper.getInstance().refresh();
                EventMessage message = new EventMessage(81);
                message.setScreenTime(context.getElapsedSeconds());
                EventBus.getDefault().post(message);
            }
            handler.postDelayed(this, 1000);
        }
    };

    private static Context app() {
        return BaseApp.getInstance();
    }

    public static void startRecordingService() {
        ContextCompat.startForegroundService(app(), new Intent(app(), RecordVideoService.class));
    }

    public static void stopRecordingService() {
        stopScreenRecord();
        app().stopService(new Intent(app(), RecordVideoService.class));
    }

    public static void showFloatView() {
        FloatStateManager.getInstance().showRecording();
    }

    public static void startScreenRecord() {
        start(true);
    }

    public static void startScreenRecordWithoutAudio() {
        start(false);
    }

    private static void start(boolean audio) {
        if (AppContext.getInstance().isRecording()) {
            return;
        }
        if (instance != null) {
            instance.startRecording(audio);
        } else {
            ContextCompat.startForegroundService(app(),
                    new Intent(app(), RecordVideoService.class).putExtra(EXTRA_AUDIO, audio));
        }
    }

    public static void pauseScreenRecord() {
        setPaused(true);
    }

    public static void resumeScreenRecord() {
        setPaused(false);
    }

    private static void setPaused(boolean paused) {
        AppContext context = AppContext.getInstance();
        if (instance == null || instance.recorder == null || context.isPaused() == paused) {
            return;
        }
        if (paused) {
            instance.recorder.pause();
        } else {
            instance.recorder.resume();
        }
        context.setPaused(paused);
        NotificationHelper.getInstance().setPaused(paused);
        FloatRecordHelper.getInstance().show();
    }

    public static void stopScreenRecord() {
        if (instance != null) {
            instance.stopRecording();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startForeground(NotificationHelper.NOTIFICATION_ID, NotificationHelper.getInstance().build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_AUDIO)) {
            startRecording(intent.getBooleanExtra(EXTRA_AUDIO, true));
        }
        return START_NOT_STICKY;
    }

    private void startRecording(boolean audio) {
        MediaProjection projection = AppContext.getInstance().getProjection();
        File file = FileUtils.getVideoFile(false);
        if (projection == null || file == null || recorder != null) {
            EventBus.getDefault().post(new EventMessage(82));
            return;
        }
        path = file.getPath();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The encoder takes even sizes only.
        int width = metrics.widthPixels / 2 * 2;
        int height = metrics.heightPixels / 2 * 2;
        recorder = new MediaRecorder();
        try {
            if (audio) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(path);
            recorder.setVideoSize(width, height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (audio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setVideoEncodingBitRate(5 * width * height);
            recorder.setVideoFrameRate(30);
            recorder.prepare();
            // Android 14 wants a callback registered before the display is made.
            callbackProjection = projection;
            projectionCallback = new MediaProjection.Callback() {
            };
            projection.registerCallback(projectionCallback, handler);
            display = projection.createVirtualDisplay("qzzj_screen_record", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
            recorder.start();
        } catch (Exception e) {
            AppLog.info("录屏开始失败：" + e);
            release();
            new File(path).delete();
            EventBus.getDefault().post(new EventMessage(82));
            return;
        }
        AppContext.getInstance().setRecording(true);
        AppContext.getInstance().setPaused(false);
        AppContext.getInstance().setElapsedSeconds(0);
        // The capture state the other tools check: 1003 while the screen is recorded.
        AppState.getInstance().setRequestCode(1003);
        NotificationHelper.getInstance().setPaused(false);
        FloatRecordHelper.getInstance().show();
        EventBus.getDefault().post(new EventMessage(79));
        handler.postDelayed(tick, 1000);
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(tick);
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any frame was written: no usable file.
            saved = false;
        }
        release();
        AppContext.getInstance().setRecording(false);
        AppState.getInstance().setRequestCode(1001);
        FloatRecordHelper.getInstance().show();
        EventBus.getDefault().post(new EventMessage(80));
        if (saved && new File(path).exists()) {
            RecordCompleteEvent event = new RecordCompleteEvent();
            event.setPath(path);
            EventBus.getDefault().post(event);
        } else {
            new File(path).delete();
        }
    }

    private void release() {
        if (display != null) {
            display.release();
            display = null;
        }
        if (projectionCallback != null) {
            callbackProjection.unregisterCallback(projectionCallback);
            projectionCallback = null;
            callbackProjection = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        stopRecording();
        instance = null;
        stopForeground(true);
        NotificationHelper.getInstance().cancel();
        super.onDestroy();
    }
}
