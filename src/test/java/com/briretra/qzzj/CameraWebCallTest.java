package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.bean.LocalPhoneInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.ContainerActivity;
import com.briretra.qzzj.mvp.ui.activity.CropActivity;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.PhotoWatermarkActivity;
import com.briretra.qzzj.mvp.ui.activity.PhotosObtainActivity;
import com.briretra.qzzj.mvp.ui.activity.RecordCallStActivity;
import com.briretra.qzzj.mvp.ui.activity.SaveCallActivity;
import com.briretra.qzzj.mvp.ui.activity.SettingActivity;
import com.briretra.qzzj.mvp.ui.activity.ShotSettingActivity;
import com.briretra.qzzj.mvp.ui.activity.TakePhotoActivity;
import com.briretra.qzzj.mvp.ui.activity.WebForensicsActivity;
import com.briretra.qzzj.mvp.ui.activity.WebSettingActivity;
import com.briretra.qzzj.widget.SwitchButton;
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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.api.ApiService;
import app.capture.AppState;
import app.model.UserCollectionModel;
import backend.Backend;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        // runs what the last click posted (ButterKnife re-enables its clicks from the main looper)
        shadowOf(Looper.getMainLooper()).idle();
        CaptureActivity.scanResult = null;
        AppState.getInstance().setImageFiles(null);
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
        assertEquals("截图完成", latestToastText());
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

    @Test
    public void d2RecordACallThroughTheRelayLine() {
        readyToCapture();
        recharge60Coins();
        shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number("+86 139 0000 5678");
        phoneContacts("张三", "138 0000 1234", "李四", "137-0000-4321");
        Activity calls = open(new Intent(context, ContainerActivity.class).putExtra("home_come_type", 7));
        View second = row(calls, 1);
        assertEquals("张三", ((TextView) second.findViewById(R.id.item_name)).getText().toString());
        second.performClick();
        Dialog confirm = confirmDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.call_text_thr)).getText().toString().contains("13900005678"));
        assertTrue(((TextView) confirm.findViewById(R.id.call_text_four)).getText().toString().contains("余额为：60"));
        confirm.findViewById(R.id.call_text_thr).performClick();
        Intent numbers = shadowOf(app).getNextStartedActivity();
        assertEquals(SaveCallActivity.class.getName(), numbers.getComponent().getClassName());
        assertEquals("13900005678", numbers.getStringExtra("local_phone"));
        confirm.findViewById(R.id.dialog_call_sure).performClick();
        passEnvironmentCheck(5);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:02161234567", dial.getDataString());
        assertEquals("13900005678", AppState.getInstance().getSettingPhone(user.getId()));
    }

    @Test
    public void d2CallRules() {
        readyToCapture();
        phoneContacts("张三", "138 0000 1234");
        AppState.getInstance().setUserLogin(false);
        Activity calls = open(new Intent(context, ContainerActivity.class).putExtra("home_come_type", 7));
        View contact = row(calls, 0);
        contact.performClick();
        assertEquals("拨打录音电话需要先登录", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ask_content)).getText().toString());
        AppState.getInstance().setUserLogin(true);
        // no SIM number: the account's own mobile is the caller, and dialling it is refused
        calls.findViewById(R.id.contacts_open_call).performClick();
        View pad = calls.findViewById(R.id.contacts_call_kby);
        keys(pad, user.getMobile().split(""));
        keys(pad, "拨打");
        assertEquals("拨号失败！本机号码与拨出号码一样。", latestToastText());
        assertEquals(user.getMobile(), AppState.getInstance().getSettingPhone(user.getId()));
        keys(pad, "收起");
        // without coins the relay line refuses the call
        contact.performClick();
        confirmDialog().findViewById(R.id.dialog_call_sure).performClick();
        passEnvironmentCheck(5);
        await(() -> "取证币余额不足，请先充值".equals(latestToastText()));
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void d4ChooseOrBindTheCallerNumber() {
        user = loggedIn("13800008888");
        shadowOf(context.getSystemService(TelephonyManager.class)).setLine1Number("+86 139 0000 5678");
        open(new Intent(context, SettingActivity.class)).findViewById(R.id.setting_phone_layout).performClick();
        Activity numbers = follow(SaveCallActivity.class);
        assertEquals("本机号码", ((TextView) row(numbers, 0).findViewById(R.id.item_click_btn)).getText().toString());
        assertEquals("13900005678", AppState.getInstance().getSettingPhone(user.getId()));
        numbers.findViewById(R.id.save_bind_phone).performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        EditText phone = bind.findViewById(R.id.dialog_mobile_input);
        EditText code = bind.findViewById(R.id.dialog_code_edit);
        phone.setText("1370000111");
        bind.findViewById(R.id.dialog_getcode).performClick();
        assertEquals(context.getString(R.string.login_mobile_error), latestToastText());
        phone.setText("13700001111");
        bind.findViewById(R.id.dialog_getcode).performClick();
        await(() -> context.getString(R.string.login_get_code_suc).equals(latestToastText()));
        code.setText("0000");
        bind.findViewById(R.id.dialog_mobile_sure).performClick();
        await(() -> context.getString(R.string.login_get_code_error).equals(latestToastText()));
        assertEquals("13900005678", AppState.getInstance().getSettingPhone(user.getId()));
        code.setText(Backend.lastSmsCode("13700001111"));
        bind.findViewById(R.id.dialog_mobile_sure).performClick();
        RecyclerView list = numbers.findViewById(R.id.call_list);
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("13700001111", AppState.getInstance().getSettingPhone(user.getId()));
        assertEquals(2, LitePal.where("userId = ?", user.getId()).find(LocalPhoneInfo.class).size());
        assertEquals("设为本机", ((TextView) row(numbers, 0).findViewById(R.id.item_click_btn)).getText().toString());
        row(numbers, 0).performClick();
        assertEquals("13900005678", AppState.getInstance().getSettingPhone(user.getId()));
        assertEquals("本机号码", ((TextView) row(numbers, 0).findViewById(R.id.item_click_btn)).getText().toString());
        numbers.findViewById(R.id.top_bar_left_view).performClick();
        assertTrue(numbers.isFinishing());
    }

    @Test
    public void d4IncomingCallRecordSwitch() {
        Activity setting = open(new Intent(context, RecordCallStActivity.class));
        SwitchButton onOff = setting.findViewById(R.id.call_setting_record_onoff);
        // without the overlay permission the switch asks for it; cancelling turns it off again
        onOff.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.permission_activity_toast), ((TextView) ask.findViewById(R.id.dialog_ask_content)).getText().toString());
        ask.findViewById(R.id.dialog_ask_cancel).performClick();
        assertFalse(onOff.isChecked());
        assertFalse(AppState.getInstance().isCallRecord());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        onOff.performClick();
        assertTrue(AppState.getInstance().isCallRecord());
        assertNull(shadowOf(app).peekNextStartedActivity());
        setting.findViewById(R.id.top_bar_left_view).performClick();
        assertTrue(setting.isFinishing());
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

    /** Buys 60 coins through the app's recharge request; the test marks the order paid. */
    private void recharge60Coins() {
        OrderRootBean order = (OrderRootBean) request(cb -> new UserCollectionModel().requestFavorites(context,
                params("member_id", user.getId(), "price", "6", "currency_num", "60", "pay_type", "1"), null, cb));
        Backend.markOrderPaid(order.getData().getOrder_no());
    }

    /** Row position of the screen's list, laid out on a phone-sized screen. */
    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(screen instanceof SaveCallActivity ? R.id.call_list : R.id.contacts_list);
        await(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The call confirmation, once the balance check and the profile have come back (the main
     * screen behind may show its own dialog later, when its start-up answers come).
     */
    private static Dialog confirmDialog() {
        Dialog[] confirm = new Dialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                confirm[0] = dialog.isShowing() && dialog.findViewById(R.id.dialog_call_sure) != null ? dialog : confirm[0];
            }
            return confirm[0] != null;
        });
        return confirm[0];
    }

    /** Taps the dial pad's keys by their labels. */
    private static void keys(View pad, String... labels) {
        ViewGroup grid = (ViewGroup) ((ViewGroup) pad).getChildAt(1);
        for (String label : labels) {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (label.equals(((TextView) grid.getChildAt(i)).getText().toString())) {
                    grid.getChildAt(i).performClick();
                }
            }
        }
    }

    /** The phone's contacts: name and number pairs, one phone row each, as the contacts provider holds them. */
    private void phoneContacts(String... nameNumbers) {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < nameNumbers.length; i += 2) {
            ContentValues row = new ContentValues();
            row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, i / 2 + 1);
            row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, nameNumbers[i]);
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, nameNumbers[i + 1]);
            context.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, row);
        }
    }

    /** The contacts provider of the phone, holding its phone rows in a table. */
    public static class PhoneContacts extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE phones (contact_id INTEGER, display_name TEXT, data1 TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("phones", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    private static void await(BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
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
