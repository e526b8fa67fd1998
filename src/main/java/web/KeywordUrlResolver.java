package web;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Makes an address-bar entry loadable: a link stays, a bare host gets "http://", anything else is
 * searched for.
 */
public class KeywordUrlResolver {

    private static final String SEARCH_URL = "https://www.baidu.com/s?wd=";

    public static String resolve(String input) {
        String text = input == null ? "" : input.trim();
        if (text.matches("(?i)^(https?|file|about|content):.*")) {
            return text;
        }
        if (text.matches("^[\\w\\-]+(\\.[\\w\\-]+)+(:\\d+)?(/\\S*)?$")) {
            return "http://" + text;
        }
        try {
            return SEARCH_URL + URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return SEARCH_URL + text;
        }
    }
}
