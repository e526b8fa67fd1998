/*
 * Holds five string fields, audio_id, file_hash, is_success, member_id and serial_no, each read
 * back with null turned into an empty string and each set as given.
 */
package com.briretra.qzzj.bean.token;

public class UploadData {

    private String audio_id;
    private String file_hash;
    /**
     * is_success is a String, not a boolean, so its getter returns text, and an unset value reads
     * as an empty string rather than false.
     */
    private String is_success;
    private String member_id;
    private String serial_no;

    public String getAudio_id() {
        return audio_id == null ? "" : audio_id;
    }

    public String getFile_hash() {
        return file_hash == null ? "" : file_hash;
    }


    public String getIs_success() {
        return is_success == null ? "" : is_success;
    }

    public String getMember_id() {
        return member_id == null ? "" : member_id;
    }

    public String getSerial_no() {
        return serial_no == null ? "" : serial_no;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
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

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    @Override
    public String toString() {
        // Lists only audio_id, is_success and member_id, and reads the raw fields, so unset values
        // print as null.
        return "UploadData{" +
                "audio_id='" + audio_id + '\'' +
                ", is_success='" + is_success + '\'' +
                ", member_id='" + member_id + '\'' +
                '}';
    }
}
