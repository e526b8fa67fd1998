/*
 * Holds five string fields of a bind result: creation date, represent, status code, subid and
 * telX. Each getter returns an empty string in place of null, while setters store whatever they
 * receive.
 */
package com.briretra.qzzj.bean.call;

public class BindResult {
    private String dateCreated;

    private String represent;

    private String statusCode;

    private String subid;

    private String telX;

    public String getDateCreated() {
        return dateCreated ==null ? "" : dateCreated;
    }

    public String getRepresent() {
        return represent ==null ? "" : represent;
    }

    /**
     * statusCode is text, so checks against it must use equals, and an unset code reads as an
     * empty string.
     */
    public String getStatusCode() {
        return statusCode ==null ? "" : statusCode;
    }

    public String getSubid() {
        return subid ==null ? "":subid;
    }

    public String getTelX() {
        return telX ==null ? "" : telX;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setRepresent(String represent) {
        this.represent = represent;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public void setTelX(String telX) {
        this.telX = telX;
    }
}
