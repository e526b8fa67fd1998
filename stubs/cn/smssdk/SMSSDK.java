/*
 * Stand-in for MobTech's SMSSDK (cn.smssdk, not served by any registry here), a sign-in/SMS
 * service: it asks the app's backend (at the qzzj.base.url setting) to send a verification code
 * to a phone and to check the code the user typed, then tells the registered EventHandlers on a
 * background thread, as the real SDK does.
 */
package cn.smssdk;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SMSSDK {

    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final OkHttpClient client = new OkHttpClient();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    /** Sends a code unless the handler stops it; the template names the text of the SMS. */
    public static void getVerificationCode(String country, String phone, String tempCode, OnSendMessageHandler handler) {
        if (handler != null && handler.onSendMessage(country, phone)) {
            return;
        }
        FormBody form = new FormBody.Builder().add("key", key(phone)).build();
        post(EVENT_GET_VERIFICATION_CODE, "message/getMsgCode", form, Boolean.FALSE);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        FormBody form = new FormBody.Builder().add("key", key(phone)).add("code", code).build();
        HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        post(EVENT_SUBMIT_VERIFICATION_CODE, "Message/verifyCode", form, data);
    }

    /** The phone number Base64-encoded, as the backend's SMS endpoints take it. */
    private static String key(String phone) {
        return Base64.getEncoder().encodeToString(phone.getBytes(StandardCharsets.UTF_8));
    }

    private static void post(int event, String path, FormBody form, Object success) {
        String url = System.getProperty("qzzj.base.url", "http://api.example/") + path;
        new Thread(() -> {
            int result;
            Object data;
            try (Response response = client.newCall(new Request.Builder().url(url).post(form).build()).execute()) {
                JSONObject json = new JSONObject(response.body().string());
                result = json.optBoolean("result") ? RESULT_COMPLETE : RESULT_ERROR;
                data = result == RESULT_COMPLETE ? success : new Throwable(json.optString("msg"));
            } catch (Exception e) {
                result = RESULT_ERROR;
                data = e;
            }
            for (EventHandler handler : handlers) {
                handler.afterEvent(event, result, data);
            }
        }, "SMSSDK").start();
    }
}
