package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Qiniu upload SDK's UploadManager. put sends the file's bytes on a thread of
 * its own to the upload endpoint of the app's server (system property qzzj.base.url, path
 * qiniu/upload?key=..&token=..), which answers {"key":..,"hash":..}. Progress and the result are
 * handed to the main thread, as the SDK does. With a recorder the upload keeps a resume record
 * until it succeeds.
 */
public final class UploadManager {
    private static final int CHUNK = 64 * 1024;

    private final Configuration config;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
        this(null);
    }

    public UploadManager(Configuration config) {
        this.config = config;
    }

    public void put(File file, String key, String token, UpCompletionHandler complete, UploadOptions options) {
        new Thread(() -> upload(file, key, token, complete, options), "qiniu-upload").start();
    }

    private void upload(File file, String key, String token, UpCompletionHandler complete, UploadOptions options) {
        UpProgressHandler progress = options == null ? null : options.progressHandler;
        UpCancellationSignal cancel = options == null ? null : options.cancellationSignal;
        String recordKey = null;
        if (config != null && config.recorder != null && config.keyGen != null) {
            recordKey = config.keyGen.gen(key, file);
            config.recorder.set(recordKey, ("{\"size\":" + file.length() + ",\"modify_time\":" + file.lastModified() + "}").getBytes());
        }
        HttpURLConnection conn = null;
        try {
            if (cancel != null && cancel.isCancelled()) {
                finish(complete, key, new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user"), null);
                return;
            }
            String url = System.getProperty("qzzj.base.url", "http://api.example/") + "qiniu/upload?key="
                    + URLEncoder.encode(key == null ? "" : key, "UTF-8") + "&token=" + URLEncoder.encode(token == null ? "" : token, "UTF-8");
            long total = file.length();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("Content-Type", options != null && options.mimeType != null ? options.mimeType : "application/octet-stream");
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[CHUNK];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancel != null && cancel.isCancelled()) {
                        conn.disconnect();
                        finish(complete, key, new ResponseInfo(ResponseInfo.Cancelled, "cancelled by user"), null);
                        return;
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    if (progress != null) {
                        double percent = total == 0 ? 1 : (double) sent / total;
                        mainHandler.post(() -> progress.progress(key, percent));
                    }
                }
            }
            int code = conn.getResponseCode();
            InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = body == null ? "" : read(body);
            JSONObject json = text.isEmpty() ? null : new JSONObject(text);
            String error = code == 200 ? null : (json != null && json.has("error") ? json.optString("error") : "http " + code);
            if (error == null && recordKey != null) {
                config.recorder.del(recordKey);
            }
            finish(complete, key, new ResponseInfo(code, error), error == null ? json : null);
        } catch (Exception e) {
            finish(complete, key, new ResponseInfo(ResponseInfo.NetworkError, String.valueOf(e.getMessage())), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finish(UpCompletionHandler complete, String key, ResponseInfo info, JSONObject response) {
        mainHandler.post(() -> complete.complete(key, info, response));
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
