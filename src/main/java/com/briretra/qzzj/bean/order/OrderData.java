/*
 * Gathers the string fields of an order reply into one object, filled through setters or by Gson,
 * whose SerializedName annotation is in use. These fields are payment identifiers, a nonce, a
 * timestamp, package and sign values, and order, payee and product details. Every getter except
 * getAlipay maps null to "", so an absent field reads as an empty string. toString dumps the raw
 * fields instead, so there a missing value shows as the word null.
 */
package com.briretra.qzzj.bean.order;

import com.google.gson.annotations.SerializedName;

public class OrderData {
    /**
     * alipay stays raw: getAlipay returns it as stored, so unlike the other getters it can return
     * null.
     */
    private String alipay;
    /**
     * appId and app_id are separate fields with separate accessors, and writing one never changes
     * the other.
     */
    private String appId;
    private String bargainorId;
    private String tokenId;
    private String nonce;
    private String timestamp;
    private String pubAcc;
    // "package" is a Java keyword, so the JSON key is mapped explicitly
    @SerializedName("package")
    private String pack;
    private String sign;
    private String order_no;
    private String trx_no;
    private String payee_name;
    private String original_id;
    private String app_id;
    private String product_name;
    private String product_type;
    /**
     * order_amout keeps this spelling in the field and accessor names; renaming it changes the
     * getter and setter callers use and, under Gson's default field naming, the key it is read
     * from.
     */
    private String order_amout;

    public String getAlipay() {
        return alipay;
    }

    public String getAppId() {
        return appId == null ? "" : appId;
    }

    public String getApp_id() {
        return app_id == null ? "" : app_id;
    }

    public String getBargainorId() {
        return bargainorId == null ? "" : bargainorId;
    }

    public String getNonce() {
        return nonce == null ? "" : nonce;
    }

    public String getOrder_amout() {
        return order_amout == null ? "" : order_amout;
    }

    public String getOrder_no() {
        return order_no == null ? "" : order_no;
    }

    public String getOriginal_id() {
        return original_id == null ? "" : original_id;
    }

    /**
     * getPack reads the value mapped from the "package" key, but the Java-side name is pack in
     * both accessors.
     */
    public String getPack() {
        return pack == null ? "" : pack;
    }

    public String getPayee_name() {
        return payee_name == null ? "" : payee_name;
    }

    public String getProduct_name() {
        return product_name == null ? "" : product_name;
    }

    public String getProduct_type() {
        return product_type == null ? "" : product_type;
    }

    public String getPubAcc() {
        return pubAcc == null ? "" : pubAcc;
    }

    public String getSign() {
        return sign == null ? "" : sign;
    }

    public String getTimestamp() {
        return timestamp == null ? "" : timestamp;
    }

    public String getTokenId() {
        return tokenId == null ? "" : tokenId;
    }

    public String getTrx_no() {
        return trx_no == null ? "" : trx_no;
    }

    /**
     * Passing null here makes getAlipay return null, while passing null to any other setter makes
     * its getter return "".
     */
    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setBargainorId(String bargainorId) {
        this.bargainorId = bargainorId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setOrder_amout(String order_amout) {
        this.order_amout = order_amout;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setOriginal_id(String original_id) {
        this.original_id = original_id;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public void setPayee_name(String payee_name) {
        this.payee_name = payee_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public void setPubAcc(String pubAcc) {
        this.pubAcc = pubAcc;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setTrx_no(String trx_no) {
        this.trx_no = trx_no;
    }

    /**
     * Concatenates the raw fields, not the getters, so an unset value prints as null rather than
     * empty; for example, with only nonce set to "n1" the output has nonce='n1' and alipay='null'.
     */
    @Override
    public String toString() {
        return "OrderData{" +
                "alipay='" + alipay + '\'' +
                ", appId='" + appId + '\'' +
                ", bargainorId='" + bargainorId + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", nonce='" + nonce + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", pubAcc='" + pubAcc + '\'' +
                ", pack='" + pack + '\'' +
                ", sign='" + sign + '\'' +
                ", order_no='" + order_no + '\'' +
                ", trx_no='" + trx_no + '\'' +
                ", payee_name='" + payee_name + '\'' +
                ", original_id='" + original_id + '\'' +
                ", app_id='" + app_id + '\'' +
                ", product_name='" + product_name + '\'' +
                ", order_amout='" + order_amout + '\'' +
                '}';
    }
}
