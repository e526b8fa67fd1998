package download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.util.AppLog;

/**
 * Downloads the request's url to its path and title (folder and file name), keeping its total
 * and progress up to date for the caller to poll. Run it on a thread of its own.
 */
public class DownloadTask implements Runnable {

    private final DownloadTask2 request;
    private volatile boolean cancelled;

    public DownloadTask(DownloadTask2 request) {
        this.request = request;
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        File target = new File(request.getPath(), request.getTitle());
        try {
            target.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            request.setTotal(connection.getContentLengthLong());
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while (!cancelled && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    request.setProgress(done);
                }
                if (request.getTotal() <= 0) {
                    request.setTotal(done);
                }
            }
            if (cancelled) {
                target.delete();
            }
        } catch (Exception e) {
            AppLog.info("下载失败：" + e);
            target.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
