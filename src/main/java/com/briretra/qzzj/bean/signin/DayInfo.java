/*
 * Holds one day entry of a sign-in list as three strings, coin, day and status, each mapped from
 * null to "" by its getter. coin is text here, unlike the int currency_num in RewardCoin.
 */
package com.briretra.qzzj.bean.signin;

public class DayInfo {
    private String coin;
    private String day;
    private String status;

    public String getCoin() {
        return null == coin ? "" : coin;
    }

    public String getDay() {
        return null == day ? "" : day;
    }

    public String getStatus() {
        return null == status ? "" : status;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
