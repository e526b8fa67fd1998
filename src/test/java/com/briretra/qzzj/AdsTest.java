package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.app.MyApplication;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.appinfo.AdSort;
import com.briretra.qzzj.mvp.ui.activity.FileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.UserInfoActivity;
import com.briretra.qzzj.mvp.ui.activity.WebSettingActivity;
import com.briretra.qzzj.mvp.ui.activity.WelcomeActivity;
import com.briretra.qzzj.widget.CsjCountdownView;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.heytap.msp.mobad.api.MobAdManager;
import com.qq.e.comm.managers.GDTAdSdk;
import com.vivo.mobilead.manager.VivoAdManager;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import ad.listener.AdCallback;
import ad.listener.BannerListener;
import ad.listener.SplashListener;
import ads.AdManager;
import app.ad.InterstitialAdLoader;
import app.ad.NativeAdLoader;
import app.ad.SplashAdLoader;
import app.capture.AppState;

/**
 * Ads: the ad config, the splash ad, interstitials and native ads, each through the screen that
 * hosts it. The slot ids AdManager hands the loaders are blanked in the app ("" skips a
 * platform), so the hosts' own requests end without an ad; the loaders' platform chains are
 * driven on the same hosts with slot ids the test gives.
 */
public class AdsTest extends AppTest {

    private static final String[] PLATFORMS = {"GDT", "CSJ", "OPPO", "VIVO"};

    @Before
    public void agreedUser() {
        // The user agreed to the privacy terms, so the app starts its ad SDKs.
        AppState.getInstance().setAgreed(true);
        ((MyApplication) context).initSdks();
        AppState.getInstance().setFirstInstall(context, false);
        AppState.getInstance().setMediaList(null);
        AppState.getInstance().setDiscoverData(null);
    }

    @After
    public void allSlotsFilled() {
        GDTAdSdk.noFillPosIds.clear();
        TTAdSdk.noFillCodeIds.clear();
        MobAdManager.noFillPosIds.clear();
        VivoAdManager.noFillPosIds.clear();
    }

    @Test
    public void m4AdConfig() {
        assertTrue(AppState.getInstance().getSplashAdSort().isEmpty());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !AppState.getInstance().getMediaList().isEmpty());

        // Initialize/InitializeQzzj: the splash order, the CSJ start-up flag and the ad switches.
        assertEquals(Arrays.asList("GDT", "CSJ"), AppState.getInstance().getSplashAdSort());
        assertFalse(AppState.getInstance().isCsjSdkInit());
        assertTrue(AppState.getInstance().isAdEnabled());
        for (String location : new String[]{"87", "88", "89", "90", "139", "145"}) {
            assertTrue(location, AdManager.getInstance().isAdEnabled(location));
        }
        assertFalse(AdManager.getInstance().isAdEnabled("1"));
        // Initialize/AdvertisementControllerBak: each ad location's platform queue.
        AdSort files = null;
        for (AdSort sort : AppState.getInstance().getMediaList()) {
            if (sort.getAdver_location_id().equals("145")) {
                files = sort;
            }
        }
        assertEquals(Arrays.asList("GDT", "CSJ"), files.getAdQueue());
        main.destroy();
    }

    @Test
    public void m1SplashAd() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // No order cached yet: the screen fetches the config, keeps its order and tries each
        // platform in it; with the blanked slot ids none gives an ad.
        waitUntil(() -> adRequests().size() == 2);
        assertEquals(Arrays.asList("GDT", "CSJ"), AppState.getInstance().getSplashAdSort());
        assertEquals(Arrays.asList("请求广点通广告", "请求穿山甲广告"), adRequests());
        // The splash still stays its minimum time, then the app goes on.
        assertNull(shadowOf(welcome.get()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertStarted(welcome.get(), MainActivity.class);
        assertTrue(welcome.get().isFinishing());
        welcome.destroy();
    }

    @Test
    public void m1SplashWithAdsOff() {
        AppState.getInstance().setLoadAd("0");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(adRequests().isEmpty());
        assertStarted(welcome.get(), MainActivity.class);
        welcome.destroy();
    }

    @Test
    public void m1FailedPlatformHandsOnToNextAndSkipEndsSplash() throws Exception {
        MobAdManager.noFillPosIds.add("OPPO-slot");
        VivoAdManager.noFillPosIds.add("VIVO-slot");
        GDTAdSdk.noFillPosIds.add("GDT-slot");
        ActivityController<WelcomeActivity> welcome = welcomeWithTestSplash("OPPO", "VIVO", "GDT", "CSJ");
        WelcomeActivity screen = welcome.get();

        // CSJ's splash, with the app's own countdown in place of the SDK's skip button.
        ViewGroup container = screen.findViewById(R.id.wel_ad_container);
        assertEquals(1, shown(container, v -> v instanceof CsjCountdownView).size());
        assertEquals(1, shown(container, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("广告")).size());
        assertTrue(shown(container, v -> v instanceof TextView && ((TextView) v).getText().toString().equals("跳过")).isEmpty());
        assertTrue(screen.findViewById(R.id.wel_ad_referrals).isShown());

        shown(container, v -> v instanceof CsjCountdownView).get(0).performClick();
        assertStarted(screen, MainActivity.class);
        welcome.destroy();
    }

    @Test
    public void m1EachPlatformShowsItsSplashUntilTimeIsUp() throws Exception {
        for (String platform : new String[]{"GDT", "OPPO", "VIVO"}) {
            ActivityController<WelcomeActivity> welcome = welcomeWithTestSplash(platform);
            assertEquals(platform, 1, adPanels(welcome.get()).size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(platform, shadowOf(welcome.get()).peekNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertStarted(welcome.get(), MainActivity.class);
            welcome.destroy();
        }
    }

    @Test
    public void m2Interstitials() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !AppState.getInstance().getMediaList().isEmpty());
        ViewGroup tabs = main.get().findViewById(R.id.main_bottom_layout);

        // The Files tab's interstitial (145) and the back-to-app one (139) ask their platforms in
        // turn; with the blanked slot ids none gives an ad, so nothing covers the screen and the
        // next tap asks again.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("请求广点通广告", "请求穿山甲广告"), adRequests());
        tabs.getChildAt(0).performClick();
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Back in the app, on line.
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), internet);
        EventBus.getDefault().post(new EventMessage(92));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, adRequests().size());
        assertTrue(adPanels(main.get()).isEmpty());
        main.destroy();
    }

    @Test
    public void m2InterstitialShowsOverScreenUntilClosed() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        for (String platform : PLATFORMS) {
            List<String> calls = new ArrayList<>();
            InterstitialAdLoader loader = withIds(new InterstitialAdLoader.Builder(main.get()), platform).build();
            loader.loadAd(recorder(BannerListener.class, calls));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(platform, called(calls, "onAdShow"));
            List<View> close = shown(main.get().getWindow().getDecorView(), text("关闭"));
            assertEquals(platform, 1, close.size());

            close.get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(platform, called(calls, "onAdClose"));
            assertTrue(platform, adPanels(main.get()).isEmpty());
            loader.release();
        }
        main.destroy();
    }

    @Test
    public void m2InterstitialFallsBackAndFailsOnceWhenNoPlatformFills() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        GDTAdSdk.noFillPosIds.add("GDT-slot");
        List<String> calls = new ArrayList<>();
        withIds(new InterstitialAdLoader.Builder(main.get()), "GDT", "CSJ").build().loadAd(recorder(BannerListener.class, calls));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adPanels(main.get()).size());
        assertFalse(called(calls, "onAdError"));

        TTAdSdk.noFillCodeIds.add("CSJ-slot");
        List<String> failed = new ArrayList<>();
        withIds(new InterstitialAdLoader.Builder(main.get()), "GDT", "CSJ").build().loadAd(recorder(BannerListener.class, failed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdError"), failed);
        main.destroy();
    }

    @Test
    public void m3NativeAdInLocalFileList() {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> AppState.getInstance().getDiscoverData() != null);
        ((ViewGroup) main.get().findViewById(R.id.main_bottom_layout)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = main.get().findViewById(R.id.file_notsave_list);
        waitUntil(() -> !shown(list, text("广告")).isEmpty());

        // The GDT ad row, with the personalised-ad mark; its close button takes it out for good.
        assertTrue(shown(list, v -> v.getId() == R.id.item_referrals).size() == 1);
        shown(list, v -> v.getId() == R.id.item_ad_close).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(list, v -> v.getId() == R.id.item_ad_layout).isEmpty());
        main.destroy();
    }

    @Test
    public void m3NativeAdInWebCaptureBanner() {
        Intent intent = new Intent(context, WebSettingActivity.class).putExtra("act_type", 26);
        ActivityController<WebSettingActivity> web = Robolectric.buildActivity(WebSettingActivity.class, intent).setup();
        Banner<?, ?> banner = web.get().findViewById(R.id.mWebBanner);
        waitUntil(() -> banner.getRealCount() == 2);
        // The banner turns to its next page after ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // The page-setting list's "adv" page carries the GDT ad; closing it leaves the guide page.
        View adPage = shown(banner, v -> v.getId() == R.id.banner_ad_layout).get(0);
        assertEquals(1, shown(adPage, text("广告")).size());
        shown(adPage, v -> v.getId() == R.id.banner_ad_close).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, banner.getRealCount());
        web.destroy();
    }

    @Test
    public void m3FeedAdsOnMineCheckAndProfile() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> !AppState.getInstance().getMediaList().isEmpty());
        loggedIn("13800000001");

        // Mine (89), file check (88) and profile (90) each ask their platforms; with the blanked
        // slot ids none gives an ad, so their ad places stay empty.
        ((ViewGroup) main.get().findViewById(R.id.main_bottom_layout)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<FileCheckActivity> check = Robolectric.buildActivity(FileCheckActivity.class).setup();
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, adRequests().size());
        assertEquals(0, ((ViewGroup) main.get().findViewById(R.id.mine_ad_container)).getChildCount());
        assertEquals(0, ((ViewGroup) check.get().findViewById(R.id.mCheckAdContainer)).getChildCount());
        assertEquals(0, ((ViewGroup) profile.get().findViewById(R.id.user_info_ad_container)).getChildCount());
        profile.destroy();
        check.destroy();
        main.destroy();
    }

    @Test
    public void m3NativeAdShowsInItsPlaceUntilClosed() {
        ActivityController<FileCheckActivity> check = Robolectric.buildActivity(FileCheckActivity.class).setup();
        ViewGroup place = check.get().findViewById(R.id.mCheckAdContainer);
        for (String platform : PLATFORMS) {
            List<String> calls = new ArrayList<>();
            NativeAdLoader loader = withIds(new NativeAdLoader.Builder(check.get()), check.get(), place, platform).build();
            loader.loadAd(recorder(AdCallback.class, calls));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(platform, called(calls, "onAdLoaded"));
            assertFalse(platform, shown(place, text("广告")).isEmpty());

            shown(place, v -> v.getId() == R.id.item_ad_close).get(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(platform, View.GONE, place.getVisibility());
            loader.release();
        }

        GDTAdSdk.noFillPosIds.add("GDT-slot");
        TTAdSdk.noFillCodeIds.add("CSJ-slot");
        List<String> failed = new ArrayList<>();
        withIds(new NativeAdLoader.Builder(check.get()), check.get(), place, "GDT", "CSJ").build()
                .loadAd(recorder(AdCallback.class, failed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onAdFailed"), failed);
        check.destroy();
    }

    /**
     * The welcome screen with its own splash off (ads_control.launch "0"), whose splash callback
     * gets a splash loader over the given platforms with test slot ids.
     */
    private ActivityController<WelcomeActivity> welcomeWithTestSplash(String... platforms) throws Exception {
        AppState.getInstance().setLoadAd("0");
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity screen = welcome.get();
        Constructor<?> callback = Class.forName("com.briretra.qzzj.mvp.ui.activity.SplashAdCallback")
                .getDeclaredConstructor(WelcomeActivity.class);
        callback.setAccessible(true);
        new SplashAdLoader.Builder(screen).container(screen.findViewById(R.id.wel_ad_container))
                .sortList(Arrays.asList(platforms)).gdtId("GDT-slot").csjId("CSJ-slot").oppoId("OPPO-slot")
                .vivoId("VIVO-slot").build().loadAd((SplashListener) callback.newInstance(screen));
        shadowOf(Looper.getMainLooper()).idle();
        return welcome;
    }

    private static InterstitialAdLoader.Builder withIds(InterstitialAdLoader.Builder builder, String... platforms) {
        return builder.addSorts(Arrays.asList(platforms)).gdtId("GDT-slot").csjId("CSJ-slot").oppoId("OPPO-slot").vivoId("VIVO-slot");
    }

    private static NativeAdLoader.Builder withIds(NativeAdLoader.Builder builder, FragmentActivity host, ViewGroup place, String... platforms) {
        return builder.fragmentManager(host.getSupportFragmentManager()).container(place).sortList(Arrays.asList(platforms))
                .gdtId("GDT-slot").csjId("CSJ-slot").oppoId("OPPO-slot").vivoId("VIVO-slot");
    }

    /** The platforms the ad loaders asked, in order ("请求…广告"). */
    private static List<String> adRequests() {
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("libs_ad")) {
            if (item.msg.startsWith("请求")) {
                requests.add(item.msg);
            }
        }
        return requests;
    }

    /** The ad placeholders on the screen. */
    private static List<View> adPanels(Activity activity) {
        return shown(activity.getWindow().getDecorView(), v -> v.getId() == View.NO_ID && text("广告").test(v));
    }

    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text);
    }

    private static List<View> shown(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        if (!root.isShown()) {
            return found;
        }
        if (match.test(root)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) root).getChildAt(i), match));
            }
        }
        return found;
    }

    private static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }
}
