package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Personal data (names, ID numbers, phones, addresses, passwords) travels to the server
 * Base64-encoded and comes back the same way.
 */
public class StringEncoder {

    public static String encodeStr(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String encode(String text) {
        return encodeStr(text);
    }

    public static String decodeStr(String text) {
        if (text == null) {
            return "";
        }
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static String decode(String text) {
        return decodeStr(text);
    }
}
