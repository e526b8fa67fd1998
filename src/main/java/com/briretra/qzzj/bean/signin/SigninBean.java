package com.briretra.qzzj.bean.signin;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a sign-in response: a result flag, a message, the day list and the count and coin strings.
 * Every string getter and the list getter return "" or a new empty ArrayList instead of null,
 * while result is a primitive that stays false until set.
 */
public class SigninBean {
    private String check_in;
    private String coin;
    private String msg;
    private boolean result;
    private List<DayInfo> sign_stack;
    private String total_days;
    private String today_num;

    public String getCheck_in() {
        return null == check_in ? "" : check_in;
    }

    public String getCoin() {
        return null == coin ? "" : coin;
    }

    public String getMsg() {
        return null == msg ? "" : msg;
    }

    /**
     * The fallback list is fresh on each call and not stored, so changes made to it while
     * sign_stack is null are dropped.
     */
    public List<DayInfo> getSign_stack() {
        return null == sign_stack ? new ArrayList<>() : sign_stack;
    }

    /**
     * today_num and total_days are text, so adding to or comparing them as counts needs parsing
     * first, and an unset value reads as "".
     */
    public String getToday_num() {
        return null == today_num ? "" : today_num;
    }

    public String getTotal_days() {
        return null == total_days ? "" : total_days;
    }

    /**
     * false when never set, which callers cannot tell apart from a real false result.
     */
    public boolean isResult() {
        return result;
    }

    public void setCheck_in(String check_in) {
        this.check_in = check_in;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(boolean result) {
        this.result = result;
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
