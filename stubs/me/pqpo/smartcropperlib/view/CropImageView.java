/*
 * Stand-in for SmartCropper 2.1: an ImageView that shows the image to crop with the detected
 * document outlined, and crops the image to that outline.
 */
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import me.pqpo.smartcropperlib.SmartCropper;

public class CropImageView extends AppCompatImageView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Point[] cropPoints;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setImageToCrop(Bitmap bmp) {
        bitmap = bmp;
        cropPoints = SmartCropper.scan(bmp);
        setImageBitmap(bmp);
    }

    public Bitmap crop() {
        return bitmap == null ? null : SmartCropper.crop(bitmap, cropPoints);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropPoints == null) {
            return;
        }
        float[] points = new float[8];
        for (int i = 0; i < 4; i++) {
            points[2 * i] = cropPoints[i].x;
            points[2 * i + 1] = cropPoints[i].y;
        }
        getImageMatrix().mapPoints(points);
        Path outline = new Path();
        outline.moveTo(points[0] + getPaddingLeft(), points[1] + getPaddingTop());
        for (int i = 1; i < 4; i++) {
            outline.lineTo(points[2 * i] + getPaddingLeft(), points[2 * i + 1] + getPaddingTop());
        }
        outline.close();
        canvas.drawPath(outline, linePaint);
    }
}
