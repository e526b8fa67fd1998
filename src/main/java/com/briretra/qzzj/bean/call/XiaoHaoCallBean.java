/*
 * Holds the thirteen string fields of a call hang-up event and renders them as an XML req
 * document. Getters map null to an empty string. toXml instead reads the fields directly and
 * passes each through escapeXml, so &, <, >, double quotes and apostrophes in a value are written
 * as entities.
 */
package com.briretra.qzzj.bean.call;

public class XiaoHaoCallBean {
    private String appId;
    private String byeType;
    private String callId;
    private String called;
    private String caller;
    private String dateCreated;
    /**
     * Stored and emitted exactly as given; it is not computed from the start and end times.
     */
    private String duration;
    private String endTime;
    private String startTimeA;
    private String startTimeB;
    private String telX;
    private String userData;
    private String userFlag;

    public String getAppId() {
        return appId ==null?"": appId;
    }

    public String getByeType() {
        return byeType ==null ?"": byeType;
    }

    public String getCallId() {
        return callId ==null ?"":callId;
    }

    public String getCalled() {
        return called ==null ? "" : called;
    }

    public String getCaller() {
        return caller ==null ?"":caller;
    }

    public String getDateCreated() {
        return dateCreated ==null?"":dateCreated;
    }

    public String getDuration() {
        return duration ==null?"":duration;
    }

    public String getEndTime() {
        return endTime ==null ?"":endTime;
    }

    public String getStartTimeA() {
        return startTimeA ==null?"":startTimeA;
    }

    public String getStartTimeB() {
        return startTimeB ==null?"":startTimeB;
    }

    public String getTelX() {
        return telX ==null ?"":telX;
    }

    public String getUserData() {
        return userData ==null?"":userData;
    }

    /**
     * userFlag and byeType are plain strings and are written into the XML as escaped text.
     */
    public String getUserFlag() {
        return userFlag ==null ? "":userFlag;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public void setStartTimeA(String startTimeA) {
        this.startTimeA = startTimeA;
    }

    public void setStartTimeB(String startTimeB) {
        this.startTimeB = startTimeB;
    }

    public void setTelX(String telX) {
        this.telX = telX;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    // Builds the hang-up notification as XML
    public String toXml(){
        // Because the fields are read directly rather than through the getters, a null field
        // reaches escapeXml as null, and String.valueOf turns it into the text null. For example,
        // an unset telX yields <telX>null</telX>, not an empty element.
        StringBuilder sb = new StringBuilder();
        // The header, action and type lines are fixed, with type always 10. The thirteen field
        // elements then follow in an order that differs from the field declarations, so any change
        // to element order must be made in this chain.
        sb.append("<?xml version='1.0'?>\n")
                .append("<req>\n")
                .append("<action>Hangup</action>\n")
                .append("<type>10</type>\n")
                .append("<appId>"+escapeXml(appId)+"</appId>\n")
                .append("<caller>"+escapeXml(caller)+"</caller>\n")
                .append("<called>"+escapeXml(called)+"</called>\n")
                .append("<telX>"+escapeXml(telX)+"</telX>\n")
                .append("<startTimeA>"+escapeXml(startTimeA)+"</startTimeA>\n")
                .append("<startTimeB>"+escapeXml(startTimeB)+"</startTimeB>\n")
                .append("<endTime>"+escapeXml(endTime)+"</endTime>\n")
                .append("<duration>"+escapeXml(duration)+"</duration>\n")
                .append("<callId>"+escapeXml(callId)+"</callId>\n")
                .append("<userFlag>"+escapeXml(userFlag)+"</userFlag>\n")
                .append("<byeType>"+escapeXml(byeType)+"</byeType>\n")
                .append("<dateCreated>"+escapeXml(dateCreated)+"</dateCreated>\n")
                .append("<userData>"+escapeXml(userData)+"</userData>\n")
                .append("</req>");
        // Lines are joined with \n, and no newline follows the closing </req>.
        return sb.toString();
    }

    /**
     * & is replaced first so that the entities added by the later replacements are not escaped
     * again. For a<b&c, the first step gives a<b&amp;c and the second gives a&lt;b&amp;c. If &
     * were escaped last, &lt; would become &amp;lt;.
     */
    private static String escapeXml(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
