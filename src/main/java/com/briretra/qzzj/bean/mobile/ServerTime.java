/*
 * Carries a security_code and timestamp pair as strings and has only the default constructor. Both
 * getters turn an unset or null field into "", so a missing value reads as empty.
 */
package com.briretra.qzzj.bean.mobile;

public class ServerTime {
    private String security_code;
    private String timestamp;

    public String getSecurity_code() {
        return security_code == null ? "" : security_code;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public void setSecurity_code(String security_code) {
        this.security_code = security_code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
