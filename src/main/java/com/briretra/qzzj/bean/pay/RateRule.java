/*
 * Holds an int exchangeRate and two lists, PrivilegeInfo entries and RateMenu options. Both list
 * getters return a fresh empty ArrayList when the field is null, and that list is not stored.
 * Items added to it are therefore lost unless the list is passed to the matching setter.
 */
package com.briretra.qzzj.bean.pay;

import com.briretra.qzzj.bean.keyaccount.PrivilegeInfo;

import java.util.ArrayList;
import java.util.List;

public class RateRule {

    private int exchangeRate;
    private List<PrivilegeInfo> privilegeInfo;
    private List<RateMenu> optionMenu;

    public int getExchangeRate() {
        return exchangeRate;
    }

    public List<RateMenu> getOptionMenu() {
        return optionMenu == null ? new ArrayList<>() : optionMenu;
    }

    public List<PrivilegeInfo> getPrivilegeInfo() {
        return privilegeInfo == null ? new ArrayList<>() : privilegeInfo;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setOptionMenu(List<RateMenu> optionMenu) {
        this.optionMenu = optionMenu;
    }

    public void setPrivilegeInfo(List<PrivilegeInfo> privilegeInfo) {
        this.privilegeInfo = privilegeInfo;
    }

}
