package app.util;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes the address out of what the user pasted: share texts of video and shop apps carry their
 * link among other words, so the first http(s) link wins; text without one is kept as typed.
 */
public class UrlProcessor {

    private static final Pattern LINK = Pattern.compile("https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static UrlProcessor instance;

    public static synchronized UrlProcessor getInstance(Context context) {
        if (instance == null) {
            instance = new UrlProcessor();
        }
        return instance;
    }

    public String process(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = LINK.matcher(text);
        return matcher.find() ? matcher.group() : text.trim();
    }
}
