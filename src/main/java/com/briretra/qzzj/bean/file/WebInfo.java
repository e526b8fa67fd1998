package com.briretra.qzzj.bean.file;

import java.io.Serializable;

/**
 * Serializable holder for one numeric id and seven text fields. The text getters replace null with
 * an empty string, while the setters store values unchanged.
 */
public class WebInfo implements Serializable{

    private String factor;
    /**
     * A primitive int, so an instance whose id was never set reports 0 rather than an empty string
     * like the text fields.
     */
    private int id;
    private String official_account;
    private String series;
    private String service_id;
    private String url;
    private String title;
    private String wx_id;

    public String getFactor() {
        return factor ==null ? "" : factor;
    }

    public int getId() {
        return id;
    }

    public String getOfficial_account() {
        return official_account ==null ? "" : official_account;
    }

    public String getSeries() {
        return series ==null ? "" : series;
    }

    public String getService_id() {
        return service_id ==null ? "" : service_id;
    }

    public String getTitle() {
        return title ==null ? "" : title;
    }

    public String getUrl() {
        return url ==null ? "" : url;
    }

    public String getWx_id() {
        return wx_id ==null ? "" : wx_id;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOfficial_account(String official_account) {
        this.official_account = official_account;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWx_id(String wx_id) {
        this.wx_id = wx_id;
    }

    /**
     * Builds its text from the raw fields in an order that differs from the declarations, with id
     * first and factor last. Unset text fields print as null, not as the empty string the getters
     * give, so a fresh instance's output starts WebInfo{id=0, official_account='null'.
     */
    @Override
    public String toString() {
        return "WebInfo{" +
                "id=" + id +
                ", official_account='" + official_account + '\'' +
                ", wx_id='" + wx_id + '\'' +
                ", service_id='" + service_id + '\'' +
                ", series='" + series + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", factor='" + factor + '\'' +
                '}';
    }
}
