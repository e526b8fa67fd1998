package com.qiniu.android.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Stand-in for the Qiniu upload SDK's FileRecorder: keeps resume records as files in a directory,
 * one file per record key.
 */
public final class FileRecorder {
    private final String directory;

    public FileRecorder(String directory) throws IOException {
        this.directory = directory;
        File dir = new File(directory);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("mkdir failed: " + directory);
        }
        if (!dir.isDirectory()) {
            throw new IOException("not a directory: " + directory);
        }
    }

    public void set(String key, byte[] data) {
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(data);
        } catch (IOException ignored) {
        }
    }

    public void del(String key) {
        file(key).delete();
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"));
            return new File(directory, String.format("%040x", new BigInteger(1, digest)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
