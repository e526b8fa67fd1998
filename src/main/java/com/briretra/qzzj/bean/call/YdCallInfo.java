/*
 * A response holding a string code, a code description and an untyped data payload; the two string
 * getters map null to an empty string.
 */
package com.briretra.qzzj.bean.call;

public class YdCallInfo {
    private String code;
    private String codeInfo;
    /**
     * An Object returned with no null default, so callers must check for null and cast to the type
     * they expect.
     */
    private Object data;

    public String getCode() {
        return code ==null ? "" :code;
    }

    public String getCodeInfo() {
        return codeInfo ==null ? "" : codeInfo;
    }

    public Object getData() {
        return data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeInfo(String codeInfo) {
        this.codeInfo = codeInfo;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
