package util;

import app.util.StringUtils;

/**
 * Phone-number checks for the call screens.
 */
public class PhoneUtils {

    /**
     * True when the text is not an 11-digit mainland mobile number.
     */
    public static boolean isInvalidPhone(String phone) {
        return !StringUtils.isMobile(phone);
    }
}
