/*
 * Response envelope holding a numeric code, a message, a result flag and a DiscoverData payload.
 */
package com.briretra.qzzj.bean.appinfo;

public class JsonRootBean {
    private int code;
    private String msg;
    private DiscoverData data;
    private boolean result;

    public int getCode() {
        return code;
    }

    public DiscoverData getData() {
        // Returned as is, so it is null when unset. msg, by contrast, maps null to "".
        return data;
    }

    public String getMsg() {
        return msg == null?"":msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DiscoverData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
