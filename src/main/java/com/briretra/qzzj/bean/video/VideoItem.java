/*
 * Carries one video entry's attributes as strings, written by plain setters and read by getters
 * that turn an unset or null field into an empty string. No field is parsed or validated here, so
 * values such as size, length or time keep whatever text format the supplier used, and an empty
 * string is the only sign that a value was absent.
 */
package com.briretra.qzzj.bean.video;

public class VideoItem {

    private String ispass;
    private String qn_key;
    private String screencap_id;
    private String size;
    private String state;
    private String time_length;
    private String title;
    private String uptime;
    private String videoUrl;
    private String video_id;

    public String getIspass() {
        return ispass==null? "" : ispass;
    }

    public String getQn_key() {
        return qn_key == null?"" : qn_key;
    }

    public String getScreencap_id() {
        return screencap_id == null?"" : screencap_id;
    }

    /**
     * Size comes back as text; a caller that wants a number must parse it and handle the empty
     * string for a missing value.
     */
    public String getSize() {
        return size == null?"" : size;
    }

    public String getState() {
        return state == null?"" : state;
    }

    public String getTime_length() {
        return time_length == null?"" : time_length;
    }

    public String getTitle() {
        return title == null?"" : title;
    }

    public String getUptime() {
        return uptime == null?"" : uptime;
    }

    public String getVideoUrl() {
        return videoUrl == null?"" : videoUrl;
    }

    public String getVideo_id() {
        return video_id == null?"" : video_id;
    }

    public void setIspass(String ispass) {
        this.ispass = ispass;
    }

    public void setQn_key(String qn_key) {
        this.qn_key = qn_key;
    }

    public void setScreencap_id(String screencap_id) {
        this.screencap_id = screencap_id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    /**
     * The setter accepts null; getVideoUrl then yields an empty string rather than null.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
