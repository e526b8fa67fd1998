/*
 * Runs a foreground service that shows floating windows for taking either a long, stitched
 * screenshot or a single one, chosen by the "shot_type" extra. onStartCommand sets the mode on
 * ScreenshotHelper and shows the toolbar window, and the windows call back into onClick and
 * onTouch. In long mode a click starts or stops a session, and each touch stitches another frame
 * while heap use allows. Stopping hides the windows and, 50 ms later, finishes the capture and may
 * bring the app forward. When the static mOwner is 0, it then posts the file path, starts
 * FloatService and stops itself.
 */
package com.briretra.qzzj.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.briretra.qzzj.bean.EventMessage;

import app.capture.AppState;
import overlay.FloatManager;
import app.overlay.FloatWindow;
import app.overlay.OverlayClickListener;
import app.overlay.ScreenshotHelper;

import app.util.AppInitHelper;
import app.util.AppLog;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class ScreenshotService extends Service implements
        OverlayClickListener {
    private static final String TAG = "lzr";

    /**
     * Static, so other code can read it. It is set to 0 by onStartCommand and to -1 in onDestroy,
     * and only the value 0 lets stopCapture hide the toolbar and lets saveFile post the result.
     */
    public static int mOwner = -1;

    private NotificationManager mManager;

    private FloatManager mFloatManager;
    private FloatWindow mToolbarWindow;
    private FloatWindow mTouchWindow;
    private FloatWindow mTipsWindow;

    /**
     * Only startCapture sets this, so it stays false in single-shot mode.
     */
    private boolean isRunning = false;
    private ScreenshotHelper mShotUtil = null;

    /**
     * Replaced on each start by the "shot_type" extra, which defaults to true.
     */
    private boolean isLong = true;

    @Override
    public void onClick() {
        // A long-mode click toggles the session. A single-shot click prepares, shows the touch
        // window, hides the toolbar and goes straight to stopCapture, whose delayed save takes the
        // one frame.
        if (isLong) {
            if (!isRunning) {
                startCapture();
            } else {
                stopCapture();
            }
        } else {
            mShotUtil.prepareCapture();
            mTouchWindow.show();
            mToolbarWindow.hide();
            stopCapture();
        }
    }

    private boolean checkMemory() {
        // For example, 410 MB in use of a 512 MB max gives about 0.80, which stops capture before
        // the heap fills up.
        double ratio = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) * 1.0
                / Runtime.getRuntime().maxMemory();
        if (ratio > 0.8) {
            stopCapture();
            return false;
        }
        return true;
    }

    @Override
    public void onTouch() {
        // When checkMemory fails, it has already called stopCapture, so this touch ends the
        // session instead of adding a frame.
        if (!checkMemory()) return;
        mShotUtil.captureAndStitch();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Channels exist only from Android O. The notification is posted there to move the service
        // into the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(
                    "QZZJ_SERVICE_ID",
                    "App Service",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            mManager.createNotificationChannel(notificationChannel);
            startForeground(2561, new NotificationCompat.Builder(this,
                    "QZZJ_SERVICE_ID"
            ).build());
        }
        // All three windows report to this service's onClick and onTouch, so any of them can
        // trigger a capture.
        mFloatManager = new FloatManager(this);
        mTouchWindow = mFloatManager.getWindow(1);
        mTouchWindow.setListener(this);
        mToolbarWindow = mFloatManager.getWindow(2);
        mToolbarWindow.setListener(this);
        mTipsWindow = mFloatManager.getWindow(0);
        mTipsWindow.setListener(this);
        mShotUtil = new ScreenshotHelper(this);


        // Announces the service's creation on the default EventBus with code 44.
        EventBus.getDefault().post(new EventMessage(44));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent, the mode, owner and windows are left as they were.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        isLong = intent.getBooleanExtra("shot_type", true);
        if (mShotUtil != null)
            mShotUtil.setStitchEnabled(isLong);
        mOwner = 0;
        AppLog.info("mOwner==" + mOwner);
        // A running session keeps its current windows. isFirstRunning is evaluated before isLong,
        // so a first start in single-shot mode also clears the stored flag.
        if (!isRunning) {
            mToolbarWindow.show();
            if (isFirstRunning() && isLong) {
                mTipsWindow.show();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Clearing the shared MediaProjection in AppState means a new service instance has to
        // obtain a new one.
        mOwner = -1;
        mTouchWindow.close();
        mToolbarWindow.close();
        mTipsWindow.close();
        AppState.getInstance().setMediaProjection(null);
        super.onDestroy();
    }

    /**
     * 准备截屏
     */
    private void startCapture() {
        isRunning = true;
        mTouchWindow.show();
        mShotUtil.prepareCapture();
    }

    /**
     * 停止截屏
     */
    private void stopCapture() {
        ToastUtils.showToastText("截图完成，文件处理中...");

        AppLog.info("mOwner==111" + mOwner);

        // Only long mode resets isRunning and hides the toolbar here, because single-shot mode hid
        // the toolbar in onClick.
        if (isLong) {
            isRunning = false;
            if (mOwner == 0) {
                mToolbarWindow.hide();
            }
        }
        mTouchWindow.hide();
        saveFile();
    }

    private void saveFile() {
        // A no-argument Handler posts to the calling thread's looper. The final capture runs 50 ms
        // after the touch window is told to hide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // One last frame is stitched before stopCapture returns the saved file path.
                mShotUtil.captureAndStitch();
                String path = mShotUtil.stopCapture();
                goApp();
                // The path is posted with code 49, FloatService is started and the service stops,
                // but only when mOwner is still 0.
                if (mOwner == 0) {
                    EventMessage eventMessage = new EventMessage(49);
                    eventMessage.setFilePath(path);
                    EventBus.getDefault().post(eventMessage);
                    FloatService.start(ScreenshotService.this);
                    stopSelf();
                }
            }
        }, 50);

    }

    private void goApp() {
        try {
            // If there is no launch intent, an empty intent is used. A cancelled PendingIntent is
            // only printed and never thrown.
            if (AppInitHelper.shouldLaunchApp(this)) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(
                        getPackageName()
                );
                if (intent == null) {
                    intent = new Intent();
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        ScreenshotService.this,
                        0, intent,
                        PendingIntent.FLAG_IMMUTABLE
                );
                pendingIntent.send();
            }
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否第一次截屏
     */
    private boolean isFirstRunning() {
        boolean isFirst;

        // commit writes synchronously, so only the first call ever returns true.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        isFirst = sp.getBoolean("first_running", true);
        if (isFirst) {
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("first_running", false);
            edit.commit();
        }

        return isFirst;
    }


}
