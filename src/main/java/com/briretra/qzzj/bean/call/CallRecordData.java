/*
 * One page of call records: a page count plus a list of CallRecordInfo.
 */
package com.briretra.qzzj.bean.call;

import java.util.ArrayList;
import java.util.List;

public class CallRecordData {

    /**
     * An int, so it reads 0 when never set.
     */
    private int page_count;
    private List<CallRecordInfo> list;

    public List<CallRecordInfo> getList() {
        // When list is null, each call returns a new empty ArrayList, so items added to that list
        // are not kept.
        return list ==null ? new ArrayList<>() : list;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setList(List<CallRecordInfo> list) {
        this.list = list;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }
}
