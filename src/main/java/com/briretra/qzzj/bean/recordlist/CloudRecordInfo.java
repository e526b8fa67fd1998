/*
 * Holds one record entry as eighteen string fields, each with a plain getter and setter and no
 * logic linking any field to another. Setters keep whatever they receive, null included, and every
 * getter converts null to "", so callers never see null but also cannot tell an unset field from
 * an empty one. Times, durations and sizes all stay as raw text, so formatting, parsing and
 * comparison belong to the caller.
 */
package com.briretra.qzzj.bean.recordlist;

public class CloudRecordInfo {
    private String audioUrl;
    private String byeType;
    private String callId;
    private String called;
    private String caller;
    private String dateCreated;
    private String duration;
    private String endTime;
    private String fsize;
    private String id;
    private String member_id;
    private String qn_key;
    private String recordUrl;
    private String startTimeA;
    private String startTimeB;
    private String subid;
    private String telX;
    private String userFlag;

    /**
     * audioUrl and recordUrl are stored and returned independently; neither falls back to the
     * other when empty, so a caller wanting either must check both for "".
     */
    public String getAudioUrl() {
        return null == audioUrl ? "" : audioUrl;
    }

    public String getByeType() {
        return null == byeType ? "" : byeType;
    }

    /**
     * callId is a separate value from id; the two are never compared or copied between each other
     * here.
     */
    public String getCallId() {
        return null == callId ? "" : callId;
    }

    public String getCalled() {
        return null == called ? "" : called;
    }

    public String getCaller() {
        return null == caller ? "" : caller;
    }

    public String getDateCreated() {
        return null == dateCreated ? "" : dateCreated;
    }

    /**
     * duration is text; an unset duration reads as "" rather than zero, so parsing it as a number
     * needs an empty check first.
     */
    public String getDuration() {
        return null == duration ? "" : duration;
    }

    public String getEndTime() {
        return null == endTime ? "" : endTime;
    }

    /**
     * fsize is likewise text, with no unit conversion.
     */
    public String getFsize() {
        return null == fsize ? "" : fsize;
    }

    public String getId() {
        return null == id ? "" : id;
    }

    public String getMember_id() {
        return null == member_id ? "" : member_id;
    }

    public String getQn_key() {
        return null == qn_key ? "" : qn_key;
    }

    public String getRecordUrl() {
        return null == recordUrl ? "" : recordUrl;
    }

    /**
     * startTimeA, startTimeB, dateCreated and endTime are four unrelated strings with no ordering
     * or validation, so checks such as end after start belong to the caller.
     */
    public String getStartTimeA() {
        return null == startTimeA ? "" : startTimeA;
    }

    public String getStartTimeB() {
        return null == startTimeB ? "" : startTimeB;
    }

    public String getSubid() {
        return null == subid ? "" : subid;
    }

    public String getTelX() {
        return null == telX ? "" : telX;
    }

    /**
     * userFlag is returned as raw text; no flag values are interpreted here.
     */
    public String getUserFlag() {
        return null == userFlag ? "" : userFlag;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setByeType(String byeType) {
        this.byeType = byeType;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCalled(String called) {
        this.called = called;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFsize(String fsize) {
        this.fsize = fsize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public void setQn_key(String qn_key) {
        this.qn_key = qn_key;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public void setStartTimeA(String startTimeA) {
        this.startTimeA = startTimeA;
    }

    public void setStartTimeB(String startTimeB) {
        this.startTimeB = startTimeB;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public void setTelX(String telX) {
        this.telX = telX;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }
}
