/*
 * Pairs a page count kept as text with a list of LawInfo entries.
 */
package com.briretra.qzzj.bean.law;

import java.util.ArrayList;
import java.util.List;

public class LawRoot {

    private String page_count;
    private List<LawInfo> list;

    /**
     * When the field is unset, returns a new empty list on each call that is never stored, so
     * additions to it are lost.
     */
    public List<LawInfo> getList() {
        return list == null ? new ArrayList<LawInfo>() :list;
    }

    public String getPage_count() {
        return page_count ==null ? "" : page_count;
    }

    public void setList(List<LawInfo> list) {
        this.list = list;
    }

    public void setPage_count(String page_count) {
        this.page_count = page_count;
    }
}
