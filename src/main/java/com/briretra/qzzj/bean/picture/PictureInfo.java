/*
 * Holds one page of PictureItem entries plus a page count kept as text; neither getter ever
 * returns null.
 */
package com.briretra.qzzj.bean.picture;

import java.util.ArrayList;
import java.util.List;

public class PictureInfo {
    private List<PictureItem> list;
    private String page_count;

    /**
     * The empty fallback list is created on each call and never stored, so anything added to it
     * while list is null is lost.
     */
    public List<PictureItem> getList() {
        return null == list ? new ArrayList<>() : list;
    }

    public String getPage_count() {
        return null == page_count ? "" : page_count;
    }

    public void setList(List<PictureItem> list) {
        this.list = list;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }
}
