package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and duration formatting and parsing. Server times are "yyyy-MM-dd HH:mm:ss" text or
 * seconds; the app works in milliseconds.
 */
public class DateUtils {

    private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "十一月", "十二月"};

    public static String formatDate(long millis, SimpleDateFormat format) {
        return format.format(millis);
    }

    public static String format(long millis, SimpleDateFormat format) {
        return format.format(millis);
    }

    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to milliseconds; 0 when the text does not parse.
     */
    public static long parseDateTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * "HH:mm:ss" or "mm:ss" to milliseconds.
     */
    public static long parseDurationToMillis(String text) {
        if (StringUtils.isEmpty(text)) {
            return 0;
        }
        long seconds = 0;
        for (String part : text.trim().split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }

    /**
     * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatDurationMillis(long millis) {
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return formatDuration((int) seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds as "HH:mm:ss".
     */
    public static String formatDuration(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Seconds as "mm:ss" (minutes keep counting past the hour).
     */
    public static String formatDurationLocale(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * True while now is still within the day (24 hours) that follows the given time.
     */
    public static boolean isWithinNextDay(long millis) {
        return System.currentTimeMillis() - millis < 24L * 3600 * 1000;
    }

    public static boolean isToday(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        Calendar today = Calendar.getInstance();
        return day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * "3月" or "3" to "三月"; other text is returned as it is.
     */
    public static String toChineseMonth(String month) {
        try {
            int m = Integer.parseInt(month.replace("月", "").trim());
            if (m >= 1 && m <= 12) {
                return MONTHS[m - 1];
            }
        } catch (NumberFormatException ignored) {
        }
        return month;
    }
}
