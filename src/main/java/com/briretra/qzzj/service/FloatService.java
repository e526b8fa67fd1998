package com.briretra.qzzj.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import notification.NotificationHelper;

import app.util.FloatStateManager;

public class FloatService extends Service {

    private NotificationManager mManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, FloatService.class);
        // startForegroundService requires a startForeground call soon after creation, and onCreate
        // makes it on Android O and later.
        ContextCompat.startForegroundService(context, intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, FloatService.class);
        context.stopService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O, so no foreground notification is posted
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(
                    "QZZJ_SERVICE_ID",
                    "App Service",
                    NotificationManager.IMPORTANCE_DEFAULT);
            mManager.createNotificationChannel(channel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "QZZJ_SERVICE_ID");
            // RecordService uses the same notification id, 2561.
            startForeground(2561, builder.build());
        }
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Float state is released before the notification is cancelled and foreground mode is
        // left.
        FloatStateManager.getInstance().release();
        NotificationHelper.getInstance().cancel();
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start request, so each call to start() runs the float state start again.
        FloatStateManager.getInstance().start();
        return super.onStartCommand(intent, flags, startId);
    }

}
