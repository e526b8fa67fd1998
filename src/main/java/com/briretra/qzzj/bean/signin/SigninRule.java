package com.briretra.qzzj.bean.signin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds sign-in rule text: a title, a subtitle and a list of rule lines. Getters return "" or a
 * new empty ArrayList in place of null.
 */
public class SigninRule {

    private List<String> rule;
    private String sub_title;
    private String title;

    public List<String> getRule() {
        return rule == null ? new ArrayList<>() : rule;
    }

    public String getSub_title() {
        return null == sub_title ? "" : sub_title;
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    public void setRule(List<String> rule) {
        this.rule = rule;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the fields directly, not through the getters, so nulls print as null; with title null,
     * sub_title "" and rule null it gives SigninRule{title='null', sub_title='', rule=null}.
     */
    @Override
    public String toString() {
        return "SigninRule{" +
                "title='" + title + '\'' +
                ", sub_title='" + sub_title + '\'' +
                ", rule=" + rule +
                '}';
    }
}
