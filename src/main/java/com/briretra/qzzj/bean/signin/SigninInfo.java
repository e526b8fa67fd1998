package com.briretra.qzzj.bean.signin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the sign-in state shown for one user: the day list, counters, reward text and a local
 * boolean sign flag. String getters map null to "" and the list getter returns a new unstored
 * ArrayList when none is set. isSign is the only field not plainly mirrored by a string field
 * here, and it starts as false.
 */
public class SigninInfo {
    private String check_in;
    private String coin;
    private String is_picked;
    /**
     * The explicit false matches the default for a boolean field, so a new object always reads as
     * not signed until setSign is called.
     */
    private boolean isSign = false;
    private String mark;
    private String name;
    private String reward;
    private List<DayInfo> sign_stack;
    private String today_num;
    private String total_days;

    public String getCheck_in() {
        return null == check_in ? "" : check_in;
    }

    public String getCoin() {
        return null == coin ? "" : coin;
    }

    /**
     * is_picked is text, not a boolean, so callers compare its string value; it is "" when unset.
     */
    public String getIs_picked() {
        return null == is_picked ? "" : is_picked;
    }

    public String getMark() {
        return null == mark ? "" : mark;
    }

    public String getName() {
        return null == name ? "" : name;
    }

    /**
     * reward is a single string with no link to coin or to the DayInfo coin values.
     */
    public String getReward() {
        return null == reward ? "" : reward;
    }

    public List<DayInfo> getSign_stack() {
        return null == sign_stack ? new ArrayList<>() : sign_stack;
    }

    public String getToday_num() {
        return null == today_num ? "" : today_num;
    }

    public String getTotal_days() {
        return null == total_days ? "" : total_days;
    }

    /**
     * The getter is named isSign and the setter setSign, so accessors that follow bean naming see
     * a property called sign.
     */
    public boolean isSign() {
        return isSign;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setIs_picked(String is_picked) {
        this.is_picked = is_picked;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public void setSign_stack(List<DayInfo> sign_stack) {
        this.sign_stack = sign_stack;
    }

    public void setToday_num(String today_num) {
        this.today_num = today_num;
    }

    public void setTotal_days(String total_days) {
        this.total_days = total_days;
    }
}
