package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps of the capture screens: a scrolled page drawn whole, a rotated photo, a photo with its
 * watermark, and saving them to a file.
 */
public class ImageUtils {

    /**
     * Draws the scroll view's content from its top, at most maxHeight pixels of it.
     */
    public static Bitmap captureView(ViewGroup scrollView, int maxHeight) {
        View content = scrollView.getChildCount() > 0 ? scrollView.getChildAt(0) : scrollView;
        int width = Math.max(content.getWidth(), 1);
        int height = Math.max(Math.min(content.getHeight(), maxHeight), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }

    public static boolean saveBitmap(String path, Bitmap bitmap) {
        return write(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        return write(bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static boolean saveBitmapAsPng(Context context, Bitmap bitmap, String path) {
        return write(bitmap, path, Bitmap.CompressFormat.PNG);
    }

    public static Bitmap rotateBitmap(int degrees, Bitmap bitmap) {
        if (degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap mergeWatermark(Context context, Bitmap photo, Bitmap watermark, int x, int y) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawBitmap(watermark, x, y, null);
        return result;
    }

    private static boolean write(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
