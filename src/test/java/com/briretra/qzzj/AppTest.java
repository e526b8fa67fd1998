package com.briretra.qzzj;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;

import com.briretra.qzzj.base.BaseResponse;
import com.briretra.qzzj.bean.upload.UploadMark;
import com.briretra.qzzj.bean.user.User;

import butterknife.internal.DebouncingOnClickListener;
import clicks.ClickUtils;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

import app.api.ApiErrorHolder;
import app.callback.ResultCallback;
import app.capture.AppState;
import app.contract.PayView;
import app.model.HomeContentModel;
import app.model.UploadModel;
import app.sign.SignUtil;
import app.util.ToastUtils;
import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the backend stand-in runs on 127.0.0.1 and starts empty for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The latest toast's text as its view shows it: ToastUtils' toasts carry their own view and no text. */
    static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @Before
    public void resetBackend() throws ReflectiveOperationException {
        Backend.reset();
        ToastUtils.init(RuntimeEnvironment.getApplication());
        // Each test gets a new data folder and a new bus: FileProvider's cached roots and the subscribers
        // of screens an earlier test left open are dropped.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Click guards are static: a test that ends right after a click leaves the next test's clicks ignored.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        Field lastClicks = ClickUtils.class.getDeclaredField("lastClicks");
        lastClicks.setAccessible(true);
        ((java.util.Map<?, ?>) lastClicks.get(null)).clear();
        // A coupon picked for use ("使用") is kept in AppState until MainActivity resumes; no earlier test's pick carries over.
        AppState.getInstance().setSelectedIndex(-1);
    }

    protected final Context context = RuntimeEnvironment.getApplication();

    /** Runs one model request and waits for its answer. */
    protected static Object request(Consumer<ResultCallback> call) {
        AtomicReference<Object> answer = new AtomicReference<>();
        call.accept(new ResultCallback() {
            @Override
            public void onNext(Object result) {
                answer.set(result);
            }

            @Override
            public void onError(ApiErrorHolder.ApiError error) {
                answer.set(error);
            }
        });
        waitUntil(() -> answer.get() != null);
        return answer.get();
    }

    protected static HashMap<String, String> params(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Logs a phone in through the app's login requests (SMS code), registering it if new. */
    protected User login(String phone) {
        HomeContentModel model = new HomeContentModel();
        request(cb -> model.requestByType(context, params("key", SignUtil.encodeKey(phone)), 1111, null, cb));
        String code = Backend.lastSmsCode(phone);
        BaseResponse verified = (BaseResponse) request(cb -> model.requestBanner(context, params("key", SignUtil.encodeKey(phone), "code", code), null, cb));
        assertTrue(verified.isResult());
        BaseResponse login = (BaseResponse) request(cb -> model.requestNotice(context, params("key", SignUtil.encodeKey(phone), "isOpenId", "0"), null, cb));
        assertTrue(login.isResult());
        return (User) login.getData();
    }

    /**
     * Logs the phone in and keeps the user as the login screen does.
     */
    protected User loggedIn(String phone) {
        User user = login(phone);
        AppState.getInstance().setUserLogin(true);
        AppState.getInstance().setUser(user);
        AppState.getInstance().setLoginPhone(user.getMobile());
        return user;
    }

    /**
     * Runs the main looper until the condition holds (answers come back from other threads).
     */
    protected static void waitUntil(BooleanSupplier condition) {
        // A deadline rather than a count of rounds, so that a busy machine gets the same time.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** Saves a live recording (type 11) to the cloud through the app's two-stage save. */
    protected UploadMark saveAudio(User user, String title) throws IOException {
        UploadModel upload = new UploadModel();
        UploadMark mark = (UploadMark) ((BaseResponse) request(cb -> upload.subscribeRank(context,
                params("member_id", user.getId(), "audio_title", title, "size", "4"), null, cb))).getData();
        File audio = new File(context.getCacheDir(), title + ".mp3");
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(title.getBytes("UTF-8"));
        }
        AtomicBoolean uploaded = new AtomicBoolean();
        upload.uploadAudio(mark, audio.getPath(), recorder(PayView.class, new ArrayList<>()), () -> uploaded.set(true));
        waitUntil(uploaded::get);
        assertTrue(((BaseResponse) request(cb -> upload.subscribeSearch(context,
                params("member_id", user.getId(), "audio_id", mark.getAudio_id(), "is_success", "1"), null, cb))).isResult());
        return mark;
    }

    /**
     * A view of the given interface that records the names of the methods called on it.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T recorder(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            synchronized (calls) {
                calls.add(method.getName() + (args == null ? "" : java.util.Arrays.asList(args)));
            }
            return method.getReturnType() == boolean.class ? false : null;
        });
    }

    protected static boolean called(List<String> calls, String name) {
        synchronized (calls) {
            for (String call : new ArrayList<>(calls)) {
                if (call.startsWith(name)) {
                    return true;
                }
            }
            return false;
        }
    }
}
