/*
 * Holds the string fields of one picture callback result, with a getter and a setter per field.
 * Every getter turns a stored null into an empty string, so callers can compare or display values
 * without null checks, but an unset field cannot be told apart from one set to "".
 */
package com.briretra.qzzj.bean.picture;

public class PictureCallback {
    private String file_hash;
    private String is_success;
    private String member_id;
    private String screenshot_id;
    private String serial_no;

    public String getFile_hash() {
        return null == file_hash ? "" : file_hash;
    }

    public String getIs_success() {
        return null == is_success ? "" : is_success;
    }

    public String getMember_id() {
        return null == member_id ? "" : member_id;
    }

    public String getScreenshot_id() {
        return null == screenshot_id ? "" : screenshot_id;
    }

    public String getSerial_no() {
        return null == serial_no ? "" : serial_no;
    }

    public void setFile_hash(String file_hash) {
        this.file_hash = file_hash;
    }

    /**
     * is_success is kept as text, not a boolean, so callers must compare its string value
     * themselves; an unset value reads back as "".
     */
    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setScreenshot_id(String screenshot_id) {
        this.screenshot_id = screenshot_id;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }
}
