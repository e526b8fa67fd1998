/*
 * Holds six text values. Each getter maps a null field to an empty string, and each setter stores
 * its argument unchanged, null included.
 */
package com.briretra.qzzj.bean.law;

public class LawFirmInfo {

    private String contact_mobile;
    private String contact_name;
    private String is_pass;
    private String law_office;
    private String qq;
    private String wx;

    public String getContact_mobile() {
        return contact_mobile ==null ? "" : contact_mobile;
    }

    public String getContact_name() {
        return contact_name ==null ? "" : contact_name;
    }

    /**
     * is_pass is returned as text, so an unset value reads as an empty string rather than a
     * false-like value, and any meaning of its contents is decided by callers.
     */
    public String getIs_pass() {
        return is_pass ==null ? "" : is_pass;
    }

    public String getLaw_office() {
        return law_office ==null ? "" : law_office;
    }

    public String getQq() {
        return qq ==null ? "" : qq;
    }

    public String getWx() {
        return wx ==null ? "" : wx;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setLaw_office(String law_office) {
        this.law_office = law_office;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWx(String wx) {
        this.wx = wx;
    }
}
