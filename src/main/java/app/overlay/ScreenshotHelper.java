/*
 * Captures the screen through the shared MediaProjection, builds a long screenshot by stitching
 * successive frames, and writes the result as a PNG. prepareCapture creates an ImageReader and a
 * mirroring VirtualDisplay. Each captureAndStitch grabs the latest frame and, from the second
 * frame on, starts a worker thread that merges it into stitchedBitmap once the previous worker has
 * finished. stopCapture joins the workers, saves the merged bitmap, asks the media scanner to
 * index the file and releases the reader and display. stitchedBitmap and stitchWorker are shared
 * between callers and workers, so calls must follow the order prepareCapture, then
 * captureAndStitch any number of times, then stopCapture.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.pkhope.longscreenshot.utils.Stitcher;

import app.bootstrap.FileUtils;
import app.capture.AppState;
import app.util.AppLog;
import app.util.ToastUtils;

/**
 * 截屏帮助类
 */
public class ScreenshotHelper {
    /**
     * Receives frames from the virtual display; it is null until startCapture runs and is set back
     * to null by stopCapture.
     */
    private ImageReader imageReader = null;
    /**
     * Latest captured frame; each worker keeps its own final reference, so a later capture may
     * overwrite this field while a merge is still running.
     */
    private Bitmap sourceBitmap = null;
    /**
     * Accumulated long image: first the opening frame, then each merged result; workers replace it
     * and saveScreenshot reads it only after joining them.
     */
    private Bitmap stitchedBitmap = null;
    /** The last stitching worker started; each one waits for the one before it. */
    private Thread stitchWorker;
    private Context context;
    private DisplayMetrics metrics;
    /**
     * Size of both the reader and the virtual display; these fields are never reassigned in this
     * class, so frames are always 720 by 1280 whatever the real display size is.
     */
    private int screenWidth = 720, screenHeight = 1280;
    private VirtualDisplay virtualDisplay;
    /**
     * Projection callbacks are delivered on the looper of the thread that constructed this helper.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * When false, frames after the first are still captured but are no longer merged into
     * stitchedBitmap.
     */
    private boolean stitchEnabled = true;

    public ScreenshotHelper(Context context) {
        this.context = context;
        metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Stitcher.init(1);
    }

    /**
     * Only logs projection events; it neither stops nor resizes the capture.
     */
    private final MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onCapturedContentResize(int width, int height) {
            super.onCapturedContentResize(width, height);
            Log.i("callback", "onCapturedContentResize.width:" + width + ",height:" + height);
        }

        @Override
        public void onCapturedContentVisibilityChanged(boolean isVisible) {
            super.onCapturedContentVisibilityChanged(isVisible);
            Log.i("callback", "onCapturedContentVisibilityChanged:" + isVisible);
        }

        @Override
        public void onStop() {
            super.onStop();
            Log.i("callback", "onStop");
        }
    };

    //创建 imageRead 和 VirtualDisplay
    private void startCapture() {
        // Needs AppState to already hold a MediaProjection, or this call fails.
        AppState.getInstance().getMediaProjection().registerCallback(projectionCallback, handler);

        // Created only when absent, so after stopCapture has cleared the reader the next
        // prepareCapture builds a fresh one; two buffered images let acquireLatestImage skip stale
        // frames.
        if (imageReader == null) {
            imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
        }
        if (virtualDisplay == null) {

            // AUTO_MIRROR makes the virtual display show the default display's content, which is
            // rendered into the reader's surface.
            virtualDisplay = AppState.getInstance().getMediaProjection().createVirtualDisplay(
                    "ShotUtil", screenWidth, screenHeight,
                    metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null, null);
        }
    }


    /**
     * 执行截屏并保存画面
     * @return 截图文件路径
     */
    private String saveScreenshot() {
        // With no frame taken yet, one is captured here so that a session with no captures still
        // saves a single screenshot.
        if (stitchedBitmap == null) {
            captureAndStitch();
        }
        // Each worker joins its predecessor, so joining only the last one waits for every merge
        // still in flight.
        awaitWorker(stitchWorker);
        if (stitchedBitmap == null) {
            ToastUtils.showToastText("截图失败！请重试");
            return "";
        }
        String pictureDir = FileUtils.getPictureDir();
        if(pictureDir == null) {
            ToastUtils.showToastText("创建截图文件夹失败！");
            return "";
        }
        // Non-letter characters such as the Chinese text and underscores are literal in
        // SimpleDateFormat, so only MMdd and HHmmss are replaced by the month, day and time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("截图文件_MMdd_HHmmss");
        String imageName = dateFormat.format(new Date());
        // The directory string is joined directly, with no separator added between it and the
        // name.
        String filePath = pictureDir + imageName + ".png";
        File mFile = new File(filePath);
        // A write failure is only printed; the path is still returned and still sent to the media
        // scanner.
        try {
            FileOutputStream fos = new FileOutputStream(mFile);
            stitchedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Freeing and clearing the bitmap makes the next session start from an empty image.
        stitchedBitmap.recycle();
        stitchedBitmap = null;
        // The scan broadcast lets gallery and media apps list the new file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.parse("file://" + filePath);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
        return filePath;
    }


    /**
     * Copies the newest frame into a bitmap cropped to screenWidth by screenHeight; returns null
     * when the reader has no new frame since the last one acquired.
     */
    public Bitmap captureImage() {
        Image image = imageReader.acquireLatestImage();
        AppLog.info("出错排查："+"image ==" + image);
        if (image == null) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        final ByteBuffer buffer = planes[0].getBuffer();
        //每个像素的间距
        int pixelStride = planes[0].getPixelStride();
        //总的间距
        int rowStride = planes[0].getRowStride();
        // Rows can be wider than the image: with width 720, pixel stride 4 and row stride 2944,
        // the padding is 2944 - 2880 = 64 bytes, or 16 pixels.
        int rowPadding = rowStride - pixelStride * width;
        // The temporary bitmap is widened by the padding (736 in that example) so
        // copyPixelsFromBuffer reads each padded row whole; the image is closed right after, which
        // frees one of the reader's two buffers.
        Bitmap mSourceBitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
        mSourceBitmap.copyPixelsFromBuffer(buffer);
        //垃圾回收
        image.close();

        //创建裁剪后的 Bitmap 对象
        Bitmap resizedBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);

        // Drawing only the top-left screenWidth by screenHeight region drops the padding columns.
        Canvas canvas = new Canvas(resizedBitmap);
        canvas.drawBitmap(mSourceBitmap, new Rect(0, 0, screenWidth, screenHeight), new Rect(0, 0, screenWidth, screenHeight), null);
        canvas.save();
        return resizedBitmap;
    }

    public void setStitchEnabled(boolean stitchEnabled) {
        this.stitchEnabled = stitchEnabled;
    }

    /**
     * 启动屏幕捕获
     */
    public void prepareCapture() {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealSize(point);
        startCapture();
    }


    /**
     * 截屏并拼接
     */
    public void captureAndStitch() {
        // Replaces sourceBitmap on every call, even when nothing will be merged.
        sourceBitmap = captureImage();
        AppLog.info("出错排查："+"mSourceImage ==" + sourceBitmap);
        // The first frame of a session becomes the base image; it is not stitched.
        if (stitchedBitmap == null) {
            stitchedBitmap = sourceBitmap;
            return;
        }
        // Without a new frame there is nothing to stitch.
        if (!stitchEnabled || sourceBitmap == null) {
            return;
        }
        // Stitching runs off the calling thread, one worker after the other, each on its own
        // frame; a save waits for the last worker, so it sees every stitched frame.
        final Bitmap sourceBitmap = this.sourceBitmap;
        final Thread previousWorker = stitchWorker;
        stitchWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                // stitchedBitmap is read only after this join, so it is the previous worker's
                // output and not the bitmap that existed when this worker was created.
                awaitWorker(previousWorker);
                int[] result = null;
                // The call is repeated until the stitcher returns a result; the loop has no other
                // exit.
                do {
                    result = Stitcher.stitchImage(sourceBitmap, stitchedBitmap);
                } while (result == null);
                // The code keeps result[0] rows from the top of the accumulated image and appends
                // the new frame from row result[1] down. With screenHeight 1280 and result {1500,
                // 400}: 1500 rows are kept, 1280 - 400 = 880 rows are appended starting at row
                // 1500, and the new height is 2380.
                int result1 = result[0];
                int result2 = screenHeight - result[1];
                int resultHeight = result1 + result2;
                Bitmap bitmap = Bitmap.createBitmap(screenWidth, resultHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                Rect rect1 = new Rect(0, 0, screenWidth, result1);
                Rect rect2 = new Rect(0, 0, screenWidth, result1);
                canvas.drawBitmap(stitchedBitmap, rect1, rect2, null);
                Rect rect1_2 = new Rect(0, result[1], screenWidth, screenHeight);
                Rect rect2_2 = new Rect(0, result1, screenWidth, resultHeight);
                canvas.drawBitmap(sourceBitmap, rect1_2, rect2_2, null);
                canvas.save();
                // Both inputs are freed because the new bitmap replaces them; sourceBitmap here is
                // this worker's own frame.
                sourceBitmap.recycle();
                stitchedBitmap.recycle();
                stitchedBitmap = bitmap;
            }
        });
        stitchWorker.start();
    }

    /** Waits until the given stitching worker, if any, has finished. */
    private static void awaitWorker(Thread worker) {
        // Null means no worker has been started, so there is nothing to wait for.
        if (worker == null) return;
        try {
            worker.join();
        } catch (InterruptedException e) {
            // If interrupted, the join returns early and the interrupt flag is restored, so the
            // caller may go on before that worker has finished.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * 停止录制并返回截图路径
     * @return 截图文件路径
     */
    public String stopCapture() {
        // Saving may still take a frame, so the display and reader are released after it;
        // prepareCapture must run again before the next capture session.
        String path = saveScreenshot();
        // The save above has already run any capture it needed, so the display and reader can be
        // released now.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        return path;
    }
}
