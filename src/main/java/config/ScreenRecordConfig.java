package config;

/**
 * Settings handed to the screen-record library: the FileProvider authority it shares recordings
 * through (PictureFileProvider in the manifest).
 */
public class ScreenRecordConfig {
    public static String fileAuthority = "com.briretra.qzzj.provider";
}
