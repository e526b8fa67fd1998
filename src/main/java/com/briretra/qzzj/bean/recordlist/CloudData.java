/*
 * Pairs a list of CloudRecordInfo entries with an integer page count for one page of results.
 */
package com.briretra.qzzj.bean.recordlist;

import java.util.ArrayList;
import java.util.List;

public class CloudData {
    private List<CloudRecordInfo> list;
    private int page_count;

    /**
     * Falls back to a new unstored ArrayList when no list is set, so additions to that list are
     * not kept.
     */
    public List<CloudRecordInfo> getList() {
        return null == list ? new ArrayList<>() : list;
    }

    /**
     * page_count is a primitive and reads 0 when never set.
     */
    public int getPage_count() {
        return page_count;
    }

    public void setList(List<CloudRecordInfo> list) {
        this.list = list;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }
}
