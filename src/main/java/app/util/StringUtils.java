package app.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * String checks shared by the screens: emptiness, numbers and mainland mobile numbers.
 */
public class StringUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern NUMERIC = Pattern.compile("^-?\\d+(\\.\\d+)?$");
    private static final Pattern DIGITS = Pattern.compile("^\\d+$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0 || "null".contentEquals(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * True when a permission item has no description of its own and the fixed text is to be used.
     */
    public static boolean shouldShowRationale(String description) {
        return isEmpty(description);
    }

    public static boolean isNumeric(String text) {
        return text != null && NUMERIC.matcher(text).matches();
    }

    public static boolean isNumber(String text) {
        return text != null && DIGITS.matcher(text).matches();
    }

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isMobileNumber(String phone) {
        return isMobile(phone);
    }

    public static boolean isValidMobile(String phone) {
        return isMobile(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isMobile(phone);
    }

    /**
     * 13812345678 shows as 138****5678; anything that is not 11 characters is shown as it is.
     */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static CharSequence trim(CharSequence text) {
        return text == null ? "" : text.toString().trim();
    }

    /**
     * Server text writes line breaks as the two characters \n; they become real line breaks.
     */
    public static String format(String text) {
        return text == null ? "" : text.replace("\\n", "\n");
    }

    /**
     * A file name carries a label when it has a Chinese word in it, e.g. 现场录音_1020.
     */
    public static boolean isLabeled(String name) {
        return !TextUtils.isEmpty(name) && CHINESE.matcher(name).find();
    }
}
