package app.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.bootstrap.FileUtils;

/**
 * Reads a video file: its first frame, its length in milliseconds, and a JPEG cover saved beside
 * the app's other covers.
 */
public class VideoThumbnailUtils {

    public static Bitmap extractFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            release(retriever);
        }
    }

    public static String extractDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            release(retriever);
        }
    }

    /**
     * Returns the cover's path, or "" when no frame could be read.
     */
    public static String saveThumbnail(String path) {
        Bitmap frame = extractFrame(path);
        if (frame == null) {
            return "";
        }
        File cover = new File(FileUtils.getCovertDir(), new File(path).getName() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return cover.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
