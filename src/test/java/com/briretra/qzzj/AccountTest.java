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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.EventMessage;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.AppPermissionActivity;
import com.briretra.qzzj.mvp.ui.activity.AvatarActivity;
import com.briretra.qzzj.mvp.ui.activity.DescActivity;
import com.briretra.qzzj.mvp.ui.activity.ForgetPwdActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.activity.ModifyUserInfoActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionDialogActivity;
import com.briretra.qzzj.mvp.ui.activity.PermissionListActivity;
import com.briretra.qzzj.mvp.ui.activity.SettingActivity;
import com.briretra.qzzj.mvp.ui.activity.UnregisterActivity;
import com.briretra.qzzj.mvp.ui.activity.UserCenterActivity;
import com.briretra.qzzj.mvp.ui.activity.UserInfoActivity;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.service.FloatService;
import com.briretra.qzzj.widget.SwitchButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.capture.AppState;
import app.model.ProfileModel;
import app.model.SettingsModel;
import app.util.Prefs;
import backend.Backend;

/**
 * Account, settings and permission screens: login, passwords, profile, avatar, phone binding,
 * logout, account deletion, ad recommendation, the settings switches and the permission pages.
 */
public class AccountTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<EventMessage> events = new ArrayList<>();

    @Before
    public void freshState() throws Exception {
        AppState.getInstance().setDiscoverData(null);
        EventBus.getDefault().register(this);
    }

    @After
    public void closeScreens() {
        EventBus.getDefault().unregister(this);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        events.add(message);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent == null ? new Intent(context, type) : intent).setup();
        opened.add(c);
        return c.get();
    }

    /** The screen comes back to the front. */
    private void resume(Activity activity) {
        for (ActivityController<?> c : opened) {
            if (c.get() == activity) {
                c.pause().resume();
            }
        }
    }

    /** Opens the screen the activity started last, with the intent it used. */
    private Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return open(activityClass(next), next);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap, a little after the last one (the screens drop quick repeats). */
    private static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + id, view);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        view.performClick();
        waitUntil(() -> true);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    private static String toast() {
        return latestToastText();
    }

    private String string(int id) {
        return context.getString(id);
    }

    /** The login page of the given type inside LoginActivity's pager. */
    private static View loginPage(LoginActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("open_type") == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no login page " + type);
    }

    /** The login page ForgetPwdActivity holds. */
    private static View forgetPage(ForgetPwdActivity activity) {
        return activity.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** The app's config, fetched as the main screen does. */
    private void loadConfig() {
        BaseResponse config = (BaseResponse) request(cb -> new SettingsModel().requestRanking(context, params("target", "a_qzzj"), null, cb));
        AppState.getInstance().setDiscoverData((DiscoverData) config.getData());
    }

    /** The member as the server now holds it. */
    private User server(String id) {
        BaseResponse profile = (BaseResponse) request(cb -> new ProfileModel().fetchBookmarks(context, params("member_id", id), null, cb));
        return (User) profile.getData();
    }

    private String sendCode(View page, int getCodeId, String phone) {
        click(page, getCodeId);
        waitUntil(() -> Backend.lastSmsCode(phone) != null);
        return Backend.lastSmsCode(phone);
    }

    // A3

    @Test
    public void a3ReadAgreementPages() {
        SettingActivity settings = open(SettingActivity.class, null);
        int[] rows = {R.id.setting_fuwu_layout, R.id.setting_privacy_layout, R.id.setting_personal_info_layout,
                R.id.setting_sdk_permission_layout, R.id.setting_icp_layout};
        String[] pages = {"index?id=18", "index?id=8", "index?id=109", "index?id=110", "beian.miit.gov.cn"};
        for (int i = 0; i < rows.length; i++) {
            click(root(settings), rows[i]);
            Intent next = shadowOf(settings).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(next.getStringExtra("webview_url").contains(pages[i]));
        }
        click(root(settings), R.id.setting_personal_info_layout);
        WebViewActivity page = (WebViewActivity) follow(settings);
        android.webkit.WebView web = page.findViewById(R.id.course_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("index?id=109"));
        assertEquals(string(R.string.setting_personal_info), text(root(page), R.id.top_title_text));

        LoginActivity login = open(LoginActivity.class, null);
        click(loginPage(login, 1111), R.id.login_deal_yinsi);
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra("webview_url").endsWith("index?id=8"));
    }

    // B1, B2

    @Test
    public void b1LoginWithSmsCode() {
        loadConfig();
        LoginActivity login = open(LoginActivity.class, null);
        View page = loginPage(login, 1111);
        type(page, R.id.login_phone_edit, "13800001111");
        String code = sendCode(page, R.id.login_getcode, "13800001111");
        waitUntil(() -> string(R.string.login_get_code_suc).equals(toast()));
        type(page, R.id.login_code_edit, code);
        click(page, R.id.login_deal_view);
        click(page, R.id.login_submit);
        waitUntil(login::isFinishing);
        assertEquals(string(R.string.login_suc), toast());
        User user = AppState.getInstance().getUser();
        assertEquals("13800001111", user.getMobile());
        assertEquals("13800001111", AppState.getInstance().getLoginPhone());
        assertEquals(13, events.get(events.size() - 1).getEventType());
        assertEquals("13800001111", server(user.getId()).getMobile());
    }

    @Test
    public void b1LoginThroughSmsSdkWhenConfigSaysSo() {
        loadConfig();
        AppState.getInstance().getDiscoverData().setSend_way(2);
        LoginActivity login = open(LoginActivity.class, null);
        View page = loginPage(login, 1111);
        type(page, R.id.login_phone_edit, "13800001112");
        String code = sendCode(page, R.id.login_getcode, "13800001112");
        type(page, R.id.login_code_edit, code);
        click(page, R.id.login_deal_view);
        click(page, R.id.login_submit);
        waitUntil(login::isFinishing);
        assertEquals("13800001112", AppState.getInstance().getUser().getMobile());
    }

    @Test
    public void b1LoginRefusedWithoutAgreementOrRightCode() {
        loadConfig();
        LoginActivity login = open(LoginActivity.class, null);
        View page = loginPage(login, 1111);
        type(page, R.id.login_phone_edit, "1380000");
        click(page, R.id.login_getcode);
        assertEquals(string(R.string.login_mobile_error), toast());
        type(page, R.id.login_phone_edit, "13800001113");
        sendCode(page, R.id.login_getcode, "13800001113");
        waitUntil(() -> string(R.string.login_get_code_suc).equals(toast()));
        type(page, R.id.login_code_edit, "000000");
        click(page, R.id.login_submit);
        assertEquals(string(R.string.login_need_deal), toast());
        click(page, R.id.login_deal_view);
        click(page, R.id.login_submit);
        waitUntil(() -> string(R.string.login_get_code_fail).equals(toast()));
        assertFalse(login.isFinishing());
        assertNull(AppState.getInstance().getUser());
    }

    @Test
    public void b2LoginWithPassword() {
        LoginActivity login = open(LoginActivity.class, null);
        View page = loginPage(login, 2222);
        type(page, R.id.login_phone_edit, "13800002222");
        type(page, R.id.login_pwd_edit, "secret123");
        click(page, R.id.login_deal_view);
        click(page, R.id.login_submit);
        waitUntil(login::isFinishing);
        assertEquals("13800002222", AppState.getInstance().getUser().getMobile());

        AppState.getInstance().setUserLogin(false);
        LoginActivity again = open(LoginActivity.class, null);
        page = loginPage(again, 2222);
        type(page, R.id.login_phone_edit, "13800002222");
        type(page, R.id.login_pwd_edit, "wrong1234");
        click(page, R.id.login_deal_view);
        click(page, R.id.login_submit);
        waitUntil(() -> "密码错误".equals(toast()));
        assertFalse(again.isFinishing());
        assertNull(AppState.getInstance().getUser());
    }

    // B3, B4

    @Test
    public void b3ResetForgottenPassword() {
        loadConfig();
        login("13800003333");
        LoginActivity login = open(LoginActivity.class, null);
        click(loginPage(login, 2222), R.id.login_pwd_forget);
        ForgetPwdActivity forget = (ForgetPwdActivity) follow(login);
        View page = forgetPage(forget);
        type(page, R.id.login_phone_edit, "13800003333");
        String code = sendCode(page, R.id.login_getcode, "13800003333");
        type(page, R.id.login_code_edit, code);
        type(page, R.id.login_pwd_edit, "newpass123");
        click(page, R.id.login_deal_view);
        click(page, R.id.login_submit);
        waitUntil(forget::isFinishing);
        assertEquals("密码设置成功", toast());
        assertLoginWithPassword("13800003333", "newpass123");
    }

    @Test
    public void b4SetPasswordWhenLoggedIn() {
        loadConfig();
        loggedIn("13800004444");
        SettingActivity settings = open(SettingActivity.class, null);
        click(root(settings), R.id.setting_pwd_layout);
        ForgetPwdActivity forget = (ForgetPwdActivity) follow(settings);
        View page = forgetPage(forget);
        assertEquals(View.GONE, page.findViewById(R.id.login_phone_layout).getVisibility());
        String code = sendCode(page, R.id.login_getcode, "13800004444");
        type(page, R.id.login_code_edit, code);
        type(page, R.id.login_pwd_edit, "mypass1234");
        click(page, R.id.login_deal_view);
        click(page, R.id.login_submit);
        waitUntil(forget::isFinishing);
        assertEquals("密码设置成功", toast());
        assertLoginWithPassword("13800004444", "mypass1234");
    }

    @Test
    public void b4SetPasswordNeedsLogin() {
        SettingActivity settings = open(SettingActivity.class, null);
        click(root(settings), R.id.setting_pwd_layout);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(string(R.string.setting_pwd_login_toast), toast());
    }

    private void assertLoginWithPassword(String phone, String password) {
        AppState.getInstance().setUserLogin(false);
        LoginActivity login = open(LoginActivity.class, null);
        View page = loginPage(login, 2222);
        type(page, R.id.login_phone_edit, phone);
        type(page, R.id.login_pwd_edit, password);
        click(page, R.id.login_deal_view);
        click(page, R.id.login_submit);
        waitUntil(login::isFinishing);
        assertEquals(phone, AppState.getInstance().getUser().getMobile());
    }

    // B5 .. B8

    @Test
    public void b5EditProfile() {
        User me = loggedIn("13800005555");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        assertEquals(me.getId(), text(root(info), R.id.user_info_id_text));
        click(root(info), R.id.user_info_nickname_layout);
        ModifyUserInfoActivity modify = (ModifyUserInfoActivity) follow(info);
        assertEquals(me.getNickname(), text(root(modify), R.id.md_input));
        type(root(modify), R.id.md_input, "取证小王");
        click(root(modify), R.id.text_right_two);
        waitUntil(modify::isFinishing);
        assertEquals("资料修改成功", toast());
        assertEquals("取证小王", server(me.getId()).getNickname());
        resume(info);
        assertEquals("取证小王", text(root(info), R.id.user_info_nickname));

        click(root(info), R.id.user_info_gender_layout);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(popup, R.id.popu_item_first);
        waitUntil(() -> "男".equals(text(root(info), R.id.user_info_gender_text)));
        assertEquals("1", server(me.getId()).getSex());
    }

    @Test
    public void b5EmptyNicknameIsRefused() {
        loggedIn("13800005556");
        Intent intent = new Intent(context, ModifyUserInfoActivity.class).putExtra("act_type", 1).putExtra("act_content", "");
        ModifyUserInfoActivity modify = open(ModifyUserInfoActivity.class, intent);
        click(root(modify), R.id.text_right_two);
        waitUntil(() -> "昵称不能为空".equals(toast()));
        assertFalse(modify.isFinishing());
    }

    @Test
    public void b6ChangeAvatar() {
        User me = loggedIn("13800006666");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(root(info), R.id.user_info_avatar_layout);
        AvatarActivity avatar = (AvatarActivity) follow(info);
        RecyclerView list = avatar.findViewById(R.id.mAvatarList);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        click(root(avatar), R.id.mAvatarChange);
        waitUntil(() -> string(R.string.toast_avater_upload_suc).equals(toast()));
        String avatarUrl = server(me.getId()).getAvatar();
        assertFalse(avatarUrl.equals(me.getAvatar()));
        assertEquals(avatarUrl, AppState.getInstance().getUser().getAvatar());
    }

    @Test
    public void b6AvatarMustBeChosen() {
        loggedIn("13800006667");
        AvatarActivity avatar = open(AvatarActivity.class, null);
        click(root(avatar), R.id.mAvatarChange);
        assertEquals(string(R.string.avatar_must_choose), toast());
    }

    @Test
    public void b7BindPhone() {
        loadConfig();
        User me = loggedIn("13800007777");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(root(info), R.id.user_info_phone_layout);
        View bind = dialog();
        type(bind, R.id.dialog_mobile_input, "13900007777");
        String code = sendCode(bind, R.id.dialog_getcode, "13900007777");
        type(bind, R.id.dialog_code_edit, code);
        click(bind, R.id.dialog_mobile_sure);
        waitUntil(() -> "手机号绑定成功".equals(toast()) && "13900007777".equals(server(me.getId()).getMobile()));
        waitUntil(() -> "13900007777".equals(AppState.getInstance().getUser().getMobile()));
        assertEquals(app.util.StringUtils.formatPhone("13900007777"), text(root(info), R.id.user_info_phone_text));
    }

    @Test
    public void b7BindPhoneRefusesWrongCode() {
        loadConfig();
        loggedIn("13800007778");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(root(info), R.id.user_info_phone_layout);
        View bind = dialog();
        type(bind, R.id.dialog_mobile_input, "13900007778");
        sendCode(bind, R.id.dialog_getcode, "13900007778");
        // the code's answer reaches the dialog after the stand-in holds the code
        waitUntil(() -> "手机验证码获取成功".equals(toast()));
        click(bind, R.id.dialog_mobile_sure);
        assertEquals(string(R.string.login_need_code), toast());
        type(bind, R.id.dialog_code_edit, "000000");
        click(bind, R.id.dialog_mobile_sure);
        waitUntil(() -> "验证码错误".equals(toast()));
        assertEquals("13800007778", AppState.getInstance().getUser().getMobile());
    }

    @Test
    public void b8Logout() {
        loggedIn("13800008888");
        UserInfoActivity info = open(UserInfoActivity.class, null);
        click(root(info), R.id.user_info_logout_layout);
        click(dialog(), R.id.dialog_ask_sure);
        assertTrue(info.isFinishing());
        assertNull(AppState.getInstance().getUser());
        assertEquals(14, events.get(events.size() - 1).getEventType());
    }

    // B9, B10

    @Test
    public void b9DeleteAccountAndUndo() {
        loadConfig();
        User me = loggedIn("13800009999");
        UserCenterActivity center = open(UserCenterActivity.class, null);
        click(root(center), R.id.user_unregister_layout);
        UnregisterActivity unregister = (UnregisterActivity) follow(center);
        View screen = root(unregister);
        waitUntil(() -> screen.findViewById(R.id.loading_layout).getVisibility() == View.GONE);
        click(screen, R.id.unregister_submit);
        assertEquals("请认真阅读注销账号须知并点击确认", toast());
        click(screen, R.id.unregister_deal_layout);
        click(screen, R.id.unregister_submit);
        click(dialog(), R.id.dialog_ask_sure);
        waitUntil(() -> "撤销申请".equals(text(screen, R.id.unregister_submit)));
        assertTrue(text(screen, R.id.unregister_del_time).contains("永久删除"));
        assertEquals("00", cancelStatus(me));

        click(screen, R.id.unregister_submit);
        waitUntil(unregister::isFinishing);
        assertEquals("01", cancelStatus(me));
    }

    private String cancelStatus(User me) {
        BaseResponse status = (BaseResponse) request(cb -> new app.model.RequestModel().checkAccountDeletion(context, params("member_id", me.getId()), null, cb));
        return status.getStatus();
    }

    @Test
    public void b10TurnOffAdRecommendation() {
        SettingActivity settings = open(SettingActivity.class, null);
        click(root(settings), R.id.setting_recommend_layout);
        UserCenterActivity center = (UserCenterActivity) follow(settings);
        SwitchButton recommend = center.findViewById(R.id.user_recommend_on);
        assertTrue(recommend.isChecked());
        recommend.performClick();
        assertFalse(AppState.getInstance().isAdRecommend());
        assertEquals(string(R.string.toast_change_referrals), toast());
    }

    // L1 .. L3

    @Test
    public void l1TurnFloatingWindowOnAndOff() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = open(SettingActivity.class, null);
        SwitchButton floating = settings.findViewById(R.id.setting_activity_onoff);
        floating.performClick();
        assertEquals(FloatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(AppState.getInstance().isActivitySwitch());
        floating.performClick();
        assertFalse(AppState.getInstance().isActivitySwitch());
        assertEquals(FloatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void l1FloatingWindowAsksForOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false);
        SettingActivity settings = open(SettingActivity.class, null);
        SwitchButton floating = settings.findViewById(R.id.setting_activity_onoff);
        floating.performClick();
        click(dialog(), R.id.dialog_ask_cancel);
        assertFalse(floating.isChecked());
        floating.performClick();
        click(dialog(), R.id.dialog_ask_sure);
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void l2TurnCallRecordingOn() {
        ShadowSettings.setCanDrawOverlays(true);
        SettingActivity settings = open(SettingActivity.class, null);
        settings.findViewById(R.id.setting_call_onoff).performClick();
        assertTrue(AppState.getInstance().isCallRecord());
        SettingActivity again = open(SettingActivity.class, null);
        assertTrue(((SwitchButton) again.findViewById(R.id.setting_call_onoff)).isChecked());
    }

    @Test
    public void l3SetRecordingSegmentLength() {
        SettingActivity settings = open(SettingActivity.class, null);
        click(root(settings), R.id.setting_spinner_list);
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(4);
        assertEquals(30 * 60, (int) (Integer) Prefs.get("subsection_time", 0));
        SettingActivity again = open(SettingActivity.class, null);
        assertTrue(((TextView) ((android.view.ViewGroup) again.findViewById(R.id.setting_spinner_list)).getChildAt(0)).getText().toString().startsWith("30分钟"));
    }

    // L4 .. L7

    @Test
    public void l4ReviewAppPermissions() {
        ShadowSettings.setCanDrawOverlays(false);
        AppState.getInstance().setActivitySwitch(true);
        SettingActivity settings = open(SettingActivity.class, null);
        click(root(settings), R.id.setting_appper_layout);
        AppPermissionActivity permissions = (AppPermissionActivity) follow(settings);
        RecyclerView list = permissions.findViewById(R.id.permission_list);
        assertEquals(string(R.string.app_permission_null), text(permissionRow(list, R.string.permission_record), R.id.item_state));
        permissionRow(list, R.string.permission_record).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(permissions).getNextStartedActivity().getAction());
        shadowOf(permissions.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        resume(permissions);
        assertEquals(string(R.string.permission_get), text(permissionRow(list, R.string.permission_record), R.id.item_state));

        permissionRow(list, R.string.permission_activity).performClick();
        Intent overlay = shadowOf(permissions).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        shadowOf(permissions).receiveResult(overlay, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("拒绝悬浮窗权限，无法开启悬浮窗", toast());
        assertFalse(AppState.getInstance().isActivitySwitch());
        assertEquals(61, events.get(events.size() - 1).getEventType());
    }

    /** The row of the permission list that shows the given name, scrolled into view. */
    private View permissionRow(RecyclerView list, int name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            waitUntil(() -> true);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (string(name).equals(text(list.getChildAt(c), R.id.item_name))) {
                    return list.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no row " + string(name));
    }

    @Test
    public void l5PermissionShortcuts() {
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SettingActivity settings = open(SettingActivity.class, null);
        click(root(settings), R.id.setting_permission_layout);
        PermissionListActivity list = (PermissionListActivity) follow(settings);
        assertEquals(string(R.string.permission_get), text(root(list), R.id.per_record_state));
        assertEquals(string(R.string.permission_null), text(root(list), R.id.per_store_state));
        click(root(list), R.id.per_store_layout);
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(list).getNextStartedActivity().getAction());
        // Back from the settings with access to the selected photos only.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        resume(list);
        assertEquals(string(R.string.permission_get), text(root(list), R.id.per_store_state));
        click(root(list), R.id.per_activity_layout);
        Intent overlay = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(list).receiveResult(overlay, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("权限授予成功！", toast());
        assertEquals(string(R.string.permission_get), text(root(list), R.id.per_activity_state));
    }

    @Test
    public void l6PermissionGate() {
        Intent intent = new Intent(context, PermissionDialogActivity.class).putExtra("act_title", "录音权限")
                .putExtra("act_content", "需要以下权限").putExtra("act_type", 1001);
        PermissionDialogActivity gate = open(PermissionDialogActivity.class, intent);
        assertEquals("录音权限", text(root(gate), R.id.permission_title));
        RecyclerView list = gate.findViewById(R.id.permission_important_list);
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(gate.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        EventBus.getDefault().post(new EventMessage(48));
        assertTrue(gate.isFinishing());
        EventMessage granted = events.get(events.size() - 1);
        assertEquals(73, granted.getEventType());
        assertEquals(1001, granted.getPerType());

        PermissionDialogActivity closed = open(PermissionDialogActivity.class, intent.putExtra("act_type", 1004));
        click(root(closed), R.id.permission_close);
        assertEquals(74, events.get(events.size() - 1).getEventType());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void l7ReadRecordingFormatDescription() {
        DescActivity desc = open(DescActivity.class, new Intent(context, DescActivity.class).putExtra("act_type", 1));
        assertEquals(string(R.string.audio_desc_title), text(root(desc), R.id.top_title_text));
        assertEquals(string(R.string.audio_desc_mp3_title), text(root(desc), R.id.privacy_title));
        assertEquals(string(R.string.audio_desc_mp3), text(root(desc), R.id.privacy_content));
    }
}
