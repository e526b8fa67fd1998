package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.bill.UnReadMsg;
import com.briretra.qzzj.bean.law.LawFirmInfo;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.MsgCenterActivity;
import com.briretra.qzzj.mvp.ui.activity.MsgDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.mvp.ui.fragment.HomeFragment;
import com.briretra.qzzj.mvp.ui.fragment.LawFirmFragment;
import com.briretra.qzzj.mvp.ui.fragment.MineFragment;
import com.briretra.qzzj.mvp.ui.fragment.MsgListFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;
import app.capture.AppState;
import app.model.CommentModel;
import app.model.ListRequestModel;
import app.model.SettingsModel;

/**
 * Messages and contacts: the notice centre and a notice's detail, the law-firm cooperation form,
 * contacting customer service.
 */
public class MessagesTest extends AppTest {

    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            d.dismiss();
        }
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The unread count as the Home and Mine tabs ask for it. */
    private int unreadCount(User user) {
        BaseResponse<?> answer = (BaseResponse<?>) request(cb -> new ListRequestModel().requestLikeAction(context,
                params("member_id", user.getId(), "target", "a_qzzj"), null, cb));
        return ((UnReadMsg) answer.getData()).getUnread_num();
    }

    /** The message centre as Mine's message entry opens it. */
    private MsgCenterActivity msgCenter(int unread) {
        return open(MsgCenterActivity.class, new Intent(context, MsgCenterActivity.class).putExtra("home_come_type", unread));
    }

    /** A tab's list, laid out as on a phone. */
    private static RecyclerView rows(Fragment page) {
        RecyclerView rows = page.getView().findViewById(R.id.msg_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    private static MsgListFragment page(MsgCenterActivity center, int index) {
        for (Fragment f : center.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgListFragment && f.getArguments().getInt("fragment_type") == index) {
                return (MsgListFragment) f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    /** The text the page's load-status cover shows, null while hidden. */
    private static String status(Fragment page) {
        ViewGroup cover = page.getView().findViewById(R.id.msg_loading_layout);
        return cover.getVisibility() != View.VISIBLE ? null
                : ((TextView) ((ViewGroup) cover.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void j1ReadNotices() {
        User user = loggedIn("13900000201");
        MineFragment mine = mineTab();
        mine.setUserVisibleHint(true);
        TextView mineBadge = mine.getView().findViewById(R.id.mine_msg_count);
        waitUntil(() -> mineBadge.getVisibility() == View.VISIBLE);
        assertEquals("3", mineBadge.getText().toString());
        tap(mine.getView().findViewById(R.id.dis_msg_layout));
        MsgCenterActivity center = open(MsgCenterActivity.class, shadowOf(mine.getActivity()).getNextStartedActivity());
        TextView badge = center.findViewById(R.id.mUnReadCount);
        assertEquals("3", badge.getText().toString());

        MsgListFragment read = page(center, 0);
        waitUntil(() -> "暂无数据".equals(status(read)));
        assertEquals(0, rows(read).getAdapter().getItemCount());

        tap(center.findViewById(R.id.mUnReadMsg));
        MsgListFragment unreadPage = page(center, 1);
        waitUntil(() -> rows(unreadPage).getAdapter().getItemCount() == 3);
        RecyclerView list = rows(unreadPage);
        assertEquals("欢迎使用取证专家", text(list.getChildAt(2), R.id.item_msg_title));
        assertEquals(View.GONE, badge.getVisibility());

        tap(center.findViewById(R.id.mBackView));
        waitUntil(center::isFinishing);
        assertEquals(0, unreadCount(user));
        opened.get(0).pause().resume();
        waitUntil(() -> mineBadge.getVisibility() == View.GONE);
    }

    /** Opens the notice in the given row of the unread tab, as a tap on it does. */
    private MsgDetailActivity openUnreadNotice(int row) {
        MsgCenterActivity center = msgCenter(3);
        tap(center.findViewById(R.id.mUnReadMsg));
        MsgListFragment unreadPage = page(center, 1);
        waitUntil(() -> rows(unreadPage).getAdapter().getItemCount() == 3);
        tap(rows(unreadPage).getChildAt(row));
        Intent next = shadowOf(center).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), next.getComponent().getClassName());
        return open(MsgDetailActivity.class, next);
    }

    @Test
    public void j2OpenNoticeDetail() {
        loggedIn("13900000202");
        MsgDetailActivity detail = openUnreadNotice(0);
        RecyclerView list = detail.findViewById(R.id.mMsgDetailList);
        waitUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("流量兑换通知", text(detail.getWindow().getDecorView(), R.id.top_title_text));
        assertEquals(View.GONE, detail.findViewById(R.id.mMsgTitle).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("流量兑换说明", text(list.getChildAt(0), R.id.item_title));
    }

    @Test
    public void j2PlainNoticeShowsItsOwnText() {
        loggedIn("13900000203");
        MsgDetailActivity detail = openUnreadNotice(2);
        View root = detail.getWindow().getDecorView();
        assertEquals(detail.getString(R.string.msg_detail_title), text(root, R.id.top_title_text));
        assertEquals("欢迎使用取证专家", text(root, R.id.mMsgTitle));
        assertEquals("感谢您使用取证专家，存证文件可在我的文件中查看。", text(root, R.id.mMsgContent));
        assertEquals(View.GONE, detail.findViewById(R.id.mMsgDetailList).getVisibility());
    }

    @Test
    public void j1LeavingBeforeTheUnreadTabMarksNothing() {
        User user = loggedIn("13900000204");
        MsgCenterActivity center = msgCenter(3);
        waitUntil(() -> "暂无数据".equals(status(page(center, 0))));
        tap(center.findViewById(R.id.mBackView));
        assertTrue(center.isFinishing());
        assertEquals(3, unreadCount(user));
    }

    /** The law-firm tab as MainActivity shows it. */
    private View lawFirmTab() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).create();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LawFirmFragment.newInstance()).commitNow();
        opened.add(host.start().resume().visible());
        return host.get().findViewById(android.R.id.content);
    }

    private static void fill(View form, String office, String contact, String mobile, String wx, String qq) {
        ((EditText) form.findViewById(R.id.law_name_et)).setText(office);
        ((EditText) form.findViewById(R.id.contacts_name_et)).setText(contact);
        ((EditText) form.findViewById(R.id.contacts_mobile_et)).setText(mobile);
        ((EditText) form.findViewById(R.id.wx_num_et)).setText(wx);
        ((EditText) form.findViewById(R.id.qq_num_et)).setText(qq);
    }

    /** The form the backend holds for the member, as the app asks for it. */
    private LawFirmInfo heldForm(User user) {
        BaseResponse<?> answer = (BaseResponse<?>) request(cb -> new CommentModel().fetchComments(context,
                params("member_id", user.getId()), null, cb));
        return (LawFirmInfo) answer.getData();
    }

    @Test
    public void k1ApplyForLawFirmCooperation() {
        User user = loggedIn("13900000205");
        View form = lawFirmTab();
        fill(form, "明法律师事务所", "王律师", "13800001111", "wls01", "10001");
        tap(form.findViewById(R.id.apply_submit));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ask_sure) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        LawFirmInfo held = heldForm(user);
        assertEquals("明法律师事务所", held.getLaw_office());
        assertEquals("王律师", held.getContact_name());
        assertEquals("13800001111", held.getContact_mobile());
        assertEquals("10001", held.getQq());
        tap(result.findViewById(R.id.dialog_ask_sure));
        assertFalse(result.isShowing());
    }

    @Test
    public void k1EmptyOrWrongFieldIsRefused() {
        User user = loggedIn("13900000206");
        View form = lawFirmTab();
        fill(form, "明法律师事务所", "", "13800001111", "", "");
        tap(form.findViewById(R.id.apply_submit));
        assertEquals("请填写联系人名称", latestToastText());
        fill(form, "明法律师事务所", "王律师", "1380000", "", "");
        tap(form.findViewById(R.id.apply_submit));
        assertEquals(context.getString(R.string.login_mobile_error), latestToastText());
        assertEquals("", heldForm(user).getLaw_office());
    }

    @Test
    public void k1ServerRefusalIsShown() {
        View form = lawFirmTab();
        fill(form, "明法律师事务所", "王律师", "13800001111", "", "");
        tap(form.findViewById(R.id.apply_submit));
        waitUntil(() -> "用户不存在，请重新登录".equals(latestToastText()));
    }

    /** The app's config, fetched as the main screen does. */
    private void loadConfig() {
        BaseResponse<?> config = (BaseResponse<?>) request(cb -> new SettingsModel().requestRanking(context, params("target", "a_qzzj"), null, cb));
        AppState.getInstance().setDiscoverData((DiscoverData) config.getData());
    }

    /** The Mine tab as MainActivity shows it, after the app's config has come in. */
    private MineFragment mineTab() {
        loadConfig();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).create();
        MineFragment mine = new MineFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        opened.add(host.start().resume().visible());
        return mine;
    }

    @Test
    public void c2ContactCustomerService() {
        View mine = mineTab().getView();
        Activity host = (Activity) mine.getContext();
        tap(mine.findViewById(R.id.dis_contact_layout));
        Dialog contact = ShadowDialog.getLatestDialog();
        assertEquals("800000000", text(contact.findViewById(R.id.server_qq).getRootView(), R.id.server_qq));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(contact.findViewById(R.id.server_layout));
        assertFalse(contact.isShowing());
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ApiService.url("img/kefu.png"), chat.getStringExtra("webview_url"));
        WebViewActivity web = open(WebViewActivity.class, chat);
        assertEquals(View.VISIBLE, web.findViewById(R.id.web_back).getVisibility());
        assertEquals(ApiService.url("img/kefu.png"), shadowOf((WebView) web.findViewById(R.id.course_webview)).getLastLoadedUrl());

        tap(mine.findViewById(R.id.dis_contact_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.qq_layout));
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(ask.findViewById(R.id.dialog_ask_sure));
        Intent qq = shadowOf(host).getNextStartedActivity();
        assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
    }

    @Test
    public void c2WithoutQqTheUserIsToldToInstallIt() {
        View mine = mineTab().getView();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(mine.findViewById(R.id.dis_contact_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.qq_layout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ask_sure));
        assertEquals("无法打开，请先安装手机QQ软件", latestToastText());
    }

    @Test
    public void c2HomeOpensQqChatWhenConfigSaysSo() {
        loadConfig();
        AppState.getInstance().getDiscoverData().getQq().setAdopt("1");
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).create();
        HomeFragment home = HomeFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        opened.add(host.start().resume().visible());
        home.refreshServiceInfo();
        tap(host.get().findViewById(R.id.top_right_info_view));
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800000000", shadowOf(host.get()).getNextStartedActivity().getDataString());
    }
}
