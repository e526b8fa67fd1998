/*
 * Wraps a record-list response as a boolean result flag, a message and a CloudData payload. result
 * is false until set, and only msg gets the null-to-empty treatment.
 */
package com.briretra.qzzj.bean.recordlist;

public class CRecordListBean {
    private CloudData data;
    private String msg;
    private boolean result;

    /**
     * Returns the stored reference as-is, so it can be null and must be checked before calling
     * getList on it.
     */
    public CloudData getData() {
        return this.data;
    }

    public String getMsg() {
        return null == msg ? "" : msg;
    }

    public boolean isResult() {
        return this.result;
    }

    public void setData(CloudData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
