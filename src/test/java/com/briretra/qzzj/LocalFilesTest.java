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
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.file.FileInfo;
import com.briretra.qzzj.bean.file.FileItem;
import com.briretra.qzzj.bean.file.FilePwdState;
import com.briretra.qzzj.mvp.ui.activity.CallCoinActivity;
import com.briretra.qzzj.mvp.ui.activity.DialogActivity;
import com.briretra.qzzj.mvp.ui.activity.FileChooseActivity;
import com.briretra.qzzj.mvp.ui.activity.FileDetailActivity;
import com.briretra.qzzj.mvp.ui.activity.ForgetFilePwdActivity;
import com.briretra.qzzj.mvp.ui.activity.LockSettingActivity;
import com.briretra.qzzj.mvp.ui.activity.LockTypeActivity;
import com.briretra.qzzj.mvp.ui.activity.LoginActivity;
import com.briretra.qzzj.mvp.ui.activity.MainActivity;
import com.briretra.qzzj.mvp.ui.activity.MobileCheckActivity;
import com.briretra.qzzj.mvp.ui.activity.NoSaveActivity;
import com.github.ihsg.patternlocker.PatternLockerView;
import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import ads.LockPwdHelper;
import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.model.ApiSubscriptionModel;
import app.model.PagedSubscribeModel;
import app.model.UploadModel;

/**
 * Local files: saving a capture to the cloud (the save dialog, the upload and its confirmation),
 * the unsaved list with import, resume and delete, and the file lock.
 */
public class LocalFilesTest extends AppTest {

    private final Application app = (Application) context;

    @Before
    public void prepare() throws Exception {
        // As MyApplication.initSdks does once the privacy terms are agreed.
        FileUtils.setApplication(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO);
    }

    // ---- F: saving to the cloud ----

    @Test
    public void f1SaveAnEvidenceFile() throws IOException {
        String userId = loggedIn("13800001001").getId();
        FileItem audio = capturedAudio("现场录音_0101", 5);
        ActivityController<DialogActivity> dialogScreen = dialogActivity(audio, 11);
        Dialog save = waitForDialog(R.id.dialog_ask_sure);
        assertEquals("存证", text(save, R.id.dialog_ask_sure));
        save.findViewById(R.id.dialog_ask_sure).performClick();
        Dialog pay = waitForDialog(R.id.dialog_pay_sure);
        assertEquals("剩余免费存证次数:3次", text(pay, R.id.dialog_pay_balance));
        pay.findViewById(R.id.dialog_pay_sure).performClick();

        Intent detail = shadowOf(dialogScreen.get()).getNextStartedActivity();
        assertEquals(2, detail.getIntExtra("auto_type", 0));
        ActivityController<FileDetailActivity> detailScreen = Robolectric.buildActivity(FileDetailActivity.class, detail).setup();
        TextView hash = detailScreen.get().findViewById(R.id.file_haxi);
        waitUntil(() -> hash.getText().length() > 0);
        assertEquals("存证成功", latestToastText());
        List<FileItem> cloud = cloudFiles(11, userId);
        assertEquals(1, cloud.size());
        assertEquals(cloud.get(0).getHash(), hash.getText().toString());
        assertEquals(cloud.get(0).getSerial_no(), ((TextView) detailScreen.get().findViewById(R.id.file_number)).getText().toString());
        assertTrue(LitePal.findAll(FileItem.class).isEmpty());
        detailScreen.destroy();
        dialogScreen.destroy();
    }

    @Test
    public void f1SaveAsksForALoginOrCoinsFirst() throws IOException {
        FileItem audio = capturedAudio("现场录音_0102", 5);
        ActivityController<DialogActivity> loggedOut = dialogActivity(audio, 11);
        Dialog save = waitForDialog(R.id.dialog_ask_sure);
        save.findViewById(R.id.dialog_ask_sure).performClick();
        Dialog ask = waitForDialog(R.id.dialog_ask_title);
        assertEquals("使用文件存证功能需要先登录", text(ask, R.id.dialog_ask_content));
        ask.findViewById(R.id.dialog_ask_sure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut.get()).getNextStartedActivity().getComponent().getClassName());
        loggedOut.destroy();

        String userId = loggedIn("13800001002").getId();
        for (int i = 0; i < 3; i++) {
            // The three free saves of a new member are used up; it has no coins.
            assertTrue(((BaseResponse) request(cb -> new UploadModel().subscribeListing(context,
                    params("member_id", userId, "operate_type", "1", "file_type", "audio", "time_length", "1"), null, cb))).isResult());
        }
        ActivityController<DialogActivity> poor = dialogActivity(audio, 11);
        save = waitForDialog(R.id.dialog_ask_sure);
        assertEquals("存证 (消耗3取证币)", text(save, R.id.dialog_ask_sure));
        save.findViewById(R.id.dialog_ask_sure).performClick();
        Dialog pay = waitForDialog(R.id.dialog_pay_sure);
        assertEquals("去充值", text(pay, R.id.dialog_pay_sure));
        pay.findViewById(R.id.dialog_pay_sure).performClick();
        assertEquals(CallCoinActivity.class.getName(), shadowOf(poor.get()).getNextStartedActivity().getComponent().getClassName());
        poor.destroy();
    }

    @Test
    public void f1RefusedMarkKeepsTheFileUnsaved() throws IOException {
        String userId = loggedIn("13800001003").getId();
        FileItem nameless = capturedAudio("", 5);
        ActivityController<FileDetailActivity> detailScreen = Robolectric.buildActivity(FileDetailActivity.class,
                detailIntent(nameless, 11, 2)).setup();
        waitUntil(() -> "文件名称不能为空".equals(latestToastText()));
        assertEquals(context.getString(R.string.file_detail_save), text(detailScreen.get(), R.id.file_save));
        assertEquals(1, LitePal.findAll(FileItem.class).size());
        assertTrue(cloudFiles(11, userId).isEmpty());
        detailScreen.destroy();
    }

    @Test
    public void f2PreviewACapturedFileBeforeSaving() throws IOException {
        String userId = loggedIn("13800001004").getId();
        FileItem shot = captured("截图_0101", 15, FileUtils.getPictureDir(), "jpg", 4);
        ActivityController<DialogActivity> dialogScreen = dialogActivity(shot, 15);
        Dialog save = waitForDialog(R.id.dialog_ask_cancel);
        assertEquals("预览", text(save, R.id.dialog_ask_cancel));
        save.findViewById(R.id.dialog_ask_cancel).performClick();
        Intent preview = shadowOf(dialogScreen.get()).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("auto_type", 0));

        ActivityController<FileDetailActivity> detailScreen = Robolectric.buildActivity(FileDetailActivity.class, preview).setup();
        FileDetailActivity detail = detailScreen.get();
        waitUntil(() -> text(detail, R.id.file_save).startsWith("存证 (消耗"));
        assertEquals("截图_0101", text(detail, R.id.file_name));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.file_detail_top).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.file_prove_layout).getVisibility());
        assertTrue(cloudFiles(15, userId).isEmpty());
        detail.findViewById(R.id.file_detail_top).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());

        // Saving from the preview.
        tap(detail.findViewById(R.id.file_save));
        Dialog pay = waitForDialog(R.id.dialog_pay_sure);
        pay.findViewById(R.id.dialog_pay_sure).performClick();
        waitUntil(() -> text(detail, R.id.file_haxi).length() > 0);
        assertEquals(1, cloudFiles(15, userId).size());
        detailScreen.destroy();
        dialogScreen.destroy();
    }

    @Test
    public void f3CancelThenResumeTheUpload() throws IOException {
        String userId = loggedIn("13800001005").getId();
        // The upload goes to a socket that takes no bytes until cancel is tapped, so it is still running then.
        FileItem audio = capturedAudio("现场录音_0103", 16 * 1024 * 1024);
        ServerSocket stall = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        AtomicReference<Socket> upload = new AtomicReference<>();
        new Thread(() -> {
            try {
                upload.set(stall.accept());
            } catch (IOException ignored) {
            }
        }).start();
        String backend = System.getProperty("qzzj.base.url");
        System.setProperty("qzzj.base.url", "http://127.0.0.1:" + stall.getLocalPort() + "/");
        ActivityController<MainActivity> main = unsavedList();
        RecyclerView list = main.get().findViewById(R.id.file_notsave_list);
        waitUntil(() -> row(list, 0) != null);
        row(list, 0).findViewById(R.id.item_upload).performClick();
        waitForDialog(R.id.dialog_pay_sure).findViewById(R.id.dialog_pay_sure).performClick();
        Dialog progress = waitForDialog(R.id.dialog_upload_cancel);
        waitUntil(() -> upload.get() != null);
        progress.findViewById(R.id.dialog_upload_cancel).performClick();
        System.setProperty("qzzj.base.url", backend);
        new Thread(() -> {
            try (Socket s = upload.get(); InputStream in = s.getInputStream()) {
                while (in.read(new byte[65536]) >= 0) {
                }
            } catch (IOException ignored) {
            }
        }).start();
        stall.close();
        assertEquals("您已取消上传", latestToastText());
        assertTrue(ads.UploadResumeManager.getInstance().isUploadValid(audio.getFilePath()));
        assertEquals("现场录音_0103", ((TextView) row(list, 0).findViewById(R.id.item_name)).getText().toString());
        assertTrue(cloudFiles(11, userId).isEmpty());

        tap(row(list, 0).findViewById(R.id.item_upload));
        assertEquals("正在恢复上传...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> "存证成功".equals(latestToastText()));
        waitUntil(() -> LitePal.findAll(FileItem.class).isEmpty());
        assertEquals(1, cloudFiles(11, userId).size());
        assertFalse(ads.UploadResumeManager.getInstance().isUploadValid(audio.getFilePath()));
        main.destroy();
    }

    // ---- D12, E7, E8: the unsaved list ----

    @Test
    public void d12ImportAnExistingFileAsEvidence() throws IOException {
        loggedIn("13800001006");
        cellular();
        File picked = new File(context.getCacheDir(), "合同.pdf");
        write(picked, 8);
        ActivityController<MainActivity> main = unsavedList();
        main.get().findViewById(R.id.file_add_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(LFilePickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picked.getPath());
        shadowOf(main.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));

        Intent check = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MobileCheckActivity.class.getName(), check.getComponent().getClassName());
        ActivityController<MobileCheckActivity> checkScreen = Robolectric.buildActivity(MobileCheckActivity.class, check).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitForDialog(R.id.dialog_start).findViewById(R.id.dialog_start).performClick();
        AtomicReference<Intent> started = new AtomicReference<>();
        waitUntil(() -> started.updateAndGet(found -> found != null ? found : started(main.get(), DialogActivity.class)) != null);
        Intent saveDialog = started.get();
        assertEquals(25, saveDialog.getIntExtra("act_type", 0));
        FileItem imported = (FileItem) saveDialog.getSerializableExtra("file_bean");
        assertTrue(imported.getName().startsWith("导入其他_"));
        assertEquals("pdf", imported.getFix());
        RecyclerView list = main.get().findViewById(R.id.file_notsave_list);
        waitUntil(() -> row(list, 0) != null);
        assertEquals(imported.getName(), ((TextView) row(list, 0).findViewById(R.id.item_name)).getText().toString());

        ActivityController<DialogActivity> dialogScreen = Robolectric.buildActivity(DialogActivity.class, saveDialog).setup();
        // the save dialog comes with the cost check's answer; the check screen's dialog may still show
        waitUntil(() -> dialogWith(R.id.dialog_ask_cancel) != null && "打开".equals(text(dialogWith(R.id.dialog_ask_cancel), R.id.dialog_ask_cancel)));
        dialogScreen.destroy();
        checkScreen.destroy();

        // Saved from the list, the import leaves no entry behind.
        assertEquals(1, AppState.getInstance().getOtherList().size());
        tap(row(list, 0).findViewById(R.id.item_upload));
        waitForDialog(R.id.dialog_pay_sure).findViewById(R.id.dialog_pay_sure).performClick();
        waitUntil(() -> "存证成功".equals(latestToastText()));
        assertTrue(AppState.getInstance().getOtherList().isEmpty());
        main.destroy();
    }

    @Test
    public void e7ManageLocalUnsavedFiles() throws IOException {
        String userId = loggedIn("13800001007").getId();
        capturedAudio("现场录音_0104", 5);
        ActivityController<MainActivity> main = unsavedList();
        RecyclerView list = main.get().findViewById(R.id.file_notsave_list);
        waitUntil(() -> row(list, 0) != null);
        assertEquals("现场录音_0104", ((TextView) row(list, 0).findViewById(R.id.item_name)).getText().toString());
        assertEquals("1", text(main.get(), R.id.file_count));

        row(list, 0).performClick();
        Intent detail = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(FileDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("file_islocal", false));

        tap(row(list, 0).findViewById(R.id.item_upload));
        Dialog pay = waitForDialog(R.id.dialog_pay_sure);
        assertEquals("本次存证需要消耗 3 个取证币", text(pay, R.id.dialog_pay_content));
        pay.findViewById(R.id.dialog_pay_sure).performClick();
        waitUntil(() -> "存证成功".equals(latestToastText()));
        waitUntil(() -> "0".equals(text(main.get(), R.id.file_count)));
        assertTrue(LitePal.findAll(FileItem.class).isEmpty());
        assertEquals(1, cloudFiles(11, userId).size());
        main.destroy();
    }

    @Test
    public void e8DeleteLocalUnsavedFiles() throws IOException {
        loggedIn("13800001008");
        FileItem first = capturedAudio("现场录音_0105", 5);
        FileItem second = capturedAudio("现场录音_0106", 5);
        ActivityController<MainActivity> main = unsavedList();
        main.get().findViewById(R.id.file_record).performClick();
        Intent manage = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(NoSaveActivity.class.getName(), manage.getComponent().getClassName());

        ActivityController<NoSaveActivity> manageScreen = Robolectric.buildActivity(NoSaveActivity.class, manage).setup();
        NoSaveActivity screen = manageScreen.get();
        RecyclerView files = screen.findViewById(R.id.mFileList);
        waitUntil(() -> files.getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.mDelFile).performClick();
        assertEquals("请选择需要删除的文件", latestToastText());
        screen.findViewById(R.id.mPickAll).performClick();
        assertEquals("取消全选", text(screen, R.id.mPickAll));
        tap(screen.findViewById(R.id.mDelFile));
        waitForDialog(R.id.dialog_ask_sure).findViewById(R.id.dialog_ask_sure).performClick();
        waitUntil(() -> "文件删除成功".equals(latestToastText()));
        assertFalse(new File(first.getFilePath()).exists());
        assertFalse(new File(second.getFilePath()).exists());
        assertTrue(LitePal.findAll(FileItem.class).isEmpty());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.mLoadingLayout).getVisibility());
        screen.findViewById(R.id.mCancel).performClick();
        assertTrue(screen.isFinishing());
        manageScreen.destroy();
        main.destroy();
    }

    // ---- E11–E13: the file lock ----

    @Test
    public void e11SetChangeAndTurnOffTheFileLock() {
        String userId = loggedIn("13800001011").getId();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_bottom_layout)).getChildAt(1).performClick();
        Dialog ask = waitForDialog(R.id.dialog_ask_sure);
        assertEquals("前往设置", text(ask, R.id.dialog_ask_sure));
        ask.findViewById(R.id.dialog_ask_sure).performClick();
        ActivityController<LockTypeActivity> types = Robolectric.buildActivity(LockTypeActivity.class,
                started(main.get(), LockTypeActivity.class)).setup();

        types.get().findViewById(R.id.mLockNumLayout).performClick();
        setDigits(types.get(), null, "1234", "1234");
        assertEquals("设置数字密码成功！", latestToastText());
        assertEquals(context.getString(R.string.lock_setting_open), text(types.get(), R.id.mNumStatus));
        assertEquals("1234", serverLock(userId).getNumbercode_key());

        tap(types.get().findViewById(R.id.mLockNumLayout));
        option(context.getString(R.string.lock_setting_change));
        setDigits(types.get(), "1234", "5678", "5678");
        assertEquals("5678", serverLock(userId).getNumbercode_key());
        assertEquals("5678", new LockPwdHelper().getNumberPwd());

        tap(types.get().findViewById(R.id.mLockNumLayout));
        option(context.getString(R.string.lock_setting_stop));
        View popup = popup();
        ((TextView) popup.findViewById(R.id.popu_pwd_input)).setText("5678");
        popup.findViewById(R.id.popu_item_sure).performClick();
        waitUntil(() -> context.getString(R.string.lock_setting_close).equals(text(types.get(), R.id.mNumStatus)));
        assertEquals("-1", serverLock(userId).getNumbercode_state());
        assertEquals(0, new LockPwdHelper().getLockType());
        types.destroy();
        main.destroy();
    }

    @Test
    public void e11PatternLockIsDrawnTwiceAndChecked() {
        String userId = loggedIn("13800001012").getId();
        ActivityController<LockSettingActivity> set = Robolectric.buildActivity(LockSettingActivity.class,
                new Intent(context, LockSettingActivity.class).putExtra("cer_file_type", 1002)).setup();
        PatternLockerView pattern = set.get().findViewById(R.id.mPatternLockerView);
        shadowOf(Looper.getMainLooper()).idle();
        draw(pattern, 0, 1, 2, 5);
        assertEquals("请再次绘制图案密码", text(set.get(), R.id.mResultTv));
        draw(pattern, 0, 4, 8);
        assertEquals("两次输入不一致，请重新设置", text(set.get(), R.id.mResultTv));
        draw(pattern, 0, 1, 2, 5);
        draw(pattern, 0, 1, 2, 5);
        waitUntil(() -> set.get().isFinishing());
        assertEquals("设置图案密码成功！", latestToastText());
        assertEquals("0125", serverLock(userId).getPicturecode_key());
        assertEquals(1002, new LockPwdHelper().getLockType());
        set.destroy();

        ActivityController<LockSettingActivity> change = Robolectric.buildActivity(LockSettingActivity.class,
                new Intent(context, LockSettingActivity.class).putExtra("cer_file_type", 1002).putExtra("home_come_type", true)).setup();
        PatternLockerView old = change.get().findViewById(R.id.mPatternLockerView);
        shadowOf(Looper.getMainLooper()).idle();
        draw(old, 0, 4, 8);
        assertEquals("图案错误，请重新绘制", text(change.get(), R.id.mResultTv));
        draw(old, 0, 1, 2, 5);
        assertEquals("请绘制新的图案密码", text(change.get(), R.id.mResultTv));
        draw(old, 0, 1, 2, 5);
        assertEquals("新密码不能与旧密码相同", text(change.get(), R.id.mResultTv));
        change.destroy();
    }

    @Test
    public void e12UnlockWithTheFileLock() {
        loggedIn("13800001013");
        new LockPwdHelper().saveNumberPwd("1357");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup tabs = main.get().findViewById(R.id.main_bottom_layout);
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow lock = shadowOf(app).getLatestPopupWindow();
        assertTrue(lock.isShowing());
        View popup = lock.getContentView();
        ((TextView) popup.findViewById(R.id.popu_pwd_input)).setText("1111");
        popup.findViewById(R.id.popu_item_sure).performClick();
        assertEquals("密码错误，请重新输入", text(popup, R.id.popu_result));
        assertTrue(lock.isShowing());
        ((TextView) popup.findViewById(R.id.popu_pwd_input)).setText("1357");
        tap(popup.findViewById(R.id.popu_item_sure));
        assertFalse(lock.isShowing());
        assertTrue(AppState.getInstance().isVip());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.get().findViewById(R.id.main_viewpager)).getCurrentItem());
        main.destroy();
    }

    @Test
    public void e12CancelledUnlockLeavesTheLockedScreen() {
        loggedIn("13800001014");
        new LockPwdHelper().saveNumberPwd("1357");
        ActivityController<FileChooseActivity> choose = Robolectric.buildActivity(FileChooseActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        popup().findViewById(R.id.popu_item_cancel).performClick();
        assertTrue(choose.get().isFinishing());
        assertFalse(AppState.getInstance().isVip());
        choose.destroy();
    }

    @Test
    public void e13ResetAForgottenFileLock() {
        String userId = loggedIn("13800001015").getId();
        new LockPwdHelper().saveNumberPwd("1357");
        ActivityController<FileChooseActivity> choose = Robolectric.buildActivity(FileChooseActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = popup();
        popup.findViewById(R.id.popu_forget_pwd).performClick();
        ActivityController<ForgetFilePwdActivity> forget = Robolectric.buildActivity(ForgetFilePwdActivity.class,
                started(choose.get(), ForgetFilePwdActivity.class)).setup();
        ForgetFilePwdActivity screen = forget.get();
        ((EditText) screen.findViewById(R.id.mPhoneInput)).setText("13800001015");
        screen.findViewById(R.id.mCodeGet).performClick();
        waitUntil(() -> backend.Backend.lastSmsCode("13800001015") != null);
        ((EditText) screen.findViewById(R.id.mCodeInput)).setText(backend.Backend.lastSmsCode("13800001015"));
        screen.findViewById(R.id.mNext).performClick();
        waitUntil(() -> context.getString(R.string.lock_forget_pwd_complete).equals(text(screen, R.id.mNext)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mPwdInputLayout).getVisibility());
        ((EditText) screen.findViewById(R.id.mPwdFirst)).setText("2468");
        ((EditText) screen.findViewById(R.id.mPwdSecond)).setText("2468");
        tap(screen.findViewById(R.id.mNext));
        waitUntil(screen::isFinishing);
        assertEquals("设置数字密码成功！", latestToastText());
        assertEquals("2468", serverLock(userId).getNumbercode_key());
        forget.destroy();

        ((TextView) popup.findViewById(R.id.popu_pwd_input)).setText("2468");
        tap(popup.findViewById(R.id.popu_item_sure));
        assertTrue(AppState.getInstance().isVip());
        assertFalse(choose.get().isFinishing());
        choose.destroy();
    }

    @Test
    public void e13ResetRefusesAnotherPhoneAWrongCodeOrUnequalEntries() {
        loggedIn("13800001016");
        ActivityController<ForgetFilePwdActivity> forget = Robolectric.buildActivity(ForgetFilePwdActivity.class,
                new Intent(context, ForgetFilePwdActivity.class).putExtra("cer_file_type", 1001)).setup();
        ForgetFilePwdActivity screen = forget.get();
        EditText phone = screen.findViewById(R.id.mPhoneInput);
        phone.setText("13800009999");
        screen.findViewById(R.id.mCodeGet).performClick();
        assertEquals(context.getString(R.string.lock_forget_pwd_phone_error), latestToastText());
        assertNull(backend.Backend.lastSmsCode("13800009999"));

        phone.setText("13800001016");
        tap(screen.findViewById(R.id.mCodeGet));
        waitUntil(() -> context.getString(R.string.login_get_code_suc).equals(latestToastText()));
        ((EditText) screen.findViewById(R.id.mCodeInput)).setText("000000".equals(backend.Backend.lastSmsCode("13800001016")) ? "111111" : "000000");
        screen.findViewById(R.id.mNext).performClick();
        waitUntil(() -> context.getString(R.string.login_get_code_error).equals(latestToastText()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mPhoneCheckLayout).getVisibility());

        ((EditText) screen.findViewById(R.id.mCodeInput)).setText(backend.Backend.lastSmsCode("13800001016"));
        tap(screen.findViewById(R.id.mNext));
        waitUntil(() -> context.getString(R.string.lock_forget_pwd_complete).equals(text(screen, R.id.mNext)));
        ((EditText) screen.findViewById(R.id.mPwdFirst)).setText("2468");
        ((EditText) screen.findViewById(R.id.mPwdSecond)).setText("2469");
        tap(screen.findViewById(R.id.mNext));
        assertEquals("两次输入密码不一样，请重试", latestToastText());
        assertFalse(screen.isFinishing());
        forget.destroy();
    }

    // ---- helpers ----

    /** A recording as the recorder leaves it: the file in the app's audio folder and its unsaved row. */
    private FileItem capturedAudio(String name, int size) throws IOException {
        FileItem item = captured(name, 11, FileUtils.getAudioDir(), "mp3", size);
        item.setAudioUrl(item.getFilePath());
        item.setTime_length("3");
        item.setType("audio");
        item.save();
        return item;
    }

    private FileItem captured(String name, int type, String dir, String ext, int size) throws IOException {
        File file = new File(dir, (name.isEmpty() ? "unnamed" : name) + "." + ext);
        write(file, size);
        FileItem item = new FileItem();
        item.setFilePath(file.getPath());
        item.setImgUrl(file.getPath());
        item.setName(name);
        item.setSize(String.valueOf(file.length()));
        item.setTime(String.valueOf(System.currentTimeMillis() / 1000));
        item.setUserId(AppState.getInstance().getUserId());
        item.setFileType(type);
        item.setFix(ext);
        item.setIs_certified("0");
        item.setStopTime(System.currentTimeMillis() + 2 * 24 * 3600 * 1000L);
        item.setState("0");
        item.save();
        return item;
    }

    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private ActivityController<DialogActivity> dialogActivity(FileItem item, int actType) {
        Intent intent = new Intent(context, DialogActivity.class).putExtra("file_bean", item).putExtra("act_type", actType);
        return Robolectric.buildActivity(DialogActivity.class, intent).setup();
    }

    private Intent detailIntent(FileItem item, int actType, int autoType) {
        return new Intent(context, FileDetailActivity.class).putExtra("act_type", actType).putExtra("file_bean", item)
                .putExtra("file_islocal", true).putExtra("auto_type", autoType);
    }

    /** The main screen on the files tab, page 2 (未存证). */
    private ActivityController<MainActivity> unsavedList() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.main_bottom_layout)).getChildAt(1).performClick();
        main.get().findViewById(R.id.file_local).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /** The member's saved files of one type, as the cloud list asks for them. */
    private List<FileItem> cloudFiles(int type, String userId) {
        BaseResponse list = (BaseResponse) request(cb -> new ApiSubscriptionModel().dispatchByAltType(context, type,
                params("member_id", userId), null, cb));
        return ((FileInfo) list.getData()).getList();
    }

    private FilePwdState serverLock(String userId) {
        return (FilePwdState) ((BaseResponse) request(cb -> new PagedSubscribeModel().requestPageTwo(context,
                params("member_id", userId), null, cb))).getData();
    }

    /** LockSettingActivity started from the lock screen: the old password if asked, then the new one twice. */
    private void setDigits(Activity from, String old, String first, String second) {
        ActivityController<LockSettingActivity> set = Robolectric.buildActivity(LockSettingActivity.class,
                started(from, LockSettingActivity.class)).setup();
        for (String digits : old == null ? new String[]{first, second} : new String[]{old, first, second}) {
            ((EditText) set.get().findViewById(R.id.mPwdInput)).setText(digits);
            tap(set.get().findViewById(R.id.mPwdSure));
        }
        waitUntil(() -> set.get().isFinishing());
        set.destroy();
    }

    private void option(String text) {
        View options = popup();
        for (int id : new int[]{R.id.popu_item_first, R.id.popu_item_second}) {
            if (text.equals(text(options, id))) {
                options.findViewById(id).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    private View popup() {
        PopupWindow window = shadowOf(app).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Draws one stroke through the given cells of the 3x3 pattern. */
    private static void draw(PatternLockerView view, int... cells) {
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        assertTrue(cell > 0);
        long now = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = cell * (cells[i] % 3 + 0.5f);
            y = cell * (cells[i] / 3 + 0.5f);
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Switches the active network to mobile data, which the capture environment check asks for. */
    private void cellular() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** The latest screen of this class the activity started, skipping others (permission requests). */
    private static Intent started(Activity from, Class<?> screen) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        return found;
    }

    /** The file row at the position, or null while the list has none there. */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder != null && holder.itemView.findViewById(R.id.item_name) != null ? holder.itemView : null;
    }

    /** Clicks after the fast-click window of an earlier tap on the same view has passed. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    private static Dialog waitForDialog(int viewId) {
        waitUntil(() -> dialogWith(viewId) != null);
        return dialogWith(viewId);
    }

    private static Dialog dialogWith(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }
}
