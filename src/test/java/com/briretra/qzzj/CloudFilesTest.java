package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.bean.certification.SignMark;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.mvp.ui.activity.FileDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.FileListActivity;
import com.briretra.qzzj.mvp.ui.activity.FileRecordActivity;
import com.briretra.qzzj.mvp.ui.activity.FileRenewActivity;
import com.briretra.qzzj.mvp.ui.activity.LargeImageViewActivity;
import com.briretra.qzzj.mvp.ui.activity.SearchActivity;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.briretra.qzzj.mvp.ui.fragment.AudioPlayFragment;
import com.briretra.qzzj.mvp.ui.fragment.FileListFragment;
import com.briretra.qzzj.mvp.ui.fragment.FilesTagFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.contract.PayView;
import app.bootstrap.FileUtils;
import app.model.ApiSubscriptionModel;
import app.model.FeedbackModel;
import app.model.OrderModel;
import app.model.SettingsModel;
import app.model.SignUploadModel;
import app.contract.CouponResultView;
import app.capture.AppState;
import app.model.UploadModel;
import app.model.UserCollectionModel;
import backend.Backend;

/**
 * Cloud files: the Files tab, the per-type lists, search, detail, export, proof, history and renewal.
 */
public class CloudFilesTest extends AppTest {

    /** Taps from earlier tests (on the reset clock) must not count as double taps. */
    /** A tap, then a second passes (as between two taps of a user) and the main looper runs what it posted. */
    private static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Saves a screenshot (type 15) to the cloud the way AppTest.saveAudio saves a recording. */
    private UploadMark saveScreenshot(User user, String title) throws IOException {
        UploadModel upload = new UploadModel();
        UploadMark mark = (UploadMark) ((BaseResponse) request(cb -> upload.subscribeStatus(context,
                params("member_id", user.getId(), "img_title", title), null, cb))).getData();
        File image = new File(context.getCacheDir(), title + ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        AtomicBoolean uploaded = new AtomicBoolean();
        upload.uploadImage(mark, image.getPath(), recorder(PayView.class, new ArrayList<>()), () -> uploaded.set(true));
        waitUntil(uploaded::get);
        assertTrue(((BaseResponse) request(cb -> upload.subscribeFeed(context,
                params("member_id", user.getId(), "screenshot_id", mark.getScreenshot_id(), "is_success", "1"), null, cb))).isResult());
        return mark;
    }

    /** Certifies a file through the app's requests: a signature upload, a certificate order, paid by the test. */
    private void certify(User user, String fileType, String fileId) throws IOException {
        SignUploadModel sign = new SignUploadModel();
        SignMark mark = (SignMark) ((BaseResponse) request(cb -> sign.requestSignStatus(context, params("member_id", user.getId()), null, cb))).getData();
        File png = new File(context.getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicBoolean ready = new AtomicBoolean();
        sign.uploadSignFile(mark, png.getPath(), recorder(CouponResultView.class, new ArrayList<>()), () -> ready.set(true));
        waitUntil(ready::get);
        request(cb -> sign.requestSignList(context, params("member_id", user.getId(), "signature_id", mark.getSignature_id(), "is_success", "1"), null, cb));
        OrderRootBean order = (OrderRootBean) request(cb -> new OrderModel().fetchCancelled(context, params("member_id", user.getId(),
                "certificate_type", "E", "file_type", fileType, "file_id", fileId, "sign_key", mark.getSign_key(),
                "signer", "张三", "identity", "110101199001011234", "pay_type", "1"), null, cb));
        Backend.markOrderPaid(order.getData().getOrder_no());
    }

    /** The Files tab as MainActivity shows it. */
    private ActivityController<AppCompatActivity> filesTab() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).create();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FilesTagFragment.newInstance()).commitNow();
        return host.start().resume().visible();
    }

    /** A recording saved 40 days ago, past the storage period: the Files tab once it shows the expiry. */
    private ActivityController<AppCompatActivity> expiredFilesTab(User user, String title) throws IOException {
        saveAudio(user, title);
        Backend.passDays(40);
        ActivityController<AppCompatActivity> host = filesTab();
        waitUntil(() -> host.get().findViewById(R.id.file_expire_layout).getVisibility() == View.VISIBLE);
        return host;
    }

    /** The row views of a list, laid out. */
    private static RecyclerView rows(android.app.Activity activity, int id) {
        RecyclerView rows = activity.findViewById(id);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /** Waits while the main clock runs on (for work the screens poll with delayed messages). */
    private static void waitRunning(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void e1BrowseCloudEvidenceByCategory() throws IOException {
        User user = loggedIn("13900000001");
        saveAudio(user, "现场录音_0101");
        saveAudio(user, "现场录音_0102");
        ActivityController<AppCompatActivity> host = filesTab();
        waitUntil(() -> "2个".equals(text(host.get(), R.id.file_count_live)));
        assertEquals("0个", text(host.get(), R.id.file_count_video));
        tap(host.get().findViewById(R.id.file_live_layout));
        Intent intent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(FileListActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<FileListActivity> list = Robolectric.buildActivity(FileListActivity.class, intent).setup();
        waitUntil(() -> list.get().<RecyclerView>findViewById(R.id.file_list).getAdapter().getItemCount() == 2);
        assertEquals("现场录音", text(list.get(), R.id.top_title));
        RecyclerView rows = rows(list.get(), R.id.file_list);
        assertEquals("现场录音_0102", ((TextView) rows.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        list.get().onLoadMore(null);
        waitUntil(() -> !list.get().isFinishing() && rows.getAdapter().getItemCount() == 2 && list.get().<View>findViewById(R.id.file_loading).getVisibility() == View.GONE);
        list.destroy();
        host.destroy();
    }

    @Test
    public void e1AnExpiredFileAsksForRenewal() throws IOException {
        User user = loggedIn("13900000002");
        ActivityController<AppCompatActivity> host = expiredFilesTab(user, "现场录音_0103");
        assertTrue(text(host.get(), R.id.file_expire_time).endsWith("到期"));
        tap(host.get().findViewById(R.id.file_live_layout));
        ActivityController<FileListActivity> list = Robolectric.buildActivity(FileListActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        waitUntil(() -> list.get().<RecyclerView>findViewById(R.id.file_list).getAdapter().getItemCount() == 1);
        tap(rows(list.get(), R.id.file_list).getChildAt(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().contains("请续费"));
        assertNull(shadowOf(list.get()).getNextStartedActivity());
        tap(dialog.findViewById(R.id.dialog_sure));
        assertEquals(CallCoinActivity.class.getName(), shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
        list.destroy();
        host.destroy();
    }

    @Test
    public void e2DeleteCloudFiles() throws IOException {
        User user = loggedIn("13900000003");
        saveAudio(user, "现场录音_0104");
        saveAudio(user, "现场录音_0105");
        ActivityController<FileListActivity> list = Robolectric.buildActivity(FileListActivity.class,
                new Intent(context, FileListActivity.class).putExtra("act_type", 11)).setup();
        FileListActivity screen = list.get();
        waitUntil(() -> screen.<RecyclerView>findViewById(R.id.file_list).getAdapter().getItemCount() == 2);
        tap(screen.findViewById(R.id.top_manager));
        tap(screen.findViewById(R.id.file_del));
        assertEquals("请先选择需要删除的文件", latestToastText());
        tap(rows(screen, R.id.file_list).getChildAt(1));
        assertEquals("已选择1个文件", text(screen, R.id.top_del_count));
        tap(screen.findViewById(R.id.file_all));
        assertEquals("已选择2个文件", text(screen, R.id.top_del_count));
        tap(screen.findViewById(R.id.file_del));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ask_sure));
        waitUntil(() -> screen.<RecyclerView>findViewById(R.id.file_list).getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.file_loading).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.top_manager).getVisibility());
        BaseResponse cloud = (BaseResponse) request(cb -> new ApiSubscriptionModel().fetchAltType11(context, params("member_id", user.getId()), null, cb));
        assertTrue(((FileInfo) cloud.getData()).getList().isEmpty());
        list.destroy();
    }

    @Test
    public void e3SearchCloudFiles() throws IOException {
        User user = loggedIn("13900000004");
        saveAudio(user, "会议录音_0201");
        saveAudio(user, "现场录音_0202");
        ActivityController<AppCompatActivity> host = filesTab();
        tap(host.get().findViewById(R.id.file_search_layout));
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        SearchActivity screen = search.get();
        tap(screen.findViewById(R.id.search_text));
        assertEquals("请输入关键字进行搜索", latestToastText());
        screen.<EditText>findViewById(R.id.search_input_key).setText("会议");
        tap(screen.findViewById(R.id.search_text));
        waitUntil(() -> screen.<RecyclerView>findViewById(R.id.search_result_list).getAdapter().getItemCount() == 1);
        tap(rows(screen, R.id.search_result_list).getChildAt(0));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra("act_type", 0));
        assertEquals("会议录音_0201", ((FileItem) detail.getSerializableExtra("file_bean")).getName());
        // a search that finds nothing shows an empty page: a tap where the row was opens nothing
        View row = rows(screen, R.id.search_result_list).getChildAt(0);
        screen.<EditText>findViewById(R.id.search_input_key).setText("合同");
        tap(screen.findViewById(R.id.search_text));
        ArrayList<View> empty = new ArrayList<>();
        waitUntil(() -> {
            screen.findViewById(R.id.search_loading_layout).findViewsWithText(empty, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
            return !empty.isEmpty();
        });
        int[] at = new int[2];
        row.getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + 5, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        search.destroy();
        host.destroy();
    }

    /** The detail screen of the first file of a cloud list, opened by a tap on its row. */
    private ActivityController<FileDetailActivity> openDetail(int type) {
        ActivityController<FileListActivity> list = Robolectric.buildActivity(FileListActivity.class,
                new Intent(context, FileListActivity.class).putExtra("act_type", type)).setup();
        waitUntil(() -> list.get().<RecyclerView>findViewById(R.id.file_list).getAdapter().getItemCount() > 0);
        tap(rows(list.get(), R.id.file_list).getChildAt(0));
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        list.destroy();
        return Robolectric.buildActivity(FileDetailActivity.class, intent).setup();
    }

    @Test
    public void e4ViewACloudFilesDetail() throws IOException {
        User user = loggedIn("13900000005");
        UploadMark mark = saveAudio(user, "现场录音_0301");
        ActivityController<FileDetailActivity> detail = openDetail(11);
        FileDetailActivity screen = detail.get();
        assertEquals("现场录音_0301", text(screen, R.id.file_name));
        assertEquals("13900000005", text(screen, R.id.file_phone_number));
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.file_detail_container) instanceof AudioPlayFragment);
        String url = text(screen, R.id.file_download);
        assertTrue(url.endsWith(mark.getQn_key()));
        tap(screen.findViewById(R.id.file_download_copy));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(screen.findViewById(R.id.file_number_copy));
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("QZ"));
        tap(screen.findViewById(R.id.file_haxi_copy));
        assertEquals(text(screen, R.id.file_haxi), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，内容：" + text(screen, R.id.file_haxi), latestToastText());
        detail.destroy();
    }

    @Test
    public void e4RenameAndRemarkACloudFile() throws IOException {
        User user = loggedIn("13900000006");
        saveAudio(user, "现场录音_0302");
        ActivityController<FileDetailActivity> detail = openDetail(11);
        FileDetailActivity screen = detail.get();
        tap(screen.findViewById(R.id.file_name_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.dialog_edit_input);
        assertEquals("现场录音_0302", input.getText().toString());
        input.setText("  ");
        tap(dialog.findViewById(R.id.dialog_edit_sure));
        assertEquals("请输入文字内容", latestToastText());
        input.setText("门店录音");
        tap(dialog.findViewById(R.id.dialog_edit_sure));
        waitUntil(() -> "门店录音".equals(text(screen, R.id.file_name)));
        tap(screen.findViewById(R.id.file_description_layout));
        EditText remark = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_input);
        remark.setText("第一次到店");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_edit_sure));
        waitUntil(() -> "第一次到店".equals(text(screen, R.id.file_description)));
        BaseResponse cloud = (BaseResponse) request(cb -> new ApiSubscriptionModel().fetchAltType11(context, params("member_id", user.getId()), null, cb));
        FileItem saved = ((FileInfo) cloud.getData()).getList().get(0);
        assertEquals("门店录音", saved.getName());
        assertEquals("第一次到店", saved.getRemarks());
        detail.destroy();
    }

    @Test
    public void e4PreviewACloudImage() throws IOException {
        User user = loggedIn("13900000007");
        saveScreenshot(user, "截图_0401");
        ActivityController<FileDetailActivity> detail = openDetail(15);
        FileDetailActivity screen = detail.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.file_detail_top).getVisibility());
        tap(screen.findViewById(R.id.file_detail_top));
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(LargeImageViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LargeImageViewActivity> large = Robolectric.buildActivity(LargeImageViewActivity.class, intent).setup();
        waitUntil(() -> large.get().findViewById(R.id.mProgressBar).getVisibility() == View.GONE);
        assertTrue(large.get().<SubsamplingScaleImageView>findViewById(R.id.mImageView).hasImage());
        assertNull(shadowOf(large.get()).getNextStartedActivity());
        large.destroy();
        detail.destroy();
    }

    @Test
    public void e5ExportACloudFileToThePhone() throws IOException {
        User user = loggedIn("13900000008");
        saveAudio(user, "现场录音_0501");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<FileDetailActivity> detail = openDetail(11);
        tap(detail.get().findViewById(R.id.file_checkout_layout));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("云端文件导出需要先下载到本地，你需要现在下载吗？", ((TextView) ask.findViewById(R.id.dialog_ask_content)).getText().toString());
        tap(ask.findViewById(R.id.dialog_ask_sure));
        waitRunning(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_toast_title) != null);
        assertEquals("导出完成", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_toast_title)).getText().toString());
        File exported = new File(FileUtils.musicDir + "现场录音_0501.wav");
        assertEquals("现场录音_0501", new String(java.nio.file.Files.readAllBytes(exported.toPath()), "UTF-8"));
        BaseResponse log = (BaseResponse) request(cb -> new FeedbackModel().submitReport(context, params("member_id", user.getId()), null, cb));
        assertEquals("现场录音_0501", ((FileInfo) log.getData()).getList().get(0).getName());
        detail.destroy();
    }

    @Test
    public void e6ShowTheNotarizationProof() throws IOException {
        User user = loggedIn("13900000009");
        UploadMark mark = saveAudio(user, "现场录音_0601");
        certify(user, "audio", mark.getAudio_id());
        BaseResponse config = (BaseResponse) request(cb -> new SettingsModel().requestRanking(context, params("target", "a_qzzj"), null, cb));
        AppState.getInstance().setBqBaseUrl(((DiscoverData) config.getData()).getBq_base_url());
        ActivityController<FileDetailActivity> detail = openDetail(11);
        FileDetailActivity screen = detail.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.file_check_layout).getVisibility());
        waitUntil(() -> text(screen, R.id.file_chain_hash).length() == 64);
        String chainHash = text(screen, R.id.file_chain_hash);
        tap(screen.findViewById(R.id.file_check_code));
        Intent verify = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://verify.antdigital.com/home/submitverification", verify.getStringExtra("webview_url"));
        assertEquals(chainHash, verify.getStringExtra("webview_hash_code"));
        assertEquals(text(screen, R.id.file_haxi), verify.getStringExtra("webview_file_code"));
        detail.destroy();

        // A certificate of the first version shows the code and opens the explorer.
        FileItem item = (FileItem) screen.getIntent().getSerializableExtra("file_bean");
        item.setVersion(1);
        ActivityController<FileDetailActivity> older = Robolectric.buildActivity(FileDetailActivity.class,
                new Intent(screen.getIntent()).putExtra("file_bean", item)).setup();
        waitUntil(() -> text(older.get(), R.id.file_chain_hash).equals(chainHash));
        tap(older.get().findViewById(R.id.file_check_code));
        Dialog code = ShadowDialog.getLatestDialog();
        assertEquals(chainHash + "（点击查看）", ((TextView) code.findViewById(R.id.dialog_code)).getText().toString());
        tap(code.findViewById(R.id.dialog_code_layout));
        assertEquals("https://explorer.baoquan.com/browser/searchbyhash/" + chainHash,
                shadowOf(older.get()).getNextStartedActivity().getStringExtra("webview_url"));
        older.destroy();
    }

    /** The list of a history tab (0 uploads, 1 exports), laid out. */
    private static RecyclerView historyRows(FileRecordActivity screen, int tab) {
        List<androidx.fragment.app.Fragment> pages = new ArrayList<>();
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof FileListFragment) {
                pages.add(page);
            }
        }
        androidx.fragment.app.Fragment page = pages.get(tab);
        RecyclerView rows = page.getView().findViewById(R.id.file_list);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    @Test
    public void e9SeeUploadAndExportHistory() throws IOException {
        User user = loggedIn("13900000010");
        saveAudio(user, "现场录音_0901");
        UploadMark exported = saveAudio(user, "现场录音_0902");
        request(cb -> new UploadModel().subscribeWithMap(context, params("member_id", user.getId(), "file_type", "audio", "file_id", exported.getAudio_id()), null, cb));
        ActivityController<AppCompatActivity> host = filesTab();
        tap(host.get().findViewById(R.id.file_record));
        ActivityController<FileRecordActivity> history = Robolectric.buildActivity(FileRecordActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        FileRecordActivity screen = history.get();
        waitUntil(() -> historyRows(screen, 0).getAdapter().getItemCount() == 2 && historyRows(screen, 1).getAdapter().getItemCount() == 1);
        View upload = historyRows(screen, 0).getChildAt(1);
        assertEquals("现场录音_0901", ((TextView) upload.findViewById(R.id.item_name)).getText().toString());
        assertTrue(((TextView) upload.findViewById(R.id.item_time)).getText().toString().startsWith("存证时间："));
        View export = historyRows(screen, 1).getChildAt(0);
        assertEquals("现场录音_0902", ((TextView) export.findViewById(R.id.item_name)).getText().toString());
        assertTrue(((TextView) export.findViewById(R.id.item_time)).getText().toString().startsWith("导出时间："));
        tap(screen.findViewById(R.id.mRecordCheckout));
        tap(export);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("现场录音_0902", ((FileItem) detail.getSerializableExtra("file_bean")).getName());
        history.destroy();
        host.destroy();
    }

    @Test
    public void e9AnExpiredUploadAsksForRenewal() throws IOException {
        User user = loggedIn("13900000020");
        ActivityController<AppCompatActivity> host = expiredFilesTab(user, "现场录音_0903");
        tap(host.get().findViewById(R.id.file_record));
        ActivityController<FileRecordActivity> history = Robolectric.buildActivity(FileRecordActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup();
        waitUntil(() -> historyRows(history.get(), 0).getAdapter().getItemCount() == 1);
        tap(historyRows(history.get(), 0).getChildAt(0));
        assertEquals(FileRenewActivity.class.getName(), shadowOf(history.get()).getNextStartedActivity().getComponent().getClassName());
        history.destroy();
        host.destroy();
    }

    /** The expired file found by a search, tapped: the renewal screen. */
    private ActivityController<FileRenewActivity> renewFromSearch(User user) throws IOException {
        ActivityController<AppCompatActivity> host = expiredFilesTab(user, "现场录音_1001");
        host.destroy();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        search.get().<EditText>findViewById(R.id.search_input_key).setText("录音");
        tap(search.get().findViewById(R.id.search_text));
        waitUntil(() -> search.get().<RecyclerView>findViewById(R.id.search_result_list).getAdapter().getItemCount() == 1);
        tap(rows(search.get(), R.id.search_result_list).getChildAt(0));
        Intent intent = shadowOf(search.get()).getNextStartedActivity();
        search.destroy();
        assertEquals(FileRenewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<FileRenewActivity> renew = Robolectric.buildActivity(FileRenewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("存证期限已过，续期后文件\n方可正常使用", ((TextView) expired.findViewById(R.id.dialog_ask_content)).getText().toString());
        tap(expired.findViewById(R.id.dialog_ask_sure));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_renew_pay) != null);
        return renew;
    }

    @Test
    public void e10RenewTheStoragePeriod() throws IOException {
        User user = login("13900000011");
        OrderRootBean order = (OrderRootBean) request(cb -> new UserCollectionModel().requestFavorites(context,
                params("member_id", user.getId(), "price", "6", "currency_num", "60", "pay_type", "1"), null, cb));
        Backend.markOrderPaid(order.getData().getOrder_no());
        loggedIn("13900000011");
        ActivityController<FileRenewActivity> renew = renewFromSearch(user);
        Dialog menus = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) menus.findViewById(R.id.dialog_renew_title)).getText().toString().startsWith("存证有效期至"));
        assertEquals("6个月", ((TextView) menus.findViewById(R.id.renew_month_two)).getText().toString());
        assertEquals("50币", ((TextView) menus.findViewById(R.id.renew_pay_two)).getText().toString());
        tap(menus.findViewById(R.id.dialog_renew_pay_rule));
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) rules.findViewById(R.id.rule_content_one)).getText().toString().startsWith("1.续期后云端文件的保存期限相应延长\n2."));
        assertEquals("4.存储到期后，只可使用最近一天内存证的文件", ((TextView) rules.findViewById(R.id.rule_content_two)).getText().toString());
        tap(rules.findViewById(R.id.rule_know));
        assertTrue(menus.isShowing());
        tap(menus.findViewById(R.id.dialog_renew_two_layout));
        assertEquals(View.VISIBLE, menus.findViewById(R.id.dialog_renew_two_choose).getVisibility());
        tap(menus.findViewById(R.id.dialog_renew_pay));
        waitUntil(() -> "购买套餐成功".equals(latestToastText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(renew.get().isFinishing());
        assertEquals(1, AppState.getInstance().getStorageResult().getStatus());
        assertEquals("10", AppState.getInstance().getUser().getCurrency());
        renew.destroy();
    }

    @Test
    public void e10TooFewCoinsLeadToRecharge() throws IOException {
        User user = loggedIn("13900000012");
        ActivityController<FileRenewActivity> renew = renewFromSearch(user);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_renew_pay));
        Dialog shortage = ShadowDialog.getLatestDialog();
        assertEquals("取证币余额不足 10，请充值", ((TextView) shortage.findViewById(R.id.dialog_ask_content)).getText().toString());
        tap(shortage.findViewById(R.id.dialog_ask_sure));
        assertEquals(CallCoinActivity.class.getName(), shadowOf(renew.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(renew.get().isFinishing());
        renew.destroy();

        // The Files tab's renewal notice leads to the recharge screen too.
        ActivityController<AppCompatActivity> host = filesTab();
        waitUntil(() -> host.get().findViewById(R.id.file_expire_layout).getVisibility() == View.VISIBLE);
        tap(host.get().findViewById(R.id.file_open_renew));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        assertEquals(CallCoinActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        host.destroy();
    }

    /** A screenshot kept on the phone, not yet saved (as MainActivity keeps a new one), and its detail screen. */
    private ActivityController<FileDetailActivity> localScreenshot(String name) throws IOException {
        File shot = new File(context.getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        FileItem item = new FileItem();
        item.setFilePath(shot.getPath());
        item.setName(name);
        item.setImgUrl(shot.getPath());
        item.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        item.setSize(String.valueOf(shot.length()));
        item.setUserId(AppState.getInstance().getUserId());
        item.setFileType(15);
        item.setIs_certified("0");
        item.setState("0");
        return Robolectric.buildActivity(FileDetailActivity.class, new Intent(context, FileDetailActivity.class)
                .putExtra("act_type", 15).putExtra("file_bean", item).putExtra("file_islocal", true).putExtra("auto_type", 0)).setup();
    }

    @Test
    public void e4ALocalImageOpensInTheViewer() throws IOException {
        loggedIn("13900000013");
        ActivityController<FileDetailActivity> detail = localScreenshot("截图_0402");
        tap(detail.get().findViewById(R.id.file_detail_top));
        Intent view = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.briretra.qzzj.provider", view.getData().getAuthority());
        assertEquals("/files/截图_0402.jpg", view.getData().getPath());
        assertEquals("image/*", view.getType());
        detail.destroy();
    }

    @Test
    public void e5ExportingAPhoneFileIsPaidInCoins() throws IOException {
        User user = loggedIn("13900000014");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<FileDetailActivity> poor = localScreenshot("截图_0502");
        waitUntil(() -> "(消耗5取证币)".equals(text(poor.get(), R.id.file_checkout_price)));
        tap(poor.get().findViewById(R.id.file_checkout_layout));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("当前余额: 0 取证币", ((TextView) pay.findViewById(R.id.dialog_pay_balance)).getText().toString());
        assertEquals("去充值", ((TextView) pay.findViewById(R.id.dialog_pay_sure)).getText().toString());
        tap(pay.findViewById(R.id.dialog_pay_sure));
        assertEquals(CallCoinActivity.class.getName(), shadowOf(poor.get()).getNextStartedActivity().getComponent().getClassName());
        poor.destroy();

        OrderRootBean order = (OrderRootBean) request(cb -> new UserCollectionModel().requestFavorites(context,
                params("member_id", user.getId(), "price", "6", "currency_num", "60", "pay_type", "1"), null, cb));
        Backend.markOrderPaid(order.getData().getOrder_no());
        ActivityController<FileDetailActivity> detail = localScreenshot("截图_0502");
        waitUntil(() -> "(消耗5取证币)".equals(text(detail.get(), R.id.file_checkout_price)));
        tap(detail.get().findViewById(R.id.file_checkout_layout));
        pay = ShadowDialog.getLatestDialog();
        assertEquals("导出", ((TextView) pay.findViewById(R.id.dialog_pay_sure)).getText().toString());
        tap(pay.findViewById(R.id.dialog_pay_sure));
        waitRunning(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_toast_title) != null);
        assertTrue(new File(FileUtils.dcimQzzjDir + "截图_0502.png").exists());
        assertEquals(View.GONE, detail.get().findViewById(R.id.file_checkout_price).getVisibility());
        assertEquals("55", login("13900000014").getCurrency());
        detail.destroy();
    }
}
