package com.briretra.qzzj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.address.AddressInfo;
import com.briretra.qzzj.bean.appinfo.DiscoverData;
import com.briretra.qzzj.bean.certification.ApplyInfo;
import com.briretra.qzzj.bean.certification.CerInfo;
import com.briretra.qzzj.bean.certification.SignMark;
import com.briretra.qzzj.bean.order.OrderRootBean;
import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.user.User;
import com.briretra.qzzj.mvp.ui.activity.AddressAddActivity;
import com.briretra.qzzj.mvp.ui.activity.AddressManagerActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationListActivity;
import com.briretra.qzzj.mvp.ui.activity.CheckResultActivity;
import com.briretra.qzzj.mvp.ui.activity.FileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.LogisticsInfoActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationIntroActivity;
import com.briretra.qzzj.mvp.ui.activity.CertificationTypeActivity;
import com.briretra.qzzj.mvp.ui.activity.CouponsActivity;
import com.briretra.qzzj.mvp.ui.activity.FileChooseActivity;
import com.briretra.qzzj.mvp.ui.activity.FileDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.HandWritingActivity;
import com.briretra.qzzj.mvp.ui.activity.PdfActivity;
import com.briretra.qzzj.mvp.ui.fragment.CouponsFragment;
import com.briretra.qzzj.wxapi.WXPayEntryActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.contract.CouponResultView;
import app.model.AddressModel;
import app.model.SettingsModel;
import app.model.SignUploadModel;
import app.model.ApiSubscriptionModel;
import app.model.OrderModel;
import app.model.UrlRequestModel;
import app.util.StringEncoder;
import backend.Backend;

/**
 * Certificates, evidence verification, delivery and mailing addresses (jobs G1–G8).
 */
@SuppressWarnings("unchecked")
public class CertificateTest extends AppTest {

    @Test
    public void g1ApplyForACertificate() throws IOException {
        User user = loggedIn("13900001111");
        FileItem file = savedAudio(user);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        // the intro leads to the file choice; the saved file's detail screen to the application
        ActivityController<CertificationIntroActivity> intro = Robolectric.buildActivity(CertificationIntroActivity.class).setup();
        tap(intro.get().findViewById(R.id.mNext));
        assertEquals(FileChooseActivity.class.getName(), shadowOf(intro.get()).getNextStartedActivity().getComponent().getClassName());
        intro.destroy();
        Intent detailIntent = new Intent(context, FileDetailActivity.class).putExtra("act_type", 11).putExtra("file_bean", file)
                .putExtra("file_islocal", false).putExtra("auto_type", 0);
        ActivityController<FileDetailActivity> detail = Robolectric.buildActivity(FileDetailActivity.class, detailIntent).setup();
        tap(detail.get().findViewById(R.id.file_prove_layout));
        Intent applyIntent = shadowOf(detail.get()).getNextStartedActivity();
        detail.destroy();
        assertEquals(file.getFileId(), applyIntent.getStringExtra("cer_file_id"));

        // name, ID number and a handwritten signature
        ActivityController<CertificationActivity> apply = Robolectric.buildActivity(CertificationActivity.class, applyIntent).setup();
        ((EditText) apply.get().findViewById(R.id.mName)).setText("张三");
        ((EditText) apply.get().findViewById(R.id.mIdCode)).setText("11010519491231002X");
        assertFalse(apply.get().findViewById(R.id.mNext).isEnabled());
        tap(apply.get().findViewById(R.id.mOpenHandWrite));
        Intent writeIntent = shadowOf(apply.get()).getNextStartedActivityForResult().intent;
        ActivityController<HandWritingActivity> write = Robolectric.buildActivity(HandWritingActivity.class, writeIntent).setup();
        View pad = write.get().findViewById(R.id.mPathView);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 60, 0));
        tap(write.get().findViewById(R.id.mSave));
        assertTrue(write.get().isFinishing());
        shadowOf(apply.get()).receiveResult(writeIntent, Activity.RESULT_OK, shadowOf(write.get()).getResultIntent());
        write.destroy();
        assertEquals(View.VISIBLE, apply.get().findViewById(R.id.mWriteLayout).getVisibility());
        assertTrue(apply.get().findViewById(R.id.mNext).isEnabled());

        // the signature is uploaded, then the certificate type screen opens
        tap(apply.get().findViewById(R.id.mNext));
        waitUntil(() -> "申请资料上传成功".equals(latestToastText()));
        Intent typeIntent = shadowOf(apply.get()).getNextStartedActivity();
        assertEquals(CertificationTypeActivity.class.getName(), typeIntent.getComponent().getClassName());
        apply.destroy();

        ActivityController<CertificationTypeActivity> type = Robolectric.buildActivity(CertificationTypeActivity.class, typeIntent).setup();
        RecyclerView types = type.get().findViewById(R.id.mTypeList);
        waitUntil(() -> types.getAdapter().getItemCount() == 3);
        assertEquals("立即支付 29元", text(type.get(), R.id.cer_pay));
        assertEquals("请添加收货地址", text(type.get(), R.id.mAdToast));

        // WeChat Pay (the first way) answers cancelled: the screen stays, the order stays unpaid
        tap(type.get().findViewById(R.id.cer_pay_layout));
        // an earlier screen's intent may still be on the started list: wait for WeChat's answer
        waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && WXPayEntryActivity.class.getName().equals(next.getComponent().getClassName());
        });
        Intent wx = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<WXPayEntryActivity> wxAnswer = Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        Intent back = shadowOf(wxAnswer.get()).getNextStartedActivity();
        assertEquals(-2, back.getIntExtra("wx_pay_result", 0));
        wxAnswer.destroy();
        type.newIntent(back);
        assertFalse(type.get().isFinishing());
        String order = Backend.lastOrderId(user.getId());
        BaseResponse query = (BaseResponse) request(cb -> new OrderModel().fetchPaid(context, params("order_id", order), null, cb));
        assertEquals("20002", query.getCode());
        assertTrue(certificates(user).isEmpty());
        type.destroy();
    }

    @Test
    public void g1WrongIdNumberIsRefused() throws IOException {
        loggedIn("13900001112");
        grantStorage();
        ActivityController<CertificationActivity> apply = Robolectric.buildActivity(CertificationActivity.class,
                new Intent(context, CertificationActivity.class).putExtra("cer_file_type", "audio").putExtra("cer_file_id", "7")).setup();
        ((EditText) apply.get().findViewById(R.id.mName)).setText("张三");
        ((EditText) apply.get().findViewById(R.id.mIdCode)).setText("110105194912310021");
        tap(apply.get().findViewById(R.id.mOpenHandWrite));
        Intent write = shadowOf(apply.get()).getNextStartedActivityForResult().intent;
        File png = new File(context.getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadowOf(apply.get()).receiveResult(write, Activity.RESULT_OK, new Intent().putExtra("qm_path", png.getPath()));
        assertTrue(apply.get().findViewById(R.id.mNext).isEnabled());
        tap(apply.get().findViewById(R.id.mNext));
        assertEquals("请检查您的身份证号码是否正确。", latestToastText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(HandWritingActivity.class.getName(), shadowOf(apply.get()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(apply.get()).getNextStartedActivity());
        apply.destroy();
    }

    @Test
    public void g2PayForACertificateWithACoupon() throws IOException {
        User user = loggedIn("13900002222");
        FileItem file = savedAudio(user);
        applied(user, file);
        boughtCoupon(user);
        ActivityController<CertificationTypeActivity> type = Robolectric.buildActivity(CertificationTypeActivity.class,
                new Intent(context, CertificationTypeActivity.class).putExtra("home_come_type", 0)).setup();
        waitUntil(() -> type.get().findViewById(R.id.mCouponPay).getVisibility() == View.VISIBLE);
        assertEquals("1", text(type.get(), R.id.mCouponCount));
        tap(type.get().findViewById(R.id.mCouponPay));
        Intent couponsIntent = shadowOf(type.get()).getNextStartedActivity();

        ActivityController<CouponsActivity> coupons = Robolectric.buildActivity(CouponsActivity.class, couponsIntent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = null;
        for (Fragment f : coupons.get().getSupportFragmentManager().getFragments()) {
            page = f instanceof CouponsFragment && f.getArguments().getInt("home_come_type") == 0 ? f.getView() : page;
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.mCouponBotLayout).getVisibility());
        tap(page.findViewById(R.id.mCouponPay));
        waitUntil(() -> "支付成功".equals(latestToastText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent pdf = shadowOf(coupons.get()).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(coupons.get().isFinishing());
        assertEquals(file.getFileId(), certificates(user).get(0).getFile_id());
        coupons.destroy();
        type.destroy();
    }

    @Test
    public void g3BuyCertificateCoupons() {
        User user = loggedIn("13900003333");
        ActivityController<CertificationTypeActivity> type = Robolectric.buildActivity(CertificationTypeActivity.class,
                new Intent(context, CertificationTypeActivity.class).putExtra("home_come_type", 0)).setup();
        RecyclerView types = type.get().findViewById(R.id.mTypeList);
        waitUntil(() -> types.getAdapter().getItemCount() == 3);
        tap(row(types, 2));
        assertEquals("立即支付 99元", text(type.get(), R.id.cer_pay));
        tap(row(type.get().findViewById(R.id.mPayTypeList), 1));
        // Alipay answers cancelled: the coupon order stays unpaid and no coupon comes
        tap(type.get().findViewById(R.id.cer_pay_layout));
        waitUntil(() -> Backend.lastOrderId(user.getId()) != null);
        String order = Backend.lastOrderId(user.getId());
        BaseResponse query = (BaseResponse) request(cb -> new OrderModel().fetchDone(context, params("order_id", order), null, cb));
        assertEquals("20002", query.getCode());
        assertFalse(type.get().isFinishing());
        type.destroy();
    }

    @Test
    public void g7ManageAddresses() {
        User user = loggedIn("13900007777");
        ActivityController<AddressManagerActivity> manager = Robolectric.buildActivity(AddressManagerActivity.class).setup();
        // a new address is saved as the default
        addAddress(manager.get(), "张三", "13912345678", "北京市海淀区一号");
        addAddress(manager.get(), "李四", "13787654321", "上海市浦东新区二号");
        RecyclerView list = manager.get().findViewById(R.id.mAddressList);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("李四", StringEncoder.decode(addresses(user).get(0).getRecipient()));
        assertEquals("137****4321", text(row(list, 0), R.id.item_address_phone));

        // tapping the other row makes it the default
        tap(row(list, 1));
        waitUntil(() -> "张三".equals(StringEncoder.decode(addresses(user).get(0).getRecipient())));
        waitUntil(() -> "张三".equals(text(row(list, 0), R.id.item_address_name)));

        // edit the other one, then delete it
        tap(row(list, 1).findViewById(R.id.item_address_edit));
        Intent edit = shadowOf(manager.get()).getNextStartedActivity();
        ActivityController<AddressAddActivity> form = Robolectric.buildActivity(AddressAddActivity.class, edit).setup();
        EditText site = form.get().findViewById(R.id.mAddressEdit);
        assertEquals("上海市浦东新区二号", site.getText().toString());
        site.setText("上海市徐汇区三号");
        tap(form.get().findViewById(R.id.mAddressSave));
        waitUntil(() -> form.get().isFinishing());
        assertEquals("上海市徐汇区三号", StringEncoder.decode(addresses(user).get(1).getSite()));
        form.destroy();
        ActivityController<AddressAddActivity> delete = Robolectric.buildActivity(AddressAddActivity.class, edit).setup();
        tap(delete.get().findViewById(R.id.top_right_text_two));
        waitUntil(() -> delete.get().isFinishing());
        assertEquals("地址删除成功", latestToastText());
        assertEquals(1, addresses(user).size());
        delete.destroy();

        // back hands the default address to the caller
        tap(manager.get().findViewById(R.id.top_left_view));
        Intent result = shadowOf(manager.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(manager.get()).getResultCode());
        assertEquals(addresses(user).get(0).getAddress_id(), result.getStringExtra("address_id"));
        assertEquals("张三", StringEncoder.decode(result.getStringExtra("address_name")));
        manager.destroy();
    }

    @Test
    public void g4ListMyCertificates() throws IOException {
        User user = loggedIn("13900004444");
        CerInfo cer = certified(user, savedAudio(user), "E");
        ActivityController<CertificationListActivity> list = Robolectric.buildActivity(CertificationListActivity.class,
                new Intent(context, CertificationListActivity.class).putExtra("home_come_type", 21)).setup();
        RecyclerView rows = list.get().findViewById(R.id.mCerList);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        String issued = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(Long.parseLong(cer.getTime()) * 1000));
        assertEquals(issued, text(row(rows, 0), R.id.item_name));
        assertEquals(View.GONE, row(rows, 0).findViewById(R.id.file_check_code).getVisibility());

        // a version 2 certificate opens in the PDF screen
        tap(row(rows, 0));
        Intent pdf = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(cer.getFile_id(), pdf.getStringExtra("file_islocal"));
        assertEquals(cer.getFile_type_en(), pdf.getStringExtra("act_type"));
        list.destroy();
    }

    @Test
    public void g4CertificateListEmptyOrLoggedOut() {
        loggedIn("13900004445");
        ActivityController<CertificationListActivity> empty = Robolectric.buildActivity(CertificationListActivity.class).setup();
        waitUntil(() -> shows(empty.get().findViewById(R.id.mLoadStatusLayout), "还没有公证证书"));
        empty.destroy();

        AppState.getInstance().setUserLogin(false);
        ActivityController<CertificationListActivity> out = Robolectric.buildActivity(CertificationListActivity.class).setup();
        assertEquals("请先登录！", latestToastText());
        out.destroy();
    }

    @Test
    public void g5ViewSaveAndShareACertificate() throws IOException {
        User user = loggedIn("13900005555");
        CerInfo cer = certified(user, savedAudio(user), "E");
        grantStorage();
        // as MyApplication.initSdks does once the privacy terms are agreed
        FileUtils.setApplication(RuntimeEnvironment.getApplication());
        Intent open = new Intent(context, PdfActivity.class).putExtra("act_type", cer.getFile_type_en()).putExtra("file_islocal", cer.getFile_id());
        ActivityController<PdfActivity> pdf = Robolectric.buildActivity(PdfActivity.class, open).setup();
        waitUntil(() -> pdf.get().findViewById(R.id.mLoadStatusLayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, pdf.get().findViewById(R.id.mCerView).getVisibility());

        // saving downloads the certificate's PDF into the picture folder
        tap(pdf.get().findViewById(R.id.top_right_text_one));
        waitUntil(() -> String.valueOf(latestToastText()).startsWith("保存成功，路径："));
        File saved = new File(latestToastText().substring("保存成功，路径：".length()));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).contains("Certificate " + cer.getSerial()));

        // sharing hands it on through the FileProvider
        tap(pdf.get().findViewById(R.id.top_right_text_two));
        waitUntil(() -> shadowOf(pdf.get()).peekNextStartedActivity() != null);
        Intent send = shadowOf(pdf.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.briretra.qzzj.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith(saved.getName()));
        pdf.destroy();

        // the legacy detail screen draws the certificate, saves and shares it as an image
        ActivityController<CertificationDetailActivity> detail = Robolectric.buildActivity(CertificationDetailActivity.class,
                new Intent(open).setClass(context, CertificationDetailActivity.class)).setup();
        waitUntil(() -> ("证书编号：" + cer.getSerial()).equals(text(detail.get(), R.id.mCerCode)));
        assertEquals(cer.getFile_hash(), text(detail.get(), R.id.mFileHash));
        assertEquals(cer.getChain_hash(), text(detail.get(), R.id.mCerHash));
        assertEquals(View.INVISIBLE, detail.get().findViewById(R.id.mMyOrder).getVisibility());
        tap(detail.get().findViewById(R.id.top_right_text_one));
        waitUntil(() -> String.valueOf(latestToastText()).startsWith("电子证书文件成功保存到："));
        tap(detail.get().findViewById(R.id.top_right_text_two));
        waitUntil(() -> shadowOf(detail.get()).peekNextStartedActivity() != null);
        Intent image = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, image.getAction());
        assertEquals("com.briretra.qzzj.provider", ((Uri) image.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        detail.destroy();
    }

    @Test
    public void g5UnknownCertificateShowsTheServerAnswer() {
        loggedIn("13900005556");
        ActivityController<PdfActivity> pdf = Robolectric.buildActivity(PdfActivity.class,
                new Intent(context, PdfActivity.class).putExtra("act_type", "audio").putExtra("file_islocal", "999")).setup();
        waitUntil(() -> shows(pdf.get().findViewById(R.id.mLoadStatusLayout), "获取信息失败：证书不存在"));
        pdf.destroy();
    }

    @Test
    public void g6TrackDelivery() throws IOException {
        User user = loggedIn("13900006666");
        CerInfo cer = certified(user, savedAudio(user), "P");
        ActivityController<CertificationDetailActivity> detail = Robolectric.buildActivity(CertificationDetailActivity.class,
                new Intent(context, CertificationDetailActivity.class).putExtra("act_type", cer.getFile_type_en())
                        .putExtra("file_islocal", cer.getFile_id())).setup();
        // mMyOrder starts visible: wait for the certificate and its signature (whose load would reach a closed screen)
        waitUntil(() -> ((android.widget.ImageView) detail.get().findViewById(R.id.mCerQm)).getDrawable() != null);
        assertEquals(View.VISIBLE, detail.get().findViewById(R.id.mMyOrder).getVisibility());
        tap(detail.get().findViewById(R.id.mMyOrder));
        Intent track = shadowOf(detail.get()).getNextStartedActivity();
        detail.destroy();

        ActivityController<LogisticsInfoActivity> logistics = Robolectric.buildActivity(LogisticsInfoActivity.class, track).setup();
        waitUntil(() -> ("证书编号：" + cer.getSerial()).equals(text(logistics.get(), R.id.mCerOrderCode)));
        assertEquals("专业版", text(logistics.get(), R.id.mCerName));
        assertEquals("已寄出", text(logistics.get(), R.id.mCerState));

        // the tracking number is shown and copied
        tap(logistics.get().findViewById(R.id.mMyOrder));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("顺丰速运", text(dialog.findViewById(android.R.id.content), R.id.dialog_logistics_name));
        assertEquals(cer.getGhf_number(), text(dialog.findViewById(android.R.id.content), R.id.dialog_logistics_code));
        tap(dialog.findViewById(R.id.file_number_copy));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(cer.getGhf_number(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功，内容：" + cer.getGhf_number(), latestToastText());
        logistics.destroy();

        // an electronic certificate is not sent: the server's answer is shown
        CerInfo electronic = certified(user, savedAudio(user), "E");
        ActivityController<LogisticsInfoActivity> refused = Robolectric.buildActivity(LogisticsInfoActivity.class,
                new Intent(track).putExtra("act_type", electronic.getId()).putExtra("act_title", "E")).setup();
        waitUntil(() -> "电子证书无需寄送".equals(latestToastText()));
        refused.destroy();
    }

    @Test
    public void g8VerifyEvidence() throws IOException {
        User user = loggedIn("13900008888");
        FileItem file = savedAudio(user);
        CerInfo cer = certified(user, file, "E");
        // the start-up config as MainActivity keeps it
        DiscoverData config = (DiscoverData) ((BaseResponse) request(cb -> new SettingsModel().requestRanking(context,
                params("target", "a_qzzj"), null, cb))).getData();
        AppState.getInstance().setDiscoverData(config);
        AppState.getInstance().setBqBaseUrl(config.getBq_base_url());
        grantStorage();
        ActivityController<FileCheckActivity> check = Robolectric.buildActivity(FileCheckActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // file tab: the picked file's MD5 and the typed serial number
        View page = tab(check.get(), R.string.file_tag_file);
        ((EditText) page.findViewById(R.id.file_check_input)).setText(file.getSerial_no());
        assertFalse(page.findViewById(R.id.file_check_btn).isEnabled());
        tap(page.findViewById(R.id.file_check_add_layout));
        Intent pick = shadowOf(check.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(check.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(context.getCacheDir(), "现场录音_0101.mp3"))));
        assertEquals("已选：现场录音_0101", text(page, R.id.file_check_add_text));
        tap(page.findViewById(R.id.file_check_btn));
        waitUntil(() -> startedLast(check.get(), CheckResultActivity.class));
        ActivityController<CheckResultActivity> passed = Robolectric.buildActivity(CheckResultActivity.class,
                shadowOf(check.get()).getNextStartedActivity()).setup();
        assertEquals(file.getSerial_no(), text(passed.get(), R.id.mResultNum));
        assertEquals(file.getHash(), text(passed.get(), R.id.mResultHash));
        // the file list leaves the chain hash to this lookup; the certificate carries it
        waitUntil(() -> cer.getChain_hash().equals(text(passed.get(), R.id.mResultChinaHash)));
        passed.destroy();

        // hash tab: a hash no saved file has fails
        View hash = tab(check.get(), R.string.file_tag_hash);
        ((EditText) hash.findViewById(R.id.file_check_input)).setText("0123456789abcdef0123456789abcdef");
        tap(hash.findViewById(R.id.file_check_btn));
        waitUntil(() -> startedLast(check.get(), CheckResultActivity.class));
        ActivityController<CheckResultActivity> failed = Robolectric.buildActivity(CheckResultActivity.class,
                shadowOf(check.get()).getNextStartedActivity()).setup();
        assertEquals("校验失败", text(failed.get(), R.id.mResultText));
        failed.destroy();

        // chain tab: the certificates with their check codes
        tap(tab(check.get(), R.string.file_tag_blockchain).findViewById(R.id.file_check_add_layout));
        Intent chain = shadowOf(check.get()).getNextStartedActivity();
        assertEquals(22, chain.getIntExtra("home_come_type", 0));
        check.destroy();
        ActivityController<CertificationListActivity> list = Robolectric.buildActivity(CertificationListActivity.class, chain).setup();
        RecyclerView rows = list.get().findViewById(R.id.mCerList);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(row(rows, 0).findViewById(R.id.file_check_code));
        Intent web = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(cer.getFile_hash(), web.getStringExtra("webview_file_code"));
        assertEquals(cer.getCode(), web.getStringExtra("webview_hash_code"));
        list.destroy();
    }

    @Test
    public void g8VerifyNeedsAnExistingFileAndALogin() {
        loggedIn("13900008889");
        grantStorage();
        ActivityController<FileCheckActivity> check = Robolectric.buildActivity(FileCheckActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View page = tab(check.get(), R.string.file_tag_file);
        tap(page.findViewById(R.id.file_check_add_layout));
        Intent pick = shadowOf(check.get()).getNextStartedActivityForResult().intent;
        shadowOf(check.get()).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(context.getCacheDir(), "gone.mp3"))));
        assertEquals("文件不存在！", latestToastText());

        AppState.getInstance().setUserLogin(false);
        View hash = tab(check.get(), R.string.file_tag_hash);
        ((EditText) hash.findViewById(R.id.file_check_input)).setText("0123456789abcdef0123456789abcdef");
        tap(hash.findViewById(R.id.file_check_btn));
        assertEquals("请先登录", latestToastText());
        check.destroy();
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Saves an audio file through the app's two-stage save and returns it as the cloud list shows it. */
    private FileItem savedAudio(User user) throws IOException {
        saveAudio(user, "现场录音_0101");
        BaseResponse list = (BaseResponse) request(cb -> new ApiSubscriptionModel().fetchAltType11(context, params("member_id", user.getId()), null, cb));
        return ((FileInfo) list.getData()).getList().get(0);
    }

    /** Uploads a signature through the app's requests and keeps the application as CertificationActivity does. */
    private void applied(User user, FileItem file) throws IOException {
        SignUploadModel sign = new SignUploadModel();
        BaseResponse<SignMark> marked = (BaseResponse<SignMark>) request(cb -> sign.requestSignStatus(context,
                params("member_id", user.getId(), "sign_title", "张三的签名"), null, cb));
        File png = new File(context.getCacheDir(), "sign.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        AtomicBoolean uploaded = new AtomicBoolean();
        sign.uploadSignFile(marked.getData(), png.getPath(), recorder(CouponResultView.class, new ArrayList<>()), () -> uploaded.set(true));
        waitUntil(uploaded::get);
        request(cb -> sign.requestSignList(context, params("member_id", user.getId(),
                "signature_id", marked.getData().getSignature_id(), "is_success", "1"), null, cb));
        ApplyInfo apply = new ApplyInfo("张三", "11010519491231002X", png.getPath());
        apply.setQn_key(marked.getData().getSign_key());
        apply.setFileId(file.getFileId());
        apply.setFileType(file.getType());
        AppState.getInstance().setApplyInfo(apply);
    }

    /** A coupon order (no file), paid. */
    private void boughtCoupon(User user) {
        OrderRootBean order = (OrderRootBean) request(cb -> new OrderModel().fetchCancelled(context,
                params("member_id", user.getId(), "certificate_type", "", "pay_type", "2"), null, cb));
        Backend.markOrderPaid(order.getData().getOrder_no());
    }

    /** A paid certificate of the given type for the file, ordered as CertificationTypeActivity orders it. */
    private CerInfo certified(User user, FileItem file, String type) throws IOException {
        applied(user, file);
        ApplyInfo apply = AppState.getInstance().getApplyInfo();
        HashMap<String, String> order = params("member_id", user.getId(), "pay_type", "2", "certificate_type", type,
                "signer", StringEncoder.encodeStr(apply.getName()), "identity", StringEncoder.encodeStr(apply.getIdCode()),
                "sign_key", apply.getQn_key(), "file_type", file.getType(), "file_id", file.getFileId());
        if ("P".equals(type)) {
            request(cb -> new AddressModel().submit(context, params("member_id", user.getId(), "recipient", StringEncoder.encodeStr("张三"),
                    "phone", "13912345678", "site", StringEncoder.encodeStr("北京市海淀区一号"), "is_default", "1"), null, cb));
            order.put("address_id", addresses(user).get(0).getAddress_id());
        }
        OrderRootBean paid = (OrderRootBean) request(cb -> new OrderModel().fetchCancelled(context, order, null, cb));
        Backend.markOrderPaid(paid.getData().getOrder_no());
        return certificates(user).get(0);
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The page of FileCheckActivity's tab with this title. */
    private static View tab(FileCheckActivity activity, int title) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && activity.getString(title).equals(f.getArguments().getString("home_come_type"))) {
                return f.getView();
            }
        }
        return null;
    }

    /** Whether the screen's last started activity is of this class (the file picker's intent may be on the list). */
    private static boolean startedLast(Activity screen, Class<?> started) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next != null && next.getComponent() != null && started.getName().equals(next.getComponent().getClassName());
    }

    /** Whether a text view under root shows the text. */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView) {
            return root.isShown() && text.contentEquals(((TextView) root).getText());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<CerInfo> certificates(User user) {
        return ((BaseResponse<List<CerInfo>>) request(cb -> new UrlRequestModel().requestWithParams(context, params("member_id", user.getId()), null, cb))).getData();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void addAddress(AddressManagerActivity manager, String name, String phone, String site) {
        tap(manager.findViewById(R.id.mAddLayout));
        Intent add = shadowOf(manager).getNextStartedActivity();
        ActivityController<AddressAddActivity> form = Robolectric.buildActivity(AddressAddActivity.class, add).setup();
        ((EditText) form.get().findViewById(R.id.mAddressName)).setText(name);
        ((EditText) form.get().findViewById(R.id.mAddressPhone)).setText(phone);
        ((EditText) form.get().findViewById(R.id.mAddressEdit)).setText(site);
        tap(form.get().findViewById(R.id.mAddressSave));
        waitUntil(() -> form.get().isFinishing());
        assertEquals("保存成功", latestToastText());
        shadowOf(manager).receiveResult(add, Activity.RESULT_OK, shadowOf(form.get()).getResultIntent());
        form.destroy();
    }

    /** Taps a view a second after the last tap (ClickUtils drops quicker repeats). */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private List<AddressInfo> addresses(User user) {
        BaseResponse<List<AddressInfo>> answer = (BaseResponse<List<AddressInfo>>) request(cb ->
                new AddressModel().loadAddresses(context, params("member_id", user.getId(), "page", "1", "limit", "100"), null, cb));
        return answer.getData();
    }
}
