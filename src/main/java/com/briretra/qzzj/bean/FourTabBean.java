/*
 * Holds a title and two URL strings for one entry; each getter returns an empty string instead of
 * null, so callers can use the values without null checks, while the setters still store null as
 * given.
 */
package com.briretra.qzzj.bean;

public class FourTabBean {
    private String title;
    private String mUrl;
    private String videoUrl;

    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public String getVideoUrl() {
        if (videoUrl == null) {
            return "";
        }
        return videoUrl;
    }

    public String getmUrl() {
        if (mUrl == null) {
            return "";
        }
        return mUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

}
