/*
 * Holds a title and a list of text lines, giving an empty string or an empty list when either was
 * never set.
 */
package com.briretra.qzzj.bean.integral;

import java.util.ArrayList;
import java.util.List;

public class InviteInfo {

    private String title;
    private List<String> content;

    /**
     * A null field yields a fresh empty list on each call, and that list is never stored, so items
     * added to it are lost. A list that was set is returned itself, so changes made through it
     * persist.
     */
    public List<String> getContent() {
        return content == null ? new ArrayList<String>() :content;
    }

    public String getTitle() {
        return title ==null ? "" : title;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "InviteInfo{" +
                "title='" + title + '\'' +
                ", content=" + content +
                '}';
    }
}
