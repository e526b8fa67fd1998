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
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briretra.qzzj.bean.ContactsInfo;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.mvp.ui.activity.BillListActivity;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationIntroActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationListActivity;
import com.briretra.qzzj.mvp.ui.activity.CouponsActivity;
import com.briretra.qzzj.mvp.ui.activity.FileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.FileRecordActivity;
import com.briretra.qzzj.mvp.ui.activity.NoSaveActivity;
import com.briretra.qzzj.mvp.ui.activity.KeyAccountActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.MsgCenterActivity;
import com.briretra.qzzj.mvp.ui.activity.SearchActivity;
import com.briretra.qzzj.mvp.ui.activity.SettingActivity;
import com.briretra.qzzj.mvp.ui.activity.SigninActivity;
import com.briretra.qzzj.mvp.ui.activity.UserInfoActivity;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.RateActivity;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.service.FloatService;
import com.briretra.qzzj.service.RecordService;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.capture.AppState;
import app.model.RequestModel;
import backend.Backend;

/**
 * The main screen: its start-up notices and requests (A8, A9), the home banner and court site
 * (C1, C3), Mine's discover links (C4), incoming-call recording and the relay call's charge (D3),
 * and the routes from its tiles, tabs and buttons to the jobs' screens. The phone's microphone and
 * its hang-up are played by the shadows at the end.
 */
@Config(shadows = {CaptureTest.DeviceRecorder.class, MainScreenTest.HangUp.class})
public class MainScreenTest extends AppTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void freshState() {
        AppState.getInstance().setRequestCode(1001);
        HangUp.calls = 0;
    }

    @After
    public void closeScreens() {
        // The start-up requests answer before the screens go, so no answer reaches a later test.
        settle();
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).get().isDestroyed()) {
                screens.get(i).destroy();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- A8, A9: what the main screen shows and asks on start ----

    @Test
    public void a8StartUpNoticesOnHome() {
        loggedIn("13800002001");
        main();
        Dialog coupon = waitForDialog("优惠券到账");
        assertTrue(hasText(coupon, "流量兑换说明"));
        Dialog tip = waitForDialog("取证后诉讼可以提高90%的胜率");
        tap(coupon.findViewById(R.id.dialog_sure));
        assertFalse(coupon.isShowing());

        tap(tip.findViewById(R.id.dialog_sure));
        Dialog notice = waitForDialog("大客户专享服务");
        assertTrue(hasText(notice, "证书优惠"));
        assertTrue(AppState.getInstance().isMajorAccountShown());
        tap(notice.findViewById(R.id.dialog_sure));
        assertEquals(KeyAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void a8ExpiredStorageAndDeletedAccountAreShownOnStart() {
        loggedIn("13800002002");
        Backend.passDays(31);
        main();
        Dialog arrears = waitForDialog("到期，请续费后继续使用");
        arrears.findViewById(R.id.dialog_sure).performClick();
        assertEquals(CallCoinActivity.class.getName(), next(CallCoinActivity.class).getComponent().getClassName());
        screens.get(0).destroy();

        String userId = loggedIn("13800002003").getId();
        request(cb -> new RequestModel().deleteAccount(context, params("member_id", userId), null, cb));
        Backend.passDays(4);
        main();
        Dialog deleted = waitForDialog("账号注销");
        assertTrue(hasText(deleted, "永久删除！"));
        assertFalse(AppState.getInstance().isUserLoggedIn());
    }

    @Test
    public void a9AskForNotifications() {
        MainActivity main = main();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(waitForDialog("通知栏"));
        screens.get(0).destroy();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(main()).getLastRequestedPermission());
    }

    @Test
    public void newerVersionMarksTheHomeSettingsIcon() {
        MainActivity main = main();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.top_red_point).getVisibility());
        screens.get(0).destroy();

        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        MainActivity older = main();
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return older.findViewById(R.id.top_red_point).getVisibility() == View.VISIBLE;
        });
    }

    // ---- C1, C3, C4: home banner, court site, discover links ----

    @Test
    public void c1TapAHomeBanner() {
        MainActivity main = main();
        Banner banner = main.findViewById(R.id.home_banner);
        waitUntil(() -> banner.getAdapter() != null);
        tapBanner(banner, 0);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        loggedIn("13800002004");
        tapBanner(banner, 0);
        assertEquals(CallCoinActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapBanner(banner, 1);
        assertEquals(RateActivity.class.getName(), nextStarted().getComponent().getClassName());
        tapBanner(banner, 2);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("存证指南", web.getStringExtra("webview_title"));
        assertTrue(web.getStringExtra("webview_url").endsWith("img/guide.png"));
    }

    @Test
    public void c3OpenTheCourtEvidenceCheckSite() {
        MainActivity main = main();
        tile(main.findViewById(R.id.home_check_list), 0);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://evidence.netcourt.gov.cn/#/evidenceSearch", web.getStringExtra("webview_url"));
        assertEquals("杭州互联网法院", web.getStringExtra("webview_title"));
    }

    @Test
    public void c4OpenADiscoverLinkFromMine() {
        MainActivity main = main();
        waitUntil(() -> AppState.getInstance().getDiscoverData() != null);
        tab(main, 3);
        RecyclerView links = main.findViewById(R.id.dis_item_list);
        assertEquals(View.VISIBLE, links.getVisibility());
        tile(links, 0);
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webview_url").endsWith("img/law.png"));
        assertTrue(web.getBooleanExtra("webview_type", false));
    }

    // ---- D3: calls ----

    @Test
    public void d3AutoRecordIncomingCalls() {
        loggedIn("13800002005");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_MEDIA_AUDIO);
        AppState.getInstance().setCallRecord(true);
        main();
        clearStartedServices();

        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(FloatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(RecordService.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getBooleanExtra("record_type", false));
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, record).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(RecordService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        Intent save = next(DialogActivity.class);
        assertEquals(11, save.getIntExtra("act_type", 0));
        FileItem item = (FileItem) save.getSerializableExtra("file_bean");
        assertTrue(item.getName().startsWith("通话录音_"));
        assertEquals(1, LitePal.where("filePath = ?", item.getFilePath()).find(FileItem.class).size());
    }

    @Test
    public void d3NoRecordingWithTheSwitchOffOrWithoutPhoneState() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        main();
        clearStartedServices();
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        screens.get(0).destroy();

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        AppState.getInstance().setCallRecord(true);
        main();
        clearStartedServices();
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void d3RelayCallIsChargedEachMinuteAndEndedAtZeroCoins() {
        loggedIn("13800002006");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main();
        settle();
        relayCallTo("13900000001");
        AppState.getInstance().setVolume("25");

        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(15, AppState.getInstance().getVolume());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(78));
        assertEquals(5, AppState.getInstance().getVolume());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, AppState.getInstance().getVolume());
        assertEquals(context.getString(R.string.coin_pay_last_one_toast), latestToastText());
        assertEquals(0, HangUp.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(1, HangUp.calls);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        assertEquals(1, HangUp.calls);

        callState(TelephonyManager.CALL_STATE_IDLE);
        assertEquals("录音已保存，15分钟后可在“我的文件-通话录音文件”中查看", latestToastText());
        List<ContactsInfo> log = LitePal.findAll(ContactsInfo.class);
        assertEquals(1, log.size());

        relayCallTo("13900000002");
        callState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(2, HangUp.calls);
    }

    // ---- Routes from the main screen to the jobs' screens ----

    @Test
    public void homeCaptureTilesOpenTheirScreens() {
        MainActivity main = main();
        RecyclerView tiles = main.findViewById(R.id.home_depositions_list);
        String[] screens = {"ContainerActivity", "RecordActivity", "PhotosObtainActivity", "ContainerActivity",
                "VideoObtainActivity", "VideoObtainActivity", "ScreenShotActivity", "WebSettingActivity",
                "WebSettingActivity", "WebSettingActivity", "PermissionDialogActivity"};
        String[] extras = {"home_come_type", null, null, "home_come_type", "act_type", "act_type", null, "act_type",
                "act_type", "act_type", "act_type"};
        int[] values = {7, 0, 0, 17, 16, 17, 0, 26, 28, 29, 1007};
        for (int i = 0; i < screens.length; i++) {
            tile(tiles, i);
            Intent started = nextStarted();
            assertEquals(screens[i], started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            if (extras[i] != null) {
                assertEquals(screens[i], values[i], started.getIntExtra(extras[i], -1));
            }
        }
    }

    @Test
    public void homeImportTileOpensThePickerAndChecksThePickedFile() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = main();
        tile(main.findViewById(R.id.home_depositions_list), 10);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2222, picker.requestCode);
        assertEquals("LFilePickerActivity", picker.intent.getComponent().getShortClassName().replaceAll(".*\\.", ""));

        File picked = new File(context.getFilesDir(), "合同.pdf");
        new FileOutputStream(picked).close();
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(List.of(picked.getPath()))));
        assertEquals(4, next(MobileCheckActivity.class).getIntExtra("act_type", 0));

        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("paths", new ArrayList<>(List.of(picked.getPath() + ".gone"))));
        assertEquals("文件不存在！", latestToastText());
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent());
        assertEquals("文件选择出错！", latestToastText());
    }

    @Test
    public void homeCertificateTilesAndTopButtonsOpenTheirScreens() {
        MainActivity main = main();
        RecyclerView cert = main.findViewById(R.id.home_pro_list);
        tile(cert, 0);
        assertEquals(CertificationIntroActivity.class.getName(), nextStarted().getComponent().getClassName());
        tile(cert, 1);
        assertEquals(FileCheckActivity.class.getName(), nextStarted().getComponent().getClassName());

        tap(main.findViewById(R.id.setting));
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main.findViewById(R.id.top_msg));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        loggedIn("13800002010");
        tap(main.findViewById(R.id.top_msg));
        assertEquals(MsgCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
        waitUntil(() -> AppState.getInstance().getDiscoverData() != null);
        tap(main.findViewById(R.id.top_right_info_view));
        assertNotNull(waitForDialog("在线客服"));
    }

    @Test
    public void mineEntriesOpenTheirScreens() {
        MainActivity main = main();
        tab(main, 3);
        tap(main.findViewById(R.id.mine_coin_view));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        loggedIn("13800002011");
        EventBus.getDefault().post(new EventMessage(13));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CallCoinActivity.class.getName(), nextStarted().getComponent().getClassName());

        int[] entries = {R.id.mine_rate_view, R.id.mine_key_account_tag, R.id.dis_msg_layout, R.id.dis_bill_layout,
                R.id.dis_cer_layout, R.id.top_bar_setting, R.id.mine_info_layout, R.id.mine_signin_open};
        Class<?>[] opened = {RateActivity.class, KeyAccountActivity.class, MsgCenterActivity.class, BillListActivity.class,
                CertificationListActivity.class, SettingActivity.class, UserInfoActivity.class, SigninActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(main.findViewById(entries[i]));
            assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
        }
        tap(main.findViewById(R.id.dis_coupons_layout));
        Intent coupons = nextStarted();
        assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(0, coupons.getIntExtra("home_come_type", -1));
    }

    @Test
    public void keyAccountBannerAndTabs() {
        MainActivity main = main();
        View banner = main.findViewById(R.id.main_key_account_layout);
        assertEquals(View.VISIBLE, banner.getVisibility());
        tap(banner);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        loggedIn("13800002012");
        tap(banner);
        assertEquals(KeyAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        tap(main.findViewById(R.id.main_key_account_close));
        assertEquals(View.GONE, banner.getVisibility());

        tab(main, 2);
        assertTrue(main.findViewById(R.id.apply_submit).isShown());
        tab(main, 1);
        tap(main.findViewById(R.id.file_search_layout));
        assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.onBackPressed();
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    @Test
    public void filesTabTilesOpenTheirListsAndRecords() {
        MainActivity main = main();
        tab(main, 1);
        int[] tiles = {R.id.file_call_layout, R.id.file_live_layout, R.id.file_scan_layout, R.id.file_screen_layout,
                R.id.file_video_layout, R.id.file_web_layout, R.id.file_picture_layout, R.id.file_commerce_layout,
                R.id.file_other_layout, R.id.file_short_video_layout, R.id.file_photo_layout};
        int[] types = {12, 11, 20, 13, 14, 26, 15, 29, 25, 28, 27};
        for (int i = 0; i < tiles.length; i++) {
            tap(main.findViewById(tiles[i]));
            Intent list = next(FileListActivity.class);
            assertEquals(types[i], list.getIntExtra("act_type", 0));
        }
        tap(main.findViewById(R.id.file_record));
        next(FileRecordActivity.class);
        tap(main.findViewById(R.id.file_local));
        tap(main.findViewById(R.id.file_record));
        next(NoSaveActivity.class);
    }

    @Test
    public void backOnHomeAsksWhileRecordingOrWarnsOnce() {
        MainActivity main = main();
        RecordService.mCurrentState = RecordService.RECORD_STATE_RECORDING;
        main.onBackPressed();
        RecordService.mCurrentState = RecordService.RECORD_STATE_STOP;
        Dialog ask = waitForDialog("目前您正在录音中，是否退出程序？");
        tap(ask.findViewById(R.id.dialog_ask_cancel));
        Intent home;
        do {
            home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());

        main.onBackPressed();
        assertEquals("再按一次将退出取证专家", latestToastText());
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeKeyBringsUpTheFloatingToolsWhenTheSwitchIsOn() {
        main();
        clearStartedServices();
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        AppState.getInstance().setActivitySwitch(true);
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS").putExtra("reason", "homekey").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FloatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    // ---- driving the main screen ----

    private MainActivity main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        screens.add(0, controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Lets the start-up requests answer. */
    private static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void tab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.main_bottom_layout)).getChildAt(index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
    }

    /** A tap, a little after the last one (the app drops quick repeats on the same view id). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the list's row or tile at position. */
    private static void tile(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the banner page showing the banner at index. */
    @SuppressWarnings("unchecked")
    private static void tapBanner(Banner banner, int index) {
        BannerAdapter adapter = banner.getAdapter();
        int position = index + (adapter.getItemCount() - adapter.getRealCount()) / 2;
        RecyclerView.ViewHolder page = adapter.onCreateViewHolder((ViewGroup) banner.getViewPager2().getChildAt(0), adapter.getItemViewType(position));
        adapter.onBindViewHolder(page, position);
        page.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no screen started", intent);
        return intent;
    }

    /** The next activity the app started of this type (others started before it are passed over). */
    private static Intent next(Class<? extends Activity> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " started", intent);
        } while (intent.getComponent() == null || !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    private static Dialog waitForDialog(String text) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && hasText(dialog, text)) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static boolean hasText(Dialog dialog, String text) {
        return hasText(dialog.getWindow().getDecorView(), text);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The phone's call state changes (as the main screen's telephony service reports it). */
    private void callState(int state) {
        TelephonyManager telephony = (TelephonyManager) screens.get(0).get().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(state, "13900000000");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The relay line's call is placed (as the dialler posts it once the call-back number is dialled). */
    private static void relayCallTo(String number) {
        EventMessage call = new EventMessage(37);
        call.setTargetNum(number);
        EventBus.getDefault().post(call);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clearStartedServices() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // drained
        }
    }

    // ---- the phone's side ----

    /** The phone's hang-up: counts the calls the app ends. */
    @Implements(TelecomManager.class)
    public static class HangUp extends ShadowTelecomManager {
        static int calls;

        @Implementation
        @Override
        public boolean endCall() {
            calls++;
            return true;
        }
    }
}
