package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.mvp.ui.activity.ContainerActivity;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.mvp.ui.activity.RecordActivity;
import com.briretra.qzzj.mvp.ui.activity.ScreenShotActivity;
import com.briretra.qzzj.mvp.ui.activity.SplashActivity;
import com.briretra.qzzj.mvp.ui.activity.TransparentActivity;
import com.briretra.qzzj.service.FloatService;
import com.briretra.qzzj.service.RecordService;
import com.briretra.qzzj.service.RecordVideoService;
import com.briretra.qzzj.service.ScreenshotService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.capture.AppState;
import app.context.AppContext;
import app.util.FloatStateManager;
import standin.DeviceFiles;

/**
 * Capture: live audio (D1), screen recording (D5), screenshots (D6), the floating window (D13) and
 * the notification (D14), each behind the capture gate (permissions, environment check, server
 * time). The phone's side (microphone and encoders, the screen-capture grant and the screen it
 * mirrors) is played by the shadows at the end.
 */
@Config(shadows = {CaptureTest.DeviceRecorder.class, CaptureTest.DeviceProjectionManager.class,
        CaptureTest.DeviceProjection.class, CaptureTest.DeviceScreenImage.class})
public class CaptureTest extends AppTest {

    private static final String PHONE = "13800005555";
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void phoneOnMobileData() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // The app's singletons outlive a test: each starts with no grant and nothing recording.
        AppContext.getInstance().setProjectionData(null);
        AppContext.getInstance().setRecording(false);
        AppState.getInstance().setMediaProjection(null);
        AppState.getInstance().setRequestCode(1001);
    }

    @After
    public void closeScreens() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).destroy();
            }
        }
        FloatStateManager.getInstance().release();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void d1RecordLiveAudio() {
        loggedIn(PHONE);
        MainActivity main = open(MainActivity.class, null);
        RecordActivity record = open(RecordActivity.class, null);
        record.findViewById(R.id.home_record_start).performClick();
        passGate(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_AUDIO);
        ServiceController<RecordService> service = startService(RecordService.class);

        assertEquals(View.VISIBLE, record.findViewById(R.id.home_recording_layout).getVisibility());
        TextView time = record.findViewById(R.id.home_record_time);
        waitUntil(() -> "00:01".equals(time.getText().toString()));
        assertNotNull(shadowOf(notificationManager()).getNotification(2561));

        record.findViewById(R.id.home_record_pauseOrContinue).performClick();
        waitUntil(() -> RecordService.mCurrentState == RecordService.RECORD_STATE_PAUSE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        record.findViewById(R.id.home_record_pauseOrContinue).performClick();
        waitUntil(() -> RecordService.mCurrentState == RecordService.RECORD_STATE_RECORDING);

        record.findViewById(R.id.home_record_complete_layout).performClick();
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        services.remove(service);
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        Intent save = next(DialogActivity.class);
        assertEquals(11, save.getIntExtra("act_type", 0));
        FileItem item = (FileItem) save.getSerializableExtra("file_bean");
        assertEquals(11, item.getFileType());
        assertTrue(item.getName().startsWith("现场录音_"));
        assertTrue(new File(item.getFilePath()).length() > 0);
        assertEquals(1, LitePal.where("filePath = ?", item.getFilePath()).find(FileItem.class).size());
        assertEquals(View.GONE, record.findViewById(R.id.home_recording_layout).getVisibility());
    }

    @Test
    public void d1EachSegmentOfASplitRecordingIsKept() {
        loggedIn(PHONE);
        AppState.getInstance().setSubsectionTime(2);
        open(MainActivity.class, null);
        RecordActivity record = open(RecordActivity.class, null);
        record.findViewById(R.id.home_record_start).performClick();
        passGate(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_AUDIO);
        ServiceController<RecordService> service = startService(RecordService.class);

        // The first segment ends after three seconds; the next one starts 0.3 s later.
        TextView time = record.findViewById(R.id.home_record_time);
        waitUntil(() -> "00:03".equals(time.getText().toString()));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        waitUntil(() -> "00:04".equals(time.getText().toString()));
        record.findViewById(R.id.home_record_complete_layout).performClick();
        services.remove(service);
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> paths = new HashSet<>();
        for (FileItem item : LitePal.findAll(FileItem.class)) {
            assertTrue(new File(item.getFilePath()).length() > 0);
            paths.add(item.getFilePath());
        }
        assertEquals(2, paths.size());
    }

    @Test
    public void d5RecordTheScreen() {
        loggedIn(PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        open(MainActivity.class, null);
        ContainerActivity screen = open(ContainerActivity.class,
                new Intent(context, ContainerActivity.class).putExtra("home_come_type", 17));
        ImageView start = screen.findViewById(R.id.record_video_start_record);
        release(start, 0);

        // The gate: the screen-capture row asks the phone's consent, then the other grants.
        PermissionDialogActivity dialog = open(PermissionDialogActivity.class, next(PermissionDialogActivity.class));
        RecyclerView rows = dialog.findViewById(R.id.permission_important_list);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        consent(open(TransparentActivity.class, next(TransparentActivity.class)));
        assertEquals(1, rows.getAdapter().getItemCount());
        grantOn(dialog, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_VIDEO);
        startAfterCheck();
        ServiceController<RecordVideoService> service = startService(RecordVideoService.class);
        assertTrue(AppContext.getInstance().isRecording());
        assertEquals(1003, AppState.getInstance().getRequestCode());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, AppContext.getInstance().getElapsedSeconds());

        int width = start.getMeasuredWidth();
        release(start, width / 4);
        assertTrue(AppContext.getInstance().isPaused());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(2, AppContext.getInstance().getElapsedSeconds());
        release(start, width / 4);
        assertFalse(AppContext.getInstance().isPaused());

        release(start, width * 3 / 4);
        assertFalse(AppContext.getInstance().isRecording());
        Intent save = next(DialogActivity.class);
        assertEquals(13, save.getIntExtra("act_type", 0));
        FileItem item = (FileItem) save.getSerializableExtra("file_bean");
        assertEquals(13, item.getFileType());
        assertTrue(item.getName().startsWith("录屏文件_"));
        assertTrue(new File(item.getFilePath()).length() > 0);
        assertTrue(new File(item.getFlag()).length() > 0);
        assertEquals(1, LitePal.where("filePath = ?", item.getFilePath()).find(FileItem.class).size());
        services.remove(service);
        service.destroy();
    }

    @Test
    public void d6TakeAScreenshotThroughTheFloatingTool() {
        loggedIn(PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        open(MainActivity.class, null);
        ScreenShotActivity screen = open(ScreenShotActivity.class, null);
        screen.findViewById(R.id.shot_view).performClick();

        PermissionDialogActivity dialog = open(PermissionDialogActivity.class, next(PermissionDialogActivity.class));
        ((RecyclerView) dialog.findViewById(R.id.permission_important_list)).getChildAt(0).performClick();
        consent(open(TransparentActivity.class, next(TransparentActivity.class)));
        grantOn(dialog, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES);
        startAfterCheck();
        ServiceController<ScreenshotService> service = startService(ScreenshotService.class);

        // The tool button floats over the other apps; a tap takes the screen as it is.
        overlay(R.id.start_shot).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals("截图完成，文件处理中...", latestToastText());
        Intent save = next(DialogActivity.class);
        assertEquals(15, save.getIntExtra("act_type", 0));
        FileItem item = (FileItem) save.getSerializableExtra("file_bean");
        assertEquals(15, item.getFileType());
        assertTrue(item.getName().startsWith("截图文件_"));
        Bitmap shot = BitmapFactory.decodeFile(item.getFilePath());
        assertEquals(720, shot.getWidth());
        assertEquals(1, LitePal.where("filePath = ?", item.getFilePath()).find(FileItem.class).size());
        services.remove(service);
        service.destroy();
    }

    @Test
    public void d6LongScreenshotThroughTheFloatingTool() {
        loggedIn(PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        open(MainActivity.class, null);
        open(ScreenShotActivity.class, null).findViewById(R.id.shot_long_view).performClick();
        PermissionDialogActivity dialog = open(PermissionDialogActivity.class, next(PermissionDialogActivity.class));
        ((RecyclerView) dialog.findViewById(R.id.permission_important_list)).getChildAt(0).performClick();
        consent(open(TransparentActivity.class, next(TransparentActivity.class)));
        grantOn(dialog, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_MEDIA_IMAGES);
        startAfterCheck();
        ServiceController<ScreenshotService> service = startService(ScreenshotService.class);

        // The first long shot shows its tips; start, touch the page, scroll and touch again, stop.
        overlay(R.id.submit).performClick();
        overlay(R.id.start_shot).performClick();
        Object shots = ReflectionHelpers.getField(service.get(), "mShotUtil");
        touchScreen();
        Bitmap first = ReflectionHelpers.getField(shots, "sourceBitmap");
        DeviceProjection.showFrame();
        touchScreen();
        Bitmap second = ReflectionHelpers.getField(shots, "sourceBitmap");
        // Stopping at once takes one more shot with no new frame while the stitching still runs; the
        // save waits for it. A thread dying of either ends the app on a phone.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler phone = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        overlay(R.id.start_shot).performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        assertEquals("截图完成，文件处理中...", latestToastText());
        FileItem item = (FileItem) next(DialogActivity.class).getSerializableExtra("file_bean");
        assertEquals(15, item.getFileType());
        assertEquals(720, BitmapFactory.decodeFile(item.getFilePath()).getWidth());
        assertTrue(first.isRecycled() && second.isRecycled());
        Thread.setDefaultUncaughtExceptionHandler(phone);
        assertTrue(crashes.isEmpty());
        services.remove(service);
        service.destroy();
    }

    @Test
    public void d13FloatingWindowQuickActions() {
        loggedIn(PHONE);
        ShadowSettings.setCanDrawOverlays(true);
        grantAll();
        AppState.getInstance().setActivitySwitch(true);
        open(MainActivity.class, null);
        startService(FloatService.class);

        // Live audio: the tools panel starts it, the recording panel pauses it and ends it.
        overlay(R.id.small_window_layout).performClick();
        overlay(R.id.floatview_live).performClick();
        startAfterCheck();
        ServiceController<RecordService> audio = startService(RecordService.class);
        assertEquals(View.VISIBLE, overlay(R.id.red_point).getVisibility());
        overlay(R.id.small_window_layout).performClick();
        overlay(R.id.floatview_top).performClick();
        waitUntil(() -> RecordService.mCurrentState == RecordService.RECORD_STATE_PAUSE);
        onHomeScreen();
        overlay(R.id.small_window_layout).performClick();
        overlay(R.id.floatview_leftTop).performClick();
        assertNotNull(next(SplashActivity.class));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        services.remove(audio);
        audio.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, ((FileItem) next(DialogActivity.class).getSerializableExtra("file_bean")).getFileType());

        // Screen recording: the tools panel asks the consent, the recording panel pauses and stops.
        overlay(R.id.small_window_layout).performClick();
        overlay(R.id.floatview_top).performClick();
        PermissionDialogActivity dialog = open(PermissionDialogActivity.class, next(PermissionDialogActivity.class));
        ((RecyclerView) dialog.findViewById(R.id.permission_important_list)).getChildAt(0).performClick();
        consent(open(TransparentActivity.class, next(TransparentActivity.class)));
        assertTrue(dialog.isFinishing());
        startAfterCheck();
        ServiceController<RecordVideoService> screen = startService(RecordVideoService.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        overlay(R.id.small_window_layout).performClick();
        assertEquals("00:03", ((TextView) overlay(R.id.floatview_time)).getText().toString());
        overlay(R.id.floatview_top).performClick();
        assertTrue(AppContext.getInstance().isPaused());
        overlay(R.id.small_window_layout).performClick();
        overlay(R.id.floatview_leftTop).performClick();
        assertFalse(AppContext.getInstance().isRecording());
        assertEquals(13, ((FileItem) next(DialogActivity.class).getSerializableExtra("file_bean")).getFileType());
        services.remove(screen);
        screen.destroy();

        // Home brings the app back.
        overlay(R.id.small_window_layout).performClick();
        overlay(R.id.floatview_home).performClick();
        assertNotNull(next(MainActivity.class));
    }

    @Test
    public void d14ControlRecordingFromTheNotification() {
        loggedIn(PHONE);
        grantAll();
        open(MainActivity.class, null);
        RecordActivity record = open(RecordActivity.class, null);
        record.findViewById(R.id.home_record_start).performClick();
        startAfterCheck();
        ServiceController<RecordService> service = startService(RecordService.class);
        // button 2 posts the record screen's cancel (event 7), and says so
        View buttons = shadowOf(notificationManager()).getNotification(2561).contentView.apply(context, null);
        assertEquals("取消", ((TextView) buttons.findViewById(R.id.notification_record_cancel)).getText().toString());

        tapNotification(1);
        waitUntil(() -> RecordService.mCurrentState == RecordService.RECORD_STATE_PAUSE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapNotification(1);
        waitUntil(() -> RecordService.mCurrentState == RecordService.RECORD_STATE_RECORDING);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tapNotification(3);
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        services.remove(service);
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notificationManager()).getNotification(2561));
        assertEquals(11, ((FileItem) next(DialogActivity.class).getSerializableExtra("file_bean")).getFileType());
    }

    @Test
    public void failedEnvironmentCheckEndsTheCapture() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        loggedIn(PHONE);
        grantAll();
        open(MainActivity.class, null);
        open(RecordActivity.class, null).findViewById(R.id.home_record_start).performClick();
        MobileCheckActivity check = open(MobileCheckActivity.class, next(MobileCheckActivity.class));
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("取证环境检测未通过", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        TextView end = dialog.findViewById(R.id.dialog_start);
        assertEquals("结束取证", end.getText().toString());
        end.performClick();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertTrue(check.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(RecordService.RECORD_STATE_STOP, RecordService.mCurrentState);
    }

    @Test
    public void noAudioOrScreenshotWhileTheScreenRecords() {
        loggedIn(PHONE);
        grantAll();
        open(MainActivity.class, null);
        AppContext.getInstance().setProjectionData(new Intent());
        RecordVideoService.startScreenRecord();
        ServiceController<RecordVideoService> screen = startService(RecordVideoService.class);
        assertTrue(AppContext.getInstance().isRecording());

        open(RecordActivity.class, null).findViewById(R.id.home_record_start).performClick();
        assertEquals("录屏过程中不能进行录音取证", latestToastText());
        open(ScreenShotActivity.class, null).findViewById(R.id.shot_view).performClick();
        assertEquals("录屏过程中不能进行截图取证", latestToastText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        services.remove(screen);
        screen.destroy();
    }

    // ----------------------------------------------------------------------------------------
    // Driving the app as the user does

    private void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** The app went to the back: its screens are stopped, and the phone lists no task of another app. */
    private void onHomeScreen() {
        for (ActivityController<?> controller : screens) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop();
            }
        }
    }

    /** A tap on one of the recording notification's buttons. */
    private void tapNotification(int button) {
        Intent click = new Intent("com.notification.intent.action.ButtonClick").setPackage(context.getPackageName());
        PendingIntent pending = PendingIntent.getBroadcast(context, button, click,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        try {
            pending.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A touch on the screen, of which the screenshot tool's layer is told: the phone tells a window
     * of touches outside it only if it takes touches, and it leaves the apps below their touches
     * only if it does not cover the screen.
     */
    private void touchScreen() {
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            WindowManager.LayoutParams layer = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((layer.flags & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0
                    && (layer.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0
                    && layer.width >= 0 && layer.height >= 0) {
                root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 10, 10, 0));
                return;
            }
        }
        throw new AssertionError("no layer watches the screen");
    }

    /** A view of the app's windows over other apps. */
    private View overlay(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        WindowManager windows = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + context.getResources().getResourceEntryName(id));
    }

    /** A finger lifted from the view at x. */
    private static void release(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The phone's screen-capture consent, granted. */
    private static void consent(Activity asking) {
        Intent ask = shadowOf(asking).getNextStartedActivityForResult().intent;
        shadowOf(asking).receiveResult(ask, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity the app started of this type (others started before it are passed over). */
    private Intent next(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    /**
     * The capture gate: the permission dialog lists what is missing, the user grants it and comes
     * back; the environment check passes and the user starts; the app then asks the server time.
     */
    private void passGate(String... permissions) {
        PermissionDialogActivity dialog = open(PermissionDialogActivity.class, next(PermissionDialogActivity.class));
        grantOn(dialog, permissions);
        startAfterCheck();
    }

    private void grantOn(PermissionDialogActivity dialog, String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        for (ActivityController<?> controller : screens) {
            if (controller.get() == dialog) {
                controller.pause().resume();
            }
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isFinishing());
    }

    private void startAfterCheck() {
        open(MobileCheckActivity.class, next(MobileCheckActivity.class));
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Dialog check = ShadowDialog.getLatestDialog();
        assertEquals("取证环境检测通过", ((TextView) check.findViewById(R.id.dialog_title)).getText().toString());
        check.findViewById(R.id.dialog_start).performClick();
    }

    private <T extends android.app.Service> ServiceController<T> startService(Class<T> type) {
        Intent[] started = new Intent[1];
        waitUntil(() -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            started[0] = intent;
            return intent != null;
        });
        Intent intent = started[0];
        ServiceController<T> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
        services.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // ----------------------------------------------------------------------------------------
    // The phone's side

    /**
     * The microphone and the encoders: from start, a recording leaves a small file of its format
     * where the app asked (AMR frames of silence, or a short MP4 whose frame and length the
     * phone's decoder then reads back).
     */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        @RealObject
        private MediaRecorder real;

        @Implementation
        @Override
        protected void start() {
            super.start();
            File file = ReflectionHelpers.getField(real, "mFile");
            String path = file != null ? file.getPath() : getOutputPath();
            try {
                if (getOutputFormat() == MediaRecorder.OutputFormat.MPEG_4) {
                    DeviceFiles.writeVideo(new File(path));
                    Bitmap frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
                    ShadowMediaMetadataRetriever.addFrame(path, 1, frame);
                    ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
                } else {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        out.write("#!AMR\n".getBytes());
                        out.write(new byte[50]);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The screen-capture grant: a consent result hands back a projection. */
    @Implements(MediaProjectionManager.class)
    public static class DeviceProjectionManager {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK || data == null) {
                return null;
            }
            return ReflectionHelpers.callConstructor(MediaProjection.class,
                    ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                    ClassParameter.from(IMediaProjection.class, null),
                    ClassParameter.from(DisplayManager.class, null));
        }
    }

    /** A projection mirrors the screen into the surface of the display it makes. */
    @Implements(MediaProjection.class)
    public static class DeviceProjection {
        static Surface screen;
        static int colour = 0xFF3366AA;

        @Implementation
        protected void __constructor__(Context context, IMediaProjection impl, DisplayManager displayManager) {
        }

        @Implementation
        protected void registerCallback(MediaProjection.Callback callback, Handler handler) {
        }

        @Implementation
        protected void unregisterCallback(MediaProjection.Callback callback) {
        }

        @Implementation
        protected void stop() {
        }

        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            DisplayManager displays = RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
            VirtualDisplay display = displays.createVirtualDisplay(name, width, height, dpi, surface, flags, callback, handler);
            screen = surface;
            showFrame();
            return display;
        }

        /** The screen shows a new frame. */
        static void showFrame() {
            try {
                Canvas canvas = screen.lockCanvas(null);
                canvas.drawColor(colour);
                screen.unlockCanvasAndPost(canvas);
            } catch (RuntimeException notAReader) {
                // The encoder's surface takes the frames itself.
            }
        }
    }

    /** The frames a screen reader hands out hold the screen's pixels (RGBA, no row padding). */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class DeviceScreenImage extends ShadowImageReader.ShadowSurfaceImage {
        @RealObject
        private Object real;

        @Implementation
        protected Object nativeCreatePlanes(int numPlanes, int readerFormat, long readerUsage) throws Exception {
            int width = getWidth();
            int height = getHeight();
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
            int c = DeviceProjection.colour;
            for (int i = 0; i < width * height; i++) {
                pixels.put((byte) (c >> 16)).put((byte) (c >> 8)).put((byte) c).put((byte) (c >> 24));
            }
            pixels.rewind();
            Class<?> planeType = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
            Object planes = java.lang.reflect.Array.newInstance(planeType, 1);
            java.lang.reflect.Array.set(planes, 0, ReflectionHelpers.callConstructor(planeType,
                    ClassParameter.from(real.getClass(), real), ClassParameter.from(int.class, width * 4),
                    ClassParameter.from(int.class, 4), ClassParameter.from(ByteBuffer.class, pixels)));
            return planes;
        }
    }
}
