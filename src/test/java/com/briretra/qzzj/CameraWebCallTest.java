package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.CropActivity;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.PhotoWatermarkActivity;
import com.briretra.qzzj.mvp.ui.activity.PhotosObtainActivity;
import com.briretra.qzzj.mvp.ui.activity.ShotSettingActivity;
import com.briretra.qzzj.mvp.ui.activity.TakePhotoActivity;
import com.briretra.qzzj.mvp.ui.activity.WebForensicsActivity;
import com.briretra.qzzj.mvp.ui.activity.WebSettingActivity;
import com.king.zxing.CaptureActivity;
import com.tencent.smtt.sdk.WebView;
import com.briretra.qzzj.mvp.ui.activity.VideoObtainActivity;

import org.junit.After;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.api.ApiService;
import app.capture.AppState;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Capture with the camera, web pages and relay calls: camera video, document scan, watermarked
 * photo, web page capture and its settings, the relay call and its caller number.
 */
public class CameraWebCallTest extends AppTest {

    private final Application app = (Application) context;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private User user;

    @After
    public void closeScreens() {
        CaptureActivity.scanResult = null;
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
    }

    @Test
    public void d7RecordVideoWithTheCamera() {
        readyToCapture();
        Activity video = open(new Intent(context, VideoObtainActivity.class).putExtra("act_type", 16));
        video.findViewById(R.id.screen_video_start).performClick();
        passEnvironmentCheck(8);
        follow(y.mycamera.CameraActivity.class);
        FileItem item = savedItem(14);
        assertTrue(new File(item.getVideoUrl()).length() > 0);
        assertTrue(item.getName().startsWith("视频取证_"));
    }

    @Test
    public void d8ScanADocument() {
        readyToCapture();
        Activity scan = open(new Intent(context, VideoObtainActivity.class).putExtra("act_type", 17));
        scan.findViewById(R.id.open_scan).performClick();
        passEnvironmentCheck(9);
        follow(TakePhotoActivity.class).findViewById(R.id.mTakePhoto).performClick();
        Activity crop = follow(CropActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        crop.findViewById(R.id.top_right_text_two).performClick();
        assertEquals(View.VISIBLE, crop.findViewById(R.id.mResultLayout).getVisibility());
        crop.findViewById(R.id.mComplete).performClick();
        FileItem item = savedItem(20);
        assertTrue(item.getName().startsWith("扫描文件_"));
        Bitmap scanned = BitmapFactory.decodeFile(item.getImgUrl());
        assertEquals(640, scanned.getWidth());
        assertEquals(480, scanned.getHeight());
    }

    @Test
    public void d9TakeAWatermarkedPhoto() {
        readyToCapture();
        Activity photos = open(new Intent(context, PhotosObtainActivity.class));
        photos.findViewById(R.id.mTakePhoto).performClick();
        passEnvironmentCheck(12);
        Activity camera = follow(PhotoWatermarkActivity.class);
        String code = AppState.getInstance().getPhotoSecurityCode();
        assertEquals(6, code.length());
        assertEquals("防伪-" + code, ((TextView) camera.findViewById(R.id.mSecurityCode)).getText().toString());
        camera.findViewById(R.id.mPhotoTake).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, camera.findViewById(R.id.mResultView).getVisibility());
        camera.findViewById(R.id.mPicSave).performClick();
        FileItem item = savedItem(27);
        assertEquals(code, item.getSecurity_code());
        assertTrue(item.getName().startsWith("拍照取证_"));
        assertEquals("", AppState.getInstance().getPhotoSecurityCode());
    }

    @Test
    public void d10CaptureAWebPage() {
        readyToCapture();
        Activity setting = open(new Intent(context, WebSettingActivity.class).putExtra("act_type", 26));
        assertEquals("网页取证", ((TextView) setting.findViewById(R.id.top_title_text)).getText().toString());
        CaptureActivity.scanResult = ApiService.url("page/1");
        setting.findViewById(R.id.mUrlScan).performClick();
        Intent scanIntent = shadowOf(app).peekNextStartedActivity();
        Activity scanner = follow(CaptureActivity.class);
        shadowOf(setting).receiveResult(scanIntent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(ApiService.url("page/1"), ((EditText) setting.findViewById(R.id.mUrlInput)).getText().toString());
        setting.findViewById(R.id.mWebTypeLayout).performClick();
        assertEquals(View.VISIBLE, setting.findViewById(R.id.mWebChooseLayout).getVisibility());
        setting.findViewById(R.id.mComputerWeb).performClick();
        setting.findViewById(R.id.mWebClick).performClick();
        passEnvironmentCheck(11);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).peekNextStartedActivity();
        assertFalse(page.getBooleanExtra("audio_isedit", true));
        Activity web = follow(WebForensicsActivity.class);
        WebView engine = (WebView) web.findViewById(R.id.mWebView);
        assertTrue(engine.getSettings().getUserAgentString().contains("Windows NT"));
        web.findViewById(R.id.mWebShotStart).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("截图完成", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, web.findViewById(R.id.mWebPicResultLayout).getVisibility());
        web.findViewById(R.id.mObtainImage).performClick();
        FileItem item = savedItem(26);
        assertTrue(item.getName().startsWith("网页取证_"));
        assertTrue(new File(item.getImgUrl()).length() > 0);
    }

    @Test
    public void d11WebCaptureSettings() {
        Activity web = open(new Intent(context, WebForensicsActivity.class).putExtra("webview_url", ApiService.url("page/1"))
                .putExtra("audio_isedit", true).putExtra("act_type", 26));
        web.findViewById(R.id.mSettingView).performClick();
        Activity settings = follow(ShotSettingActivity.class);
        settings.findViewById(R.id.mAutoShotSb).performClick();
        assertFalse(AppState.getInstance().isAutoScreenShot());
        SeekBar speed = settings.findViewById(R.id.mSpeedBar);
        speed.setProgress(100);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        assertEquals(40, AppState.getInstance().getScreenSpeed());
    }

    /** Logged in, with the capture permissions granted and the main screen listening. */
    private void readyToCapture() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        user = loggedIn("13800008888");
        open(new Intent(context, MainActivity.class));
        shadowOf(app).clearNextStartedActivities();
    }

    /** The environment check (on mobile data) passes; the main screen fetches the server time. */
    private void passEnvironmentCheck(int obtainType) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities cellular = ShadowNetworkCapabilities.newInstance();
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), cellular);
        Intent check = shadowOf(app).getNextStartedActivity();
        assertEquals(MobileCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(obtainType, check.getIntExtra("act_type", 0));
        open(check);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_start).performClick();
    }

    private Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<Activity> screen = Robolectric.buildActivity(type, intent).setup();
            screens.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start the given screen, then opens it. */
    private Activity follow(Class<?> type) {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** The save dialog opens on the new file, which is kept in the local list. */
    private FileItem savedItem(int type) {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(type, dialog.getIntExtra("act_type", 0));
        FileItem item = (FileItem) dialog.getSerializableExtra("file_bean");
        assertEquals(type, item.getFileType());
        assertEquals(user.getId(), item.getUserId());
        List<FileItem> kept = LitePal.where("fileType = ?", String.valueOf(type)).find(FileItem.class);
        assertEquals(1, kept.size());
        assertEquals(item.getFilePath(), kept.get(0).getFilePath());
        return item;
    }
}
