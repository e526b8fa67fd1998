package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.briretra.qzzj.app.MyApplication;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.GuideActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.PrivacyActivity;
import com.briretra.qzzj.mvp.ui.activity.SettingActivity;
import com.briretra.qzzj.mvp.ui.activity.SplashActivity;
import com.briretra.qzzj.mvp.ui.activity.UriSchemeProcessActivity;
import com.briretra.qzzj.mvp.ui.activity.WelcomeActivity;
import com.briretra.qzzj.utils.netstate.NetworkStateReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ads.LockPwdHelper;
import app.ad.AdSwitch;
import app.capture.AppState;
import app.model.FilePwdModel;
import app.util.AppInitHelper;
import app.util.UpdateManager;
import butterknife.internal.DebouncingOnClickListener;
import clicks.ClickUtils;

/**
 * The start chain: launch and route, the privacy policy, the guide, the splash with its session
 * refresh, deep links and the app update.
 */
public class StartTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final Application app = (Application) context;

    @Before
    public void freshStart() throws Exception {
        // The fast-click guard remembers times of earlier tests; each test's clock starts anew.
        Field clicks = ClickUtils.class.getDeclaredField("lastClicks");
        clicks.setAccessible(true);
        ((Map<?, ?>) clicks.get(null)).clear();
        // ButterKnife's one-click-per-frame guard may have been left shut by an earlier test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        AppState.getInstance().setCancelled(false);
    }

    @After
    public void closeScreens() throws Exception {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Static state the start leaves to later tests: the ad switch the SDK start turned on, and
        // the file provider's roots, which name this test's data folder.
        Field ads = AdSwitch.class.getDeclaredField("enabled");
        ads.setAccessible(true);
        ads.set(null, false);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    // ---- A1: launch and route ----

    @Test
    public void a1LaunchAndRoute() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity firstRun = open(SplashActivity.class, launcher);
        assertEquals(PrivacyActivity.class.getName(), next(firstRun).getComponent().getClassName());
        assertTrue(firstRun.isFinishing());

        AppState.getInstance().setAgreed(true);
        SplashActivity agreed = open(SplashActivity.class, launcher);
        assertEquals(WelcomeActivity.class.getName(), next(agreed).getComponent().getClassName());
        assertEquals(R.anim.fade, shadowOf(agreed).getPendingTransitionEnterAnimationResourceId());

        // Brought to the front again (the app was running): the splash only closes.
        SplashActivity front = open(SplashActivity.class, new Intent(launcher).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(front.isFinishing());
        assertNull(shadowOf(front).getNextStartedActivity());
    }

    // ---- A2: the privacy policy ----

    @Test
    public void a2AcceptThePrivacyPolicy() {
        PrivacyActivity privacy = open(PrivacyActivity.class, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.privacy_agree));

        assertEquals(GuideActivity.class.getName(), next(privacy).getComponent().getClassName());
        assertTrue(privacy.isFinishing());
        assertFalse(dialog.isShowing());
        assertTrue(AppState.getInstance().isAgreed());
        assertFalse(AppInitHelper.isFirstLaunch(context));
        assertTrue(sdksStarted());
    }

    @Test
    public void a2AgreeWithTheBoxTickedAsksForThePhoneState() {
        PrivacyActivity privacy = open(PrivacyActivity.class, null);
        ShadowDialog.getLatestDialog().dismiss();
        // Not ticked: a reminder, nothing else.
        tap(privacy.findViewById(R.id.privacy_agree));
        assertEquals(context.getString(R.string.privacy_deal_need_toast), latestToastText());
        assertNull(shadowOf(privacy).getNextStartedActivity());

        idle(600);
        tap(privacy.findViewById(R.id.privacy_deal_view));
        tap(privacy.findViewById(R.id.privacy_agree));
        ShadowActivity.PermissionsRequest asked = shadowOf(privacy).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        privacy.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(GuideActivity.class.getName(), next(privacy).getComponent().getClassName());
        assertTrue(AppState.getInstance().isAgreed());
        assertTrue(sdksStarted());
    }

    @Test
    public void a2PhoneStateDeniedOpensSettingsOrEntersAnyway() {
        for (int button : new int[]{R.id.dialog_privacy_sure, R.id.dialog_privacy_cancel}) {
            PrivacyActivity privacy = open(PrivacyActivity.class, null);
            ShadowDialog.getLatestDialog().dismiss();
            tap(privacy.findViewById(R.id.privacy_deal_view));
            tap(privacy.findViewById(R.id.privacy_agree));
            ShadowActivity.PermissionsRequest asked = shadowOf(privacy).getLastRequestedPermission();
            privacy.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(context.getString(R.string.privacy_dialog_title_per), text(ask, R.id.dialog_privacy_title));
            assertEquals("允许", text(ask, R.id.dialog_privacy_sure));
            tap(ask.findViewById(button));
            if (button == R.id.dialog_privacy_sure) {
                // The app's settings page; the app is entered on the way back.
                Intent settings = next(privacy);
                assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
                assertFalse(AppState.getInstance().isAgreed());
                opened.get(opened.size() - 1).pause().resume();
            }
            assertEquals(GuideActivity.class.getName(), next(privacy).getComponent().getClassName());
            assertTrue(AppState.getInstance().isAgreed());
            AppState.getInstance().setAgreed(false);
        }
    }

    @Test
    public void a2RefuseThePrivacyPolicy() {
        // Refused in the first dialog: the screen closes, nothing is agreed.
        PrivacyActivity first = open(PrivacyActivity.class, null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.privacy_refuse));
        assertTrue(first.isFinishing());
        assertFalse(AppState.getInstance().isAgreed());

        // The refuse button: think again only closes the question; nothing is agreed and the screen stays.
        PrivacyActivity again = open(PrivacyActivity.class, null);
        Dialog ask = refuse(again);
        assertEquals("再想想", text(ask, R.id.dialog_privacy_sure));
        tap(ask.findViewById(R.id.dialog_privacy_sure));
        assertFalse(ask.isShowing());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
        assertFalse(AppState.getInstance().isAgreed());

        // Quit: every screen closes and the process ends.
        PrivacyActivity quit = open(PrivacyActivity.class, null);
        tap(refuse(quit).findViewById(R.id.dialog_privacy_cancel));
        assertTrue(quit.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(AppState.getInstance().isAgreed());
        assertNull(shadowOf(quit).getNextStartedActivity());
    }

    // ---- A4: the guide ----

    @Test
    public void a4GuidePages() {
        GuideActivity guide = open(GuideActivity.class, null);
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        assertEquals(3, pages.getAdapter().getCount());
        for (int page = 1; page < 3; page++) {
            swipe(pages);
            assertEquals(page, pages.getCurrentItem());
            assertNull(shadowOf(guide).getNextStartedActivity());
        }
        // A swipe past the last page opens the splash.
        swipe(pages);
        assertEquals(WelcomeActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        for (int button : new int[]{R.id.guide_skip, R.id.guide_ib_start}) {
            GuideActivity other = open(GuideActivity.class, null);
            tap(other.findViewById(button));
            assertEquals(WelcomeActivity.class.getName(), next(other).getComponent().getClassName());
            assertTrue(other.isFinishing());
        }
    }

    // ---- A5: the splash ----

    @Test
    public void a5SplashRefreshesTheSessionThenOpensMain() {
        User user = loggedIn("13800005001");
        request(cb -> new FilePwdModel().setPasswordState(context, params("member_id", user.getId(),
                "numbercode_state", "1", "numbercode_key", "2580", "picturecode_state", "-1"), null, cb));
        // The kept user is stale; the splash fetches the server's.
        String nickname = user.getNickname();
        User stale = AppState.getInstance().getUser();
        stale.setNickname("旧昵称");
        AppState.getInstance().setUser(stale);
        agreedBefore();

        WelcomeActivity welcome = open(WelcomeActivity.class, null);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.wel_logo_layout).getVisibility());
        // Back does not leave the splash.
        assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The config's splash-ad order is kept for the next start; its slots give no ad, so the
        // logo stays out its two seconds, then the main screen.
        waitUntil(() -> !AppState.getInstance().getSplashAdSort().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        waitUntil(() -> nickname.equals(AppState.getInstance().getUser().getNickname()));
        waitUntil(() -> new LockPwdHelper().getLockType() == 1001);
        assertEquals("2580", new LockPwdHelper().getNumberPwd());
        assertEquals(Arrays.asList("GDT", "CSJ"), AppState.getInstance().getSplashAdSort());
    }

    @Test
    public void a5SplashRoutes() {
        // First run (the guide not yet passed): the splash leads to the guide; logged out, no refresh.
        ((MyApplication) context).initSdks();
        WelcomeActivity first = open(WelcomeActivity.class, null);
        assertEquals(GuideActivity.class.getName(), next(first).getComponent().getClassName());
        assertFalse(AppState.getInstance().isUserLoggedIn());

        // With ads off the logo stays 1.5 s, then the main screen.
        agreedBefore();
        AppState.getInstance().setAllAdLoad(false);
        WelcomeActivity noAds = open(WelcomeActivity.class, null);
        idle(1400);
        assertNull(shadowOf(noAds).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), next(noAds).getComponent().getClassName());
    }

    // ---- A6: deep link ----

    @Test
    public void a6OpenTheAppFromADeepLink() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("qzzj://open"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(UriSchemeProcessActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        UriSchemeProcessActivity scheme = open(UriSchemeProcessActivity.class, link);
        Intent launch = next(scheme);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(link.getFlags(), launch.getFlags());
        assertTrue(AppState.getInstance().isCancelledFlag());
        assertTrue(scheme.isFinishing());
    }

    // ---- A7: update the app ----

    @Test
    public void a7UpdateTheApp() {
        // An older build is installed; the server has build 1. No app store on the phone.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        shadowOf(app).checkActivities(true);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            apk.addDataType("application/vnd.android.package-archive");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(installer, apk);

        MainActivity main = open(MainActivity.class, null);
        Dialog update = waitForDialog(R.id.version_start);
        assertEquals("1.0.0", text(update, R.id.version_num));
        assertEquals("修复已知问题", text(update, R.id.version_content));
        tap(update.findViewById(R.id.version_start));
        assertEquals(context.getString(R.string.toast_version_start), latestToastText());

        // Downloaded from the server, then handed to the installer.
        Intent[] install = new Intent[1];
        until(() -> {
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && "application/vnd.android.package-archive".equals(started.getType())) {
                install[0] = started;
            }
            return install[0] != null;
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(View.VISIBLE, update.findViewById(R.id.version_progress_bar).getVisibility());
        assertFalse(update.isShowing());
        File apkFile = new File(context.getExternalCacheDir(), "update.apk");
        assertTrue(apkFile.length() > 0);
    }

    @Test
    public void a7UpdateRules() {
        // The current build: nothing to update.
        SettingActivity settings = open(SettingActivity.class, null);
        tap(settings.findViewById(R.id.setting_version_layout));
        waitUntil(() -> "当前已经是最新版本".equals(latestToastText()));

        // An older build, with an app store on the phone: start opens the store, nothing downloads.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        idle(1100);
        tap(settings.findViewById(R.id.setting_version_layout));
        Dialog update = waitForDialog(R.id.version_start);
        tap(update.findViewById(R.id.version_start));
        assertEquals(Uri.parse("market://details?id=" + context.getPackageName()), next(settings).getData());
        assertEquals("当前已经是最新版本", latestToastText());
        assertFalse(UpdateManager.getInstance().isDownloading());
    }

    // ---- helpers ----

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // Taps on an earlier screen lie over a second back (the fast-click guards).
        idle(1100);
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The policy was agreed on an earlier run; the SDKs start with the app as MyApplication does then. */
    private void agreedBefore() {
        AppState.getInstance().setAgreed(true);
        AppInitHelper.initAfterAgree(context);
        ((MyApplication) context).initSdks();
    }

    private boolean sdksStarted() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof NetworkStateReceiver) {
                return true;
            }
        }
        return false;
    }

    private Dialog refuse(PrivacyActivity privacy) {
        ShadowDialog.getLatestDialog().dismiss();
        tap(privacy.findViewById(R.id.privacy_refuse));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.privacy_dialog_title_deal), text(ask, R.id.dialog_privacy_title));
        assertEquals("直接退出", text(ask, R.id.dialog_privacy_cancel));
        return ask;
    }

    /** A finger drag across most of the pager's width, right to left. */
    private static void swipe(ViewPager pages) {
        pages.beginFakeDrag();
        pages.fakeDragBy(-pages.getWidth() * 0.7f);
        pages.endFakeDrag();
        // Frames of the settling scroll.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            pages.computeScroll();
        }
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The next screen the context starts, letting answers and timers run until it comes. */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Dialog waitForDialog(int id) {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper's clock forward (timers) while answers come from other threads. */
    private static void until(BooleanSupplier condition) {
        waitUntil(() -> {
            idle(50);
            return condition.getAsBoolean();
        });
    }
}
