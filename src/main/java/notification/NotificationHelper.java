package notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.briretra.qzzj.R;
import com.briretra.qzzj.base.app.BaseApp;

/**
 * The foreground notification (id 2561) shown while recording: the elapsed time and three
 * buttons that broadcast "com.notification.intent.action.ButtonClick" with ButtonId 1
 * (pause/resume), 2 (cancel, as the record screen's cancel: a live recording is discarded, a
 * screen recording ends) and 3 (stop the service).
 */
public class NotificationHelper {

    public static final int NOTIFICATION_ID = 2561;
    private static final String CHANNEL_ID = "QZZJ_RECORD_ID";
    private static final String ACTION = "com.notification.intent.action.ButtonClick";
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    private String time = "00:00:00";
    private boolean paused;

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public static NotificationHelper create() {
        return INSTANCE;
    }

    private Context context() {
        return BaseApp.getInstance();
    }

    private NotificationManager manager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification build() {
        Context context = context();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_record_channel), NotificationManager.IMPORTANCE_LOW));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_record_layout);
        views.setTextViewText(R.id.notification_record_time, time);
        views.setTextViewText(R.id.notification_record_pause,
                context.getString(paused ? R.string.notification_record_resume : R.string.notification_record_pause));
        views.setOnClickPendingIntent(R.id.notification_record_pause, button(context, 1));
        views.setOnClickPendingIntent(R.id.notification_record_cancel, button(context, 2));
        views.setOnClickPendingIntent(R.id.notification_record_close, button(context, 3));
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_notification)
                .setContent(views)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
    }

    public Notification createNotification() {
        return build();
    }

    private PendingIntent button(Context context, int buttonId) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).putExtra("ButtonId", buttonId);
        return PendingIntent.getBroadcast(context, buttonId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void updateTime(String time) {
        this.time = time;
        manager().notify(NOTIFICATION_ID, build());
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        manager().notify(NOTIFICATION_ID, build());
    }

    public void cancel() {
        time = "00:00:00";
        paused = false;
        manager().cancel(NOTIFICATION_ID);
    }
}
