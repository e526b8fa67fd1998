/*
 * Holds five display strings: a title and two title/content pairs, proccetitle with proccecontent
 * and ruletitle with rulecontent. Every getter returns "" for a null field, so callers can use any
 * of them without a null check, and an unset pair simply reads as empty. The fields change only
 * through the setters.
 */
package com.briretra.qzzj.bean.pay;

public class CerTips {
    private String proccecontent;
    private String proccetitle;
    private String rulecontent;
    private String ruletitle;
    private String title;

    public String getProccecontent() {
        return proccecontent == null ? "" : proccecontent;
    }

    public String getProccetitle() {
        return proccetitle == null ? "" : proccetitle;
    }

    public String getRulecontent() {
        return rulecontent == null ? "" : rulecontent;
    }

    public String getRuletitle() {
        return ruletitle == null ? "" : ruletitle;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setProccecontent(String proccecontent) {
        this.proccecontent = proccecontent;
    }

    public void setProccetitle(String proccetitle) {
        this.proccetitle = proccetitle;
    }

    public void setRulecontent(String rulecontent) {
        this.rulecontent = rulecontent;
    }

    public void setRuletitle(String ruletitle) {
        this.ruletitle = ruletitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
