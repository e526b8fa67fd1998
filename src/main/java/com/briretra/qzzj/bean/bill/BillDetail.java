/*
 * Holds one bill's detail record as nullable string fields plus one int, plan_key, each set and
 * read through its own setter and getter. Every string getter turns an unset or null field into an
 * empty string, so callers can use the result without a null check, while plan_key reads as 0
 * until it is set. The class is Serializable, and BillInfo stores an instance of it in its detail
 * field, so it is serialized along with that object.
 */
package com.briretra.qzzj.bean.bill;

import java.io.Serializable;

/**
 * The fields have no default values, so a fresh instance answers "" from every string getter and 0
 * from getPlan_key until the setters are called.
 */
public class BillDetail implements Serializable {


    /**
     * The fourteen fields from here through cert_type are the ones that toString prints.
     */
    private String pay_type;
    private String method;
    private String file_name;
    private String take_time;
    private String site;
    private String imei;
    private String file_hash;
    private String remarks;
    private String file_type_cn;
    private String bill_number;
    private String title;
    private String time_length;
    private String feature;
    private String cert_type;

    /**
     * These three strings, remark and plan_key are kept and returned like the rest, but toString
     * does not print them.
     */
    private String give_days, cost, coupon_num;
    /**
     * The field remark is separate from remarks above: each has its own getter and setter, and
     * setting one leaves the other unchanged.
     */
    private String remark;

    /**
     * Every string getter in this class uses the same rule: a null field comes back as "" and any
     * other value comes back unchanged, so an explicit setX(null) reads the same as never setting
     * it.
     */
    public String getPay_type() {
        return pay_type==null?"":pay_type;
    }

    public String getMethod() {
        return method==null?"":method;
    }

    public String getFile_name() {
        return file_name==null?"":file_name;
    }

    public String getTake_time() {
        return take_time==null?"":take_time;
    }

    public String getSite() {
        return site==null?"":site;
    }

    public String getImei() {
        return imei==null?"":imei;
    }

    public String getFile_hash() {
        return file_hash==null?"":file_hash;
    }

    public String getRemarks() {
        return remarks==null?"":remarks;
    }

    public String getFile_type_cn() {
        return file_type_cn==null?"":file_type_cn;
    }

    public String getBill_number() {
        return bill_number==null?"":bill_number;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public String getTime_length() {
        return time_length==null?"":time_length;
    }

    public String getFeature() {
        return feature==null?"":feature;
    }

    public String getCert_type() {
        return cert_type==null?"":cert_type;
    }

    public String getRemark() {
        return remark==null?"":remark;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setFile_hash(String file_hash) {
        this.file_hash = file_hash;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setFile_type_cn(String file_type_cn) {
        this.file_type_cn = file_type_cn;
    }

    public void setBill_number(String bill_number) {
        this.bill_number = bill_number;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTime_length(String time_length) {
        this.time_length = time_length;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setCert_type(String cert_type) {
        this.cert_type = cert_type;
    }

    /**
     * The output reads the raw fields, not the getters, so a null field prints as 'null' here even
     * though its getter returns "".
     */
    @Override
    public String toString() {
        return "BillDetail{" +
                "pay_type='" + pay_type + '\'' +
                ", method='" + method + '\'' +
                ", file_name='" + file_name + '\'' +
                ", take_time='" + take_time + '\'' +
                ", site='" + site + '\'' +
                ", imei='" + imei + '\'' +
                ", file_hash='" + file_hash + '\'' +
                ", remarks='" + remarks + '\'' +
                ", file_type_cn='" + file_type_cn + '\'' +
                ", bill_number='" + bill_number + '\'' +
                ", title='" + title + '\'' +
                ", time_length='" + time_length + '\'' +
                ", feature='" + feature + '\'' +
                ", cert_type='" + cert_type + '\'' +
                '}';
    }

    public String getGive_days() {
        return give_days==null?"":give_days;
    }

    public String getCost() {
        return cost==null?"":cost;
    }

    public String getCoupon_num() {
        return coupon_num==null?"":coupon_num;
    }

    /**
     * Unlike the string getters, this has no empty case: an unset plan_key is 0, which cannot be
     * told apart from a value that was set to 0.
     */
    public int getPlan_key() {
        return plan_key;
    }

    /**
     * Declared after its getter, but field order has no effect on how the class behaves.
     */
    private int plan_key;

    public void setGive_days(String give_days) {
        this.give_days = give_days;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCoupon_num(String coupon_num) {
        this.coupon_num = coupon_num;
    }

    public void setPlan_key(int plan_key) {
        this.plan_key = plan_key;
    }
}
