/*
 * Asks the system media scanner to index files, either one given path or every file found by
 * walking the external storage tree recursively.
 */
package ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import app.util.ActivityStack;

import java.io.File;

public abstract class MediaScanner {
    public static final String tag = "k";

    /*** 扫描所有资源存储文件 */
    public static void scanStorage() {
        // Sends a scan request for every file under the storage root, and none if that directory is missing.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        if (file.exists()) {
            scanDirectory(file);
        }
    }

    private static void scanDirectory(File dir) {
        // listFiles returns null when a directory cannot be read, so that directory is skipped
        // instead of failing the whole walk.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                scanDirectory(f);
            } else {
                scanFile(f.getPath());
            }
        }
    }

    public static void scanFile(String filename) {
        Log.d(tag, "scanFile: // -------------------------------------");
        // Each file gets its own ACTION_MEDIA_SCANNER_SCAN_FILE broadcast carrying a file URI,
        // sent through the context held by ActivityStack.
        Context context = ActivityStack.getInstance().getContext();
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filename));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }

}
