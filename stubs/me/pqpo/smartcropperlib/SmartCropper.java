/*
 * Stand-in for SmartCropper 2.1 (me.pqpo.smartcropperlib; its edge detector is native OpenCV and
 * TensorFlow Lite): the detector finds the whole image as the document, and crop() cuts out the
 * quadrilateral of four points and straightens it into a rectangle.
 */
package me.pqpo.smartcropperlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

public class SmartCropper {

    /** The real SDK loads its edge-detection model here; the stand-in's detector needs none. */
    public static void buildImageDetector(Context context) {
    }

    /** The document's corners: left-top, right-top, right-bottom, left-bottom. */
    public static Point[] scan(Bitmap srcBmp) {
        int w = srcBmp.getWidth();
        int h = srcBmp.getHeight();
        return new Point[]{new Point(0, 0), new Point(w, 0), new Point(w, h), new Point(0, h)};
    }

    public static Bitmap crop(Bitmap srcBmp, Point[] cropPoints) {
        Point lt = cropPoints[0], rt = cropPoints[1], rb = cropPoints[2], lb = cropPoints[3];
        int width = (int) Math.max(Math.hypot(rt.x - lt.x, rt.y - lt.y), Math.hypot(rb.x - lb.x, rb.y - lb.y));
        int height = (int) Math.max(Math.hypot(lb.x - lt.x, lb.y - lt.y), Math.hypot(rb.x - rt.x, rb.y - rt.y));
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(new float[]{lt.x, lt.y, rt.x, rt.y, rb.x, rb.y, lb.x, lb.y}, 0,
                new float[]{0, 0, width, 0, width, height, 0, height}, 0, 4);
        Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(srcBmp, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return cropped;
    }
}
