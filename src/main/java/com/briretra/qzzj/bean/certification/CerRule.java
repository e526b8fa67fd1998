/*
 * Gathers option menus, payment ways, an address, a sample URL and tip entries into one object.
 * The list getters return a new empty list and getSampleUrl an empty string when unset, but
 * getAddress returns null as is, so callers must check it.
 */
package com.briretra.qzzj.bean.certification;

import com.briretra.qzzj.bean.pay.CerTips;
import com.briretra.qzzj.bean.pay.PayRechargeWay;

import java.util.ArrayList;
import java.util.List;

public class CerRule {
    private List<OptionMenu> optionMenu ;
    private List<PayRechargeWay> payWay ;
    private Address address ;
    private String sampleUrl ; // 证书范例示例
    private List<CerTips> tips ; // 提示信息

    /**
     * No fallback here, unlike the other getters: null until setAddress is called.
     */
    public Address getAddress() {
        return address;
    }

    public List<OptionMenu> getOptionMenu() {
        // The empty list for an unset field is new on every call, so additions to it are not kept;
        // getPayWay and getTips behave the same way.
        if (optionMenu == null)return new ArrayList<>() ;
        return optionMenu;
    }

    public List<PayRechargeWay> getPayWay() {
        if (payWay == null)return new ArrayList<>() ;
        return payWay;
    }

    public String getSampleUrl() {
        if (sampleUrl == null)return "" ;
        return sampleUrl;
    }

    public List<CerTips> getTips() {
        if (tips == null)return new ArrayList<>() ;
        return tips;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public void setOptionMenu(List<OptionMenu> optionMenu) {
        this.optionMenu = optionMenu;
    }

    public void setPayWay(List<PayRechargeWay> payWay) {
        this.payWay = payWay;
    }

    public void setSampleUrl(String sampleUrl) {
        this.sampleUrl = sampleUrl;
    }

    public void setTips(List<CerTips> tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {
        // Leaves out sampleUrl and tips.
        return "CerRule{" +
                "optionMenu=" + optionMenu +
                ", payWay=" + payWay +
                ", address=" + address +
                '}';
    }
}
