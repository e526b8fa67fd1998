/*
 * One entry in the discover list: a status code, title, icon, url and type. String getters map
 * null to "", and the two ints default to 0.
 */
package com.briretra.qzzj.bean.appinfo;

public class DiscoverNew {
    private int status;
    private String title;
    private String icon;
    private String url;
    private int type;

    public String getIcon() {
        return icon == null?"":icon;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title == null?"":title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url == null?"":url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset string shows as "null" here even though its getter
        // returns "".
        return "DiscoverNew{" +
                "status=" + status +
                ", title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                '}';
    }
}
