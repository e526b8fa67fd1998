package com.briretra.qzzj.bean;

/**
 * An audio file on the device: path, name, duration in ms and size in bytes, plus the list's
 * selection flag, whether it was already imported, and the path of its imported copy.
 */
public class Music {

    private String path;
    private String name;
    private long duration;
    private long size;
    private boolean clicked;
    private boolean checkined;
    private String checkoutPath;

    public Music(String path, String name, long duration, long size) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.size = size;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isCheckined() {
        return checkined;
    }

    public void setCheckined(boolean checkined) {
        this.checkined = checkined;
    }

    public String getCheckoutPath() {
        return checkoutPath == null ? "" : checkoutPath;
    }

    public void setCheckoutPath(String checkoutPath) {
        this.checkoutPath = checkoutPath;
    }

    @Override
    public String toString() {
        return "Music{path=" + path + ", name=" + name + ", duration=" + duration + ", size=" + size + "}";
    }
}
