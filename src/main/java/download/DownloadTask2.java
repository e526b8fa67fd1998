/*
 * Holds the title, target path and source URL of one download, fixed at construction, plus
 * progress and total counters that the download code updates through setters.
 */
package download;

public class DownloadTask2 {

    private String url;
    private String title;
    private String path;

    /**
     * volatile makes a write from one thread visible to reads on other threads; total has no such
     * guarantee.
     */
    private volatile long progress;//当前下载进度
    private long total; //总数

    public DownloadTask2(String title, String path, String url) {
        this.url = url;
        this.title = title;
        this.path = path;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
