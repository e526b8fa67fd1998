/*
 * Holds twelve text values for one entry, the element type of the list that LawRoot carries. Each
 * getter returns an empty string for a null field and each setter stores its argument as given, so
 * no field reads back as null through a getter.
 */
package com.briretra.qzzj.bean.law;

public class LawInfo {

    private String author;
    /**
     * Values such as click_num and utime are kept as text. Nothing here parses them, so callers
     * converting them must handle the empty string returned when they are unset.
     */
    private String click_num;
    private String content;
    private String flag;
    private String go_url;
    private String id;
    private String is_url;
    private String keywords;
    private String type_id;
    private String utime;
    private String description;
    private String title;

    public String getAuthor() {
        return author ==null ? "" : author;
    }

    public String getClick_num() {
        return click_num ==null ? "" : click_num;
    }

    public String getContent() {
        return content ==null ? "" : content;
    }

    public String getFlag() {
        return flag ==null ? "" : flag;
    }

    public String getGo_url() {
        return go_url ==null ? "" : go_url;
    }

    public String getId() {
        return id ==null ? "" : id;
    }

    /**
     * is_url and go_url are independent fields: nothing in this class ties the flag to whether
     * go_url is filled, so each is read and set on its own.
     */
    public String getIs_url() {
        return is_url ==null ? "" : is_url;
    }

    public String getKeywords() {
        return keywords ==null ? "" : keywords;
    }

    public String getType_id() {
        return type_id ==null ? "" : type_id;
    }

    public String getUtime() {
        return utime ==null ? "" : utime;
    }

    public String getDescription() {
        return description ==null ? "" : description;
    }

    public String getTitle() {
        return title ==null ? "" : title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGo_url(String go_url) {
        this.go_url = go_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_url(String is_url) {
        this.is_url = is_url;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setUtime(String utime) {
        this.utime = utime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
