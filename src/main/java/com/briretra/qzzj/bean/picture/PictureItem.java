/*
 * Holds the descriptive fields of one picture entry, all as strings, with a getter and a setter
 * per field. Setters store exactly what they are given, null included, and every getter maps null
 * to "", so a field cleared with null reads back as an empty string. No field is derived from
 * another: filePath, imgUrl and qn_key are independent values that callers must fill and choose
 * between themselves.
 */
package com.briretra.qzzj.bean.picture;

public class PictureItem {
    private String description;
    private String filePath;
    private String id;
    private String imgUrl;
    private String name;
    private String qn_key;
    private String size;
    private String state;
    private String time;
    private String upload_time;

    public String getDescription() {
        return null == description ? "" : description;
    }

    /**
     * Same null-to-empty rule as the other getters; the this. prefix changes nothing.
     */
    public String getFilePath() {
        return null == this.filePath ? "" : this.filePath;
    }

    public String getId() {
        return null == id ? "" : id;
    }

    public String getImgUrl() {
        return null == imgUrl ? "" : imgUrl;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    public String getQn_key() {
        return null == qn_key ? "" : qn_key;
    }

    /**
     * Size is stored as text, so any numeric parsing or unit handling is left to the caller, and
     * an unset size comes back as "" rather than 0.
     */
    public String getSize() {
        return null == size ? "" : size;
    }

    public String getState() {
        return null == state ? "" : state;
    }

    /**
     * time and upload_time are separate fields with no parsing or ordering between them; each
     * returns "" when unset.
     */
    public String getTime() {
        return null == time ? "" : time;
    }

    public String getUpload_time() {
        return null == upload_time ? "" : upload_time;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQn_key(String qn_key) {
        this.qn_key = qn_key;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }
}
