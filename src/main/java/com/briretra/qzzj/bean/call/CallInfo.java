/*
 * Describes a call between telA and telB under an appId, with its remaining settings all kept as
 * strings. The constructor fills every field except userData, which stays null until setUserData
 * is called. Every getter maps null to an empty string.
 */
package com.briretra.qzzj.bean.call;

public class CallInfo {
    private String appId;
    private String telA;
    private String telB;
    private String needRecord;//是否需要录音
    private String areacode;
    private String userData;//透传
    /**
     * Stored as text with no parsing, so a value such as abc is accepted as readily as 60.
     */
    private String expiration;//最大通话时间

    /**
     * Declaring this six-argument constructor removes the implicit no-argument one. Code that
     * builds a CallInfo must supply all six values or pass null, which the getters later read back
     * as an empty string.
     */
    public CallInfo(String appId, String telA, String telB, String needRecord, String areacode, String expiration) {
        this.appId = appId;
        this.telA = telA;
        this.telB = telB;
        this.needRecord = needRecord;
        this.areacode = areacode;
        this.expiration = expiration;
    }

    public String getAppId() {
        return appId ==null?"":appId;
    }

    public String getAreacode() {
        return areacode ==null?"":areacode;
    }

    public String getExpiration() {
        return expiration ==null ? "" : expiration;
    }

    public String getNeedRecord() {
        return needRecord ==null ? "" : needRecord;
    }

    public String getTelA() {
        return telA ==null ?"":telA;
    }

    public String getTelB() {
        return telB ==null ? "" :telB;
    }

    public String getUserData() {
        return userData ==null ? "" : userData;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setNeedRecord(String needRecord) {
        this.needRecord = needRecord;
    }

    public void setTelA(String telA) {
        this.telA = telA;
    }

    public void setTelB(String telB) {
        this.telB = telB;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }
}
