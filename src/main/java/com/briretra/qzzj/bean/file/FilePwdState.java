/*
 * Holds five text values for one member. Each getter turns an unset (null) field into an empty
 * string, and each setter stores its argument unchanged, null included. Nothing checks or links
 * the fields, so any subset may be set in any order.
 */
package com.briretra.qzzj.bean.file;

public class FilePwdState {

    private String member_id;
    private String numbercode_state;
    private String numbercode_key;
    private String picturecode_state;
    private String picturecode_key;

    public String getMember_id() {
        return member_id == null ? "" : member_id;
    }

    public String getNumbercode_key() {
        return numbercode_key == null ? ""  : numbercode_key;
    }

    public String getNumbercode_state() {
        return numbercode_state == null ? ""  : numbercode_state;
    }

    public String getPicturecode_key() {
        return picturecode_key == null ? ""  : picturecode_key;
    }

    public String getPicturecode_state() {
        return picturecode_state == null ? ""  : picturecode_state;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setNumbercode_key(String numbercode_key) {
        this.numbercode_key = numbercode_key;
    }

    public void setNumbercode_state(String numbercode_state) {
        this.numbercode_state = numbercode_state;
    }

    public void setPicturecode_key(String picturecode_key) {
        this.picturecode_key = picturecode_key;
    }

    public void setPicturecode_state(String picturecode_state) {
        this.picturecode_state = picturecode_state;
    }

    /**
     * Unlike the getters, builds the text from the raw fields, so an unset field prints as null:
     * with only member_id set to "7", the result reads member_id='7', numbercode_state='null', and
     * so on for the rest.
     */
    @Override
    public String toString() {
        return "FilePwdState{" +
                "member_id='" + member_id + '\'' +
                ", numbercode_state='" + numbercode_state + '\'' +
                ", numbercode_key='" + numbercode_key + '\'' +
                ", picturecode_state='" + picturecode_state + '\'' +
                ", picturecode_key='" + picturecode_key + '\'' +
                '}';
    }

}
