package app.util;

import com.briretra.qzzj.base.app.BaseApp;

import java.io.File;

import app.bootstrap.FileUtils;

/**
 * Deletes the app's cached files: its cache folder and the audio-edit temp folder.
 */
public class CacheCleaner {

    public static void clean() {
        deleteChildren(BaseApp.getInstance().getCacheDir());
        deleteChildren(new File(FileUtils.getEditTempDir()));
    }

    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
