/*
 * Holds one banner record: an id, name, tag, two URLs, a type code and three int times. String
 * getters turn null into an empty string, so unset and empty values read the same. Ints default to
 * 0.
 */
package com.briretra.qzzj.bean;

public class BannerInfo {

    private int id;
    private String name;
    private String tag;
    private String url;
    private String gourl;
    private int update_time;
    private int type;
    private int start_time;
    private int end_time;

    /**
     * Accessors keep the underscored field names, for example getEnd_time for end_time.
     */
    public int getEnd_time() {
        return end_time;
    }

    /**
     * gourl and url are separate fields, each with its own null-safe getter.
     */
    public String getGourl() {
        return gourl == null? "":gourl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getStart_time() {
        return start_time;
    }

    public String getTag() {
        return tag == null ? "" :tag;
    }

    public int getType() {
        return type;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public void setGourl(String gourl) {
        this.gourl = gourl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
