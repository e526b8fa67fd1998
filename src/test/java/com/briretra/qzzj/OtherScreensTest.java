package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.bean.ContactsInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.AudioManageActivity;
import com.briretra.qzzj.mvp.ui.activity.ContainerActivity;
import com.briretra.qzzj.mvp.ui.activity.ContractObtainActivity;
import com.briretra.qzzj.mvp.ui.activity.TakePhotoActivity;
import com.briretra.qzzj.mvp.ui.activity.ScanObtainActivity;
import com.briretra.qzzj.mvp.ui.activity.GeneralizeActivity;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.CropActivity;
import com.briretra.qzzj.mvp.ui.activity.ContractPreViewActivity;
import com.briretra.qzzj.mvp.ui.activity.CooperationActivity;
import com.briretra.qzzj.mvp.ui.activity.ExchangeActivity;
import com.briretra.qzzj.mvp.ui.activity.ExchangeListActivity;
import com.briretra.qzzj.mvp.ui.activity.HandWritingActivity;
import com.briretra.qzzj.mvp.ui.activity.IntegralActivity;
import com.briretra.qzzj.mvp.ui.activity.InviteApplyActivity;
import com.briretra.qzzj.mvp.ui.activity.RecentCallActivity;
import com.briretra.qzzj.mvp.ui.activity.WebListActivity;
import com.briretra.qzzj.mvp.ui.activity.WebObtainActivity;
import com.briretra.qzzj.mvp.ui.activity.WebViewActivity;
import com.briretra.qzzj.mvp.ui.fragment.InviteFragment;
import com.briretra.qzzj.mvp.ui.fragment.LawInfoFragment;
import com.briretra.qzzj.mvp.ui.fragment.LawListFragment;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.model.HomeContentModel;
import app.model.UserCollectionModel;
import app.sign.SignUtil;
import backend.Backend;

/**
 * The screens nothing in the live code opens: invite and integral, cooperation, law news, recent
 * calls, the web list's batch upload, audio management and the contract capture.
 */
public class OtherScreensTest extends AppTest {

    @Test
    public void inviteApplyWithSmsMakesAPromoter() {
        loggedIn("13900000301");
        ActivityController<AppCompatActivity> host = host(new InviteFragment());
        Activity page = host.get();
        tap(page.findViewById(R.id.invite_add));
        Intent apply = shadowOf(page).getNextStartedActivity();
        assertEquals(InviteApplyActivity.class.getName(), apply.getComponent().getClassName());

        ActivityController<InviteApplyActivity> form = Robolectric.buildActivity(InviteApplyActivity.class, apply).setup();
        Activity screen = form.get();
        assertEquals("13900000301", text(screen, R.id.apply_mobile));
        tap(screen.findViewById(R.id.apply_submit));
        assertEquals(screen.getString(R.string.login_need_name), latestToastText());
        type(screen, R.id.apply_name, "张三");
        tap(screen.findViewById(R.id.apply_getcode));
        waitUntil(() -> Backend.lastSmsCode("13900000301") != null);
        type(screen, R.id.apply_code, Backend.lastSmsCode("13900000301"));
        tap(screen.findViewById(R.id.apply_submit));
        waitUntil(screen::isFinishing);
        assertEquals("1", AppState.getInstance().getUser().getIsPromoter());
        assertEquals("1", login("13900000301").getIsPromoter());
        // The promoter centre turns to the promotion link and its integral entry
        assertEquals(AppState.getInstance().getUser().getPromoteUrl(), text(page, R.id.gen_link));
        tap(page.findViewById(R.id.top_right_info_tv));
        assertEquals(IntegralActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        form.destroy();
        host.destroy();
    }

    @Test
    public void integralIsExchangedForCoinsAndListed() {
        User promoter = promoterWithInvite("13900000311", "13900000312");
        ActivityController<IntegralActivity> integral = Robolectric.buildActivity(IntegralActivity.class).setup();
        Activity screen = integral.get();
        waitUntil(() -> "100.00".equals(text(screen, R.id.integral_count)));
        assertEquals("已邀请<5人", text(screen, R.id.integral_user_count));
        tap(screen.findViewById(R.id.integral_withdraw));
        assertEquals("积分低于1万不能提现", latestToastText());
        tap(screen.findViewById(R.id.integral_exchange_lyb));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExchangeActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<ExchangeActivity> exchange = Robolectric.buildActivity(ExchangeActivity.class, open).setup();
        Activity form = exchange.get();
        assertEquals("100.00", text(form, R.id.exchange_mine_integral));
        type(form, R.id.exchange_count_input, "150");
        tap(form.findViewById(R.id.exchange_submit));
        assertEquals("请输入100的整数！", latestToastText());
        type(form, R.id.exchange_count_input, "100");
        assertEquals("10", text(form, R.id.exchange_lyb_show));
        tap(form.findViewById(R.id.exchange_submit));
        waitUntil(() -> "积分兑换成功".equals(latestToastText()));
        assertEquals("0", text(form, R.id.exchange_mine_integral));
        // Event 60 has the integral screen fetch its total again
        waitUntil(() -> "0".equals(text(screen, R.id.integral_count)));
        assertEquals("10", login("13900000311").getCurrency());

        tap(screen.findViewById(R.id.tv_action_top_right_text));
        Intent list = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExchangeListActivity.class.getName(), list.getComponent().getClassName());
        ActivityController<ExchangeListActivity> records = Robolectric.buildActivity(ExchangeListActivity.class, list).setup();
        RecyclerView rows = records.get().findViewById(R.id.mExchangeList);
        waitUntil(() -> row(rows, 0) != null);
        assertEquals("充值取证币", text(row(rows, 0), R.id.item_exchange_title));
        assertEquals("-100.0积分", text(row(rows, 0), R.id.item_exchange_integral));
        assertEquals(1, rows.getAdapter().getItemCount());
        records.destroy();
        exchange.destroy();
        integral.destroy();
    }

    @Test
    public void cooperationFormIsSubmittedAndShownAgain() {
        loggedIn("13900000321");
        ActivityController<CooperationActivity> first = Robolectric.buildActivity(CooperationActivity.class).setup();
        Activity screen = first.get();
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        tap(screen.findViewById(R.id.mApplySubmit));
        assertEquals("请填写律所名称", latestToastText());
        type(screen, R.id.mLawName, "正义律师事务所");
        type(screen, R.id.mContractName, "李四");
        type(screen, R.id.mMobile, "13900000322");
        type(screen, R.id.mWxNum, "lisi_wx");
        tap(screen.findViewById(R.id.mApplySubmit));
        waitUntil(() -> screen.findViewById(R.id.mLawResultLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.mSubmitLayout).getVisibility());
        first.destroy();

        ActivityController<CooperationActivity> again = Robolectric.buildActivity(CooperationActivity.class).setup();
        waitUntil(() -> "正义律师事务所".equals(text(again.get(), R.id.mLawName)));
        assertEquals("13900000322", text(again.get(), R.id.mMobile));
        assertEquals("lisi_wx", text(again.get(), R.id.mWxNum));
        again.destroy();
    }

    @Test
    public void lawNewsAreListedPerTab() {
        ActivityController<AppCompatActivity> host = host(new LawInfoFragment());
        LawListFragment newest = null;
        for (Fragment f : host.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (newest == null && f instanceof LawListFragment) {
                newest = (LawListFragment) f;
            }
        }
        RecyclerView rows = newest.getView().findViewById(R.id.law_list);
        waitUntil(() -> row(rows, 0) != null);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("电子数据存证新规", text(row(rows, 0), R.id.item_law_name));
        tap(row(rows, 0));
        Intent detail = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        host.destroy();
    }

    @Test
    public void recentCallIsPlacedThroughTheRelay() {
        User user = loggedIn("13900000331");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ContactsInfo contact = new ContactsInfo("1", "W", "王五", "13900000332", "北京", "五");
        contact.setCallType(3);
        Intent intent = new Intent(context, RecentCallActivity.class).putExtra("contacts_bean", contact);
        ActivityController<RecentCallActivity> call = Robolectric.buildActivity(RecentCallActivity.class, intent).setup();
        Activity screen = call.get();
        assertEquals("王五", text(screen, R.id.recall_phone_num));
        assertEquals("北京", text(screen, R.id.recall_address));

        tap(screen.findViewById(R.id.recall_layout));
        Dialog confirm = waitForDialog(R.id.dialog_call_sure);
        tap(confirm.findViewById(R.id.dialog_call_sure));
        waitUntil(() -> "取证币余额不足，请先充值".equals(latestToastText()));

        OrderRootBean order = (OrderRootBean) request(cb -> new UserCollectionModel().requestFavorites(context,
                params("member_id", user.getId(), "price", "6", "currency_num", "60", "pay_type", "1"), null, cb));
        Backend.markOrderPaid(order.getData().getOrder_no());
        tap(screen.findViewById(R.id.recall_layout));
        confirm = waitForDialog(R.id.dialog_call_sure);
        tap(confirm.findViewById(R.id.dialog_call_sure));
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null
                && Intent.ACTION_CALL.equals(shadowOf(screen).peekNextStartedActivity().getAction()));
        assertEquals("tel:02161234567", shadowOf(screen).getNextStartedActivity().getDataString());
        call.destroy();
    }

    @Test
    public void webListUploadsItsPagesOneByOne() {
        loggedIn("13900000341");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<WebListActivity> list = Robolectric.buildActivity(WebListActivity.class).setup();
        Activity screen = list.get();
        RecyclerView rows = screen.findViewById(R.id.mWebUrlList);
        waitUntil(() -> row(rows, 0) != null);
        assertEquals("标题：侵权链接示例", text(row(rows, 0), R.id.item_name));

        tap(screen.findViewById(R.id.mAutoStart));
        assertEquals("3秒后从序号：1，开始上传", text(ShadowDialog.getLatestDialog(), R.id.dialog_toast_content));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebObtainActivity.class.getName(), page.getComponent().getClassName());

        ActivityController<WebObtainActivity> obtain = Robolectric.buildActivity(WebObtainActivity.class, page).setup();
        WebView web = findWeb((ViewGroup) obtain.get().findViewById(R.id.mWebViewLayout));
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> obtain.get().isFinishing());
        // The last page done: the run ends with its result dialog and no saved position
        Dialog done = waitForDialog(R.id.dialog_toast_sure);
        assertEquals("查看结果", text(done, R.id.dialog_toast_sure));
        assertEquals(0, AppState.getInstance().getAutoPosition());
        obtain.destroy();
        list.destroy();
    }

    @Test
    public void audioListsOpenTheManagementThatDeletesSelectedRecordings() throws IOException {
        loggedIn("13900000351");
        FileItem audio = recording("现场录音_1301");
        Intent lists = new Intent(context, ContainerActivity.class).putExtra("home_come_type", 8);
        ActivityController<ContainerActivity> audios = Robolectric.buildActivity(ContainerActivity.class, lists).setup();
        RecyclerView local = audios.get().findViewById(R.id.audio_recyler_view);
        waitUntil(() -> row(local, 0) != null);
        assertEquals("现场录音_1301", text(row(local, 0), R.id.item_audio_name));
        tap(audios.get().findViewById(R.id.top_right_text_two));
        Intent intent = shadowOf(audios.get()).getNextStartedActivity();
        assertEquals(AudioManageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("act_type", -1));
        ActivityController<AudioManageActivity> manage = Robolectric.buildActivity(AudioManageActivity.class, intent).setup();
        Activity screen = manage.get();
        RecyclerView rows = screen.findViewById(R.id.audio_recyler_view);
        waitUntil(() -> row(rows, 0) != null);
        tap(screen.findViewById(R.id.audio_del));
        assertEquals("请选择需要删除的音频", latestToastText());
        tap(screen.findViewById(R.id.top_right_text_two));
        tap(screen.findViewById(R.id.audio_del));
        Dialog ask = waitForDialog(R.id.dialog_ask_sure);
        tap(ask.findViewById(R.id.dialog_ask_sure));
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertFalse(new File(audio.getFilePath()).exists());
        assertTrue(LitePal.findAll(FileItem.class).isEmpty());
        manage.destroy();
        audios.destroy();
    }

    @Test
    public void contractIsSignedByBothParties() throws IOException {
        ActivityController<ContractObtainActivity> contract = Robolectric.buildActivity(ContractObtainActivity.class).setup();
        Activity screen = contract.get();
        File sign = new File(context.getCacheDir(), "qm.png");
        try (FileOutputStream out = new FileOutputStream(sign)) {
            Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        for (int party : new int[]{R.id.mOpenHandWriteJia, R.id.mOpenHandWriteYi}) {
            tap(screen.findViewById(party));
            Intent write = shadowOf(screen).getNextStartedActivity();
            assertEquals(HandWritingActivity.class.getName(), write.getComponent().getClassName());
            shadowOf(screen).receiveResult(write, Activity.RESULT_OK, new Intent().putExtra("qm_path", sign.getPath()));
            assertEquals("签名保存成功", latestToastText());
            assertEquals(View.GONE, screen.findViewById(party).getVisibility());
        }
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mWriteLayoutJia).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mWriteLayoutYi).getVisibility());
        tap(screen.findViewById(R.id.mCreate));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ContractPreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra("cer_file_type", true));
        contract.destroy();
    }

    @Test
    public void promotionLinkIsCopied() {
        Intent intent = new Intent(context, GeneralizeActivity.class).putExtra("webview_url", "http://127.0.0.1/promote?id=7");
        ActivityController<GeneralizeActivity> page = Robolectric.buildActivity(GeneralizeActivity.class, intent).setup();
        Activity screen = page.get();
        assertEquals(String.format(screen.getString(R.string.generalize_link), "http://127.0.0.1/promote?id=7"), text(screen, R.id.gen_link));
        tap(screen.findViewById(R.id.gen_copy));
        assertEquals("推广链接复制成功！", latestToastText());
        ClipboardManager clips = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/promote?id=7", clips.getPrimaryClip().getItemAt(0).getText().toString());
        tap(screen.findViewById(R.id.gen_share));
        assertEquals(Intent.ACTION_SEND, shadowOf(screen).getNextStartedActivity().getAction());
        page.destroy();
    }

    @Test
    public void scannedDocumentIsKeptAsAScanFile() {
        User user = loggedIn("13900000361");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<ScanObtainActivity> scan = Robolectric.buildActivity(ScanObtainActivity.class).setup();
        tap(scan.get().findViewById(R.id.mOpenScan));
        ActivityController<?> photo = follow(TakePhotoActivity.class);
        tap(photo.get().findViewById(R.id.mTakePhoto));
        ActivityController<?> crop = follow(CropActivity.class);
        tap(crop.get().findViewById(R.id.top_right_text_two));
        tap(crop.get().findViewById(R.id.mComplete));
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent saved = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(20, saved.getIntExtra("act_type", 0));
        FileItem item = (FileItem) saved.getSerializableExtra("file_bean");
        assertEquals(user.getId(), item.getUserId());
        assertEquals(1, LitePal.where("fileType = ?", "20").find(FileItem.class).size());
        tap(scan.get().findViewById(R.id.mMyScanFile));
        Intent list = shadowOf(scan.get()).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), list.getComponent().getClassName());
        crop.destroy();
        photo.destroy();
        scan.destroy();
    }

    // ---- helpers ----

    /** A promoter with one member registered through the promotion (rec = promoter's id). */
    private User promoterWithInvite(String phone, String invited) {
        User promoter = loggedIn(phone);
        request(cb -> new app.model.ApiSubscribeModelD().requestPlayRecord(context,
                params("member_id", promoter.getId(), "mobileNo", phone, "name", "张三"), null, cb));
        HomeContentModel model = new HomeContentModel();
        request(cb -> model.requestByType(context, params("key", SignUtil.encodeKey(invited)), 1111, null, cb));
        request(cb -> model.requestBanner(context, params("key", SignUtil.encodeKey(invited), "code", Backend.lastSmsCode(invited)), null, cb));
        request(cb -> model.requestNotice(context, params("key", SignUtil.encodeKey(invited), "isOpenId", "0", "rec", promoter.getId()), null, cb));
        return promoter;
    }

    /** A recording as the recorder leaves it: the file in the audio folder and its row. */
    private FileItem recording(String name) throws IOException {
        File file = new File(FileUtils.getAudioDir(), name + ".mp3");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[5]);
        }
        FileItem item = new FileItem();
        item.setFilePath(file.getPath());
        item.setAudioUrl(file.getPath());
        item.setName(name);
        item.setTitle(name);
        item.setType("mp3");
        item.setTime_length("3");
        item.setSize(String.valueOf(file.length()));
        item.setUserId(AppState.getInstance().getUserId());
        item.setFileType(11);
        item.setUptime(String.valueOf(System.currentTimeMillis()));
        item.save();
        return item;
    }

    /** Waits for the app to start the given screen, then opens it. */
    private static ActivityController<?> follow(Class<? extends Activity> type) {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private ActivityController<AppCompatActivity> host(Fragment fragment) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).create();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static WebView findWeb(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) {
                return (WebView) child;
            }
            if (child instanceof ViewGroup && findWeb((ViewGroup) child) != null) {
                return findWeb((ViewGroup) child);
            }
        }
        return null;
    }

    /** The row view at the position, laid out, or null while the list has none there. */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** Clicks after the fast-click window of an earlier tap has passed. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Dialog waitForDialog(int viewId) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
