/*
 * Pairs a page count string with a list of video items; the count getter falls back to an empty
 * string, while the list getter returns null when unset.
 */
package com.briretra.qzzj.bean.video;

import java.util.List;

public class VideoInfo {

    private String page_count;
    private List<VideoItem> list;

    public List<VideoItem> getList() {
        return list;
    }

    public String getPage_count() {
        return page_count==null?"":page_count;
    }

    public void setList(List<VideoItem> list) {
        this.list = list;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }
}
