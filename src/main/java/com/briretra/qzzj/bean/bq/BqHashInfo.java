/*
 * Wraps a single BqHash under data and returns it as is, so it may be null.
 */
package com.briretra.qzzj.bean.bq;

public class BqHashInfo {
    private BqHash data;

    public BqHash getData() {
        return data;
    }

    public void setData(BqHash data) {
        this.data = data;
    }
}
