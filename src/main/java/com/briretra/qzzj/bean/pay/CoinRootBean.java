/*
 * Groups a result flag, a title, an exchange rate and three lists: PrivilegeInfo entries,
 * OptionMemu options and PayRechargeWay methods. The list getters return a new empty ArrayList
 * when the field is null, so iteration needs no null check. toString prints the raw fields, so a
 * null list shows as null there even though its getter yields an empty list.
 */
package com.briretra.qzzj.bean.pay;

import com.briretra.qzzj.bean.keyaccount.PrivilegeInfo;

import java.util.ArrayList;
import java.util.List;

public class CoinRootBean {

    private boolean result;
    private String title;
    private List<PrivilegeInfo> privilegeInfo;
    private List<OptionMemu> optionMemu;
    /**
     * exchangeRate is an int and stays 0 until it is set, so a caller that divides by it must
     * handle that case.
     */
    private int exchangeRate;
    private List<PayRechargeWay> payRechargeWay;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PrivilegeInfo> getPrivilegeInfo() {
        return privilegeInfo == null ? new ArrayList<>() : privilegeInfo;
    }

    public void setPrivilegeInfo(List<PrivilegeInfo> privilegeInfo) {
        this.privilegeInfo = privilegeInfo;
    }

    /**
     * When optionMemu is null, each call returns a separate new list that is not stored, so adding
     * to it leaves this object unchanged; call setOptionMemu to keep items.
     */
    public List<OptionMemu> getOptionMemu() {
        return optionMemu == null ? new ArrayList<>() : optionMemu;
    }

    public void setOptionMemu(List<OptionMemu> optionMemu) {
        this.optionMemu = optionMemu;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public List<PayRechargeWay> getPayRechargeWay() {
        return payRechargeWay == null ? new ArrayList<>() : payRechargeWay;
    }

    public void setPayRechargeWay(List<PayRechargeWay> payRechargeWay) {
        this.payRechargeWay = payRechargeWay;
    }

    @Override
    public String toString() {
        return "CoinRootBean{" +
                "result=" + result +
                ", title='" + title + '\'' +
                ", privilegeInfo=" + privilegeInfo +
                ", optionMemu=" + optionMemu +
                ", exchangeRate=" + exchangeRate +
                ", payRechargeWay=" + payRechargeWay +
                '}';
    }
}
