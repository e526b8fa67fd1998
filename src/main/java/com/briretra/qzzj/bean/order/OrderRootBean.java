/*
 * Wraps an order reply made of a result flag, a message, an OrderInfo, an OrderData and a Bug
 * object. Only getMsg substitutes "" for null. getBug, getData and getOrder return the field as
 * set, so callers must check each of them for null.
 */
package com.briretra.qzzj.bean.order;

import com.briretra.qzzj.bean.appinfo.Bug;

public class OrderRootBean {

    private boolean result;
    private OrderInfo order;
    private String msg;
    private OrderData data;
    private Bug bug;

    public Bug getBug() {
        return bug;
    }

    public OrderData getData() {
        return data;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public OrderInfo getOrder() {
        return order;
    }

    public boolean isResult() {
        return result;
    }

    public void setBug(Bug bug) {
        this.bug = bug;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

}
