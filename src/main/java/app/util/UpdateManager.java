package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a new version's APK, reporting progress in percent on the main thread, and hands it
 * to the system installer.
 */
public class UpdateManager {
    private static final UpdateManager INSTANCE = new UpdateManager();

    public interface DownloadListener {
        void onProgress(int progress);

        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean downloading;

    public static UpdateManager getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void startDownload(Context context, String url, DownloadListener listener) {
        Context app = context.getApplicationContext();
        File apk = new File(app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir(), "update.apk");
        downloading = true;
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                long total = body.contentLength();
                long done = 0;
                int shown = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != shown) {
                            shown = percent;
                            handler.post(() -> listener.onProgress(percent));
                        }
                    }
                }
                downloading = false;
                handler.post(() -> {
                    listener.onDownloadSuccess(apk);
                    install(app, apk);
                });
            } catch (Exception e) {
                AppLog.info("update download failed: " + e);
                downloading = false;
                handler.post(listener::onDownloadFailed);
            }
        }, "UpdateManager").start();
    }

    private void install(Context context, File apk) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
