package app.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import app.util.Md5Utils;

/**
 * Request signing: the MD5 of the parameters present so far (sorted by key) and the timestamp;
 * and the key under which a phone number travels to the SMS endpoints.
 */
public class SignUtil {

    public static String sign(Map<String, ?> params, String timestamp) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("timestamp=").append(timestamp);
        return Md5Utils.md5(text.toString());
    }

    public static String createSign(Map<String, ?> params, String timestamp) {
        return sign(params, timestamp);
    }

    /**
     * The phone number Base64-encoded, as the SMS endpoints take it.
     */
    public static String sign(String phone) {
        return Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encodeKey(String phone) {
        return sign(phone);
    }

    public static String getChuangLanKey(String phone) {
        return sign(phone);
    }
}
