package app.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Folder creation and time-stamped names for the recorders' temporary files.
 */
public class FileHelper {

    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createDirs(String path) {
        return createDir(path);
    }

    public static String getCurrentTime(SimpleDateFormat format) {
        return format.format(new Date());
    }

    public static String formatCurrentTime(SimpleDateFormat format) {
        return getCurrentTime(format);
    }
}
