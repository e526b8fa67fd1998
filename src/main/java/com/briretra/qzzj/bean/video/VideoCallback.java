/*
 * Holds the fields of a video callback as plain strings, each stored through its setter and read
 * back through a getter that never returns null. Every getter substitutes an empty string for a
 * field that was never set or was set to null, so callers can compare or concatenate the values
 * without null checks.
 */
package com.briretra.qzzj.bean.video;

public class VideoCallback{

    private String file_hash;
    private String is_success;
    private String member_id;
    private String screencap_id;
    private String serial_no;
    private String video_id;

    /**
     * Setters store the value as given, null included; the empty-string fallback applies only when
     * reading.
     */
    public String getFile_hash() {
        return file_hash==null?"":file_hash;
    }

    public String getIs_success() {
        return is_success==null?"":is_success;
    }

    public String getMember_id() {
        return member_id==null?"":  member_id;
    }

    public String getScreencap_id() {
        return screencap_id==null?"": screencap_id;
    }

    public String getSerial_no() {
        return serial_no==null?"": serial_no;
    }

    public String getVideo_id() {
        return video_id ==null?"": video_id;
    }

    public void setFile_hash(String file_hash) {
        this.file_hash = file_hash;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setScreencap_id(String screencap_id) {
        this.screencap_id = screencap_id;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
