package app.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a URL to a file on a worker thread; progress and the outcome come back on the main
 * thread.
 */
public class FileDownloader {

    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess(String path);

        void onFailure(String toast);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void download(final String url, final String path, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IllegalStateException("HTTP " + response.code());
                }
                File file = new File(path);
                file.getParentFile().mkdirs();
                long total = body.contentLength();
                long done = 0;
                int shown = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        done += len;
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != shown) {
                            shown = progress;
                            main.post(() -> listener.onProgress(progress));
                        }
                    }
                }
                main.post(() -> listener.onSuccess(path));
            } catch (Exception e) {
                AppLog.info("下载失败：" + e.getMessage());
                main.post(() -> listener.onFailure(e.getMessage()));
            }
        }).start();
    }
}
