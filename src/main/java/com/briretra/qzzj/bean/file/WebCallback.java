/*
 * Holds five text values, with getters that give an empty string for any field left null and
 * setters that store whatever they are given.
 */
package com.briretra.qzzj.bean.file;

public class WebCallback {

    private String file_hash;
    private String file_id;
    private String is_success;
    private String member_id;
    private String serial_no;

    public String getFile_hash() {
        return file_hash ==null ? "" : file_hash;
    }

    public String getFile_id() {
        return file_id ==null ? "" : file_id;
    }

    /**
     * The flag is returned as text, not a boolean, so an unset value comes back as an empty
     * string, and callers comparing it must decide how that case counts.
     */
    public String getIs_success() {
        return is_success ==null ? "" : is_success;
    }

    public String getMember_id() {
        return member_id ==null ? "" : member_id;
    }

    public String getSerial_no() {
        return serial_no ==null ? "" : serial_no;
    }

    public void setFile_hash(String file_hash) {
        this.file_hash = file_hash;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setIs_success(String is_success) {
        this.is_success = is_success;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }
}
