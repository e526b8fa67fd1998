package app.config;

/**
 * The app's version, sent with requests as current_version. The other names are the same value.
 */
public class AppConstants {
    public static final String CURRENT_VERSION = "1.0.0";
    public static final String REQUEST_VSERSION_NAME = CURRENT_VERSION;
    public static final String version = CURRENT_VERSION;
    public static final String VERSION = CURRENT_VERSION;
    public static final String VERSION_NAME = CURRENT_VERSION;
    public static final String V = CURRENT_VERSION;
    public static final String currentVersion = CURRENT_VERSION;
    public static final String versionName = CURRENT_VERSION;
    public static final String appVersion = CURRENT_VERSION;
    public static final String APP_VERSION = CURRENT_VERSION;
}
