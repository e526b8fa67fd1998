package logging;

import app.util.AppLog;

/**
 * A logger that prefixes each line with its tag and the place it comes from.
 */
public class AppLogger {

    private final String tag;

    private AppLogger(String tag) {
        this.tag = tag;
    }

    public static AppLogger tag(String tag) {
        return new AppLogger(tag);
    }

    public void log(String where, String msg) {
        AppLog.info(tag + " " + where + " " + msg);
    }
}
