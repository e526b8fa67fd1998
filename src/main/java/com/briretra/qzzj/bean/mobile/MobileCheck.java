/*
 * Holds one named check result: a boolean outcome plus pass and fail texts, all set by the
 * constructor. Each text getter returns "" for null, so callers need no null check.
 */
package com.briretra.qzzj.bean.mobile;

public class MobileCheck {
    private String name;
    private String pass;
    private String fail;
    private boolean isPass;


    public MobileCheck(String name, String pass, String fail, boolean isPass) {
        this.name = name;
        this.pass = pass;
        this.fail = fail;
        this.isPass = isPass;
    }

    public String getFail() {
        return fail == null ? "" : fail;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPass() {
        return pass == null ? "" : pass;
    }

    public boolean isPass() {
        return isPass;
    }

    public void setFail(String fail) {
        this.fail = fail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    /**
     * This boolean overload of setPass writes the outcome flag, not the pass text, so
     * setPass("ok") and setPass(true) change different fields.
     */
    public void setPass(boolean pass) {
        isPass = pass;
    }
}
