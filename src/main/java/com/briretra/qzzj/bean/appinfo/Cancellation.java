/*
 * Holds two string flags that both start as "1". The getters return the raw fields, so passing
 * null to a setter makes its getter return null.
 */
package com.briretra.qzzj.bean.appinfo;

public class Cancellation {
    private String security_center = "1";
    private String delete_account = "1";

    public String getDelete_account() {
        return delete_account;
    }

    public String getSecurity_center() {
        return security_center;
    }

    public void setDelete_account(String delete_account) {
        this.delete_account = delete_account;
    }

    public void setSecurity_center(String security_center) {
        this.security_center = security_center;
    }
}
