/*
 * Serializable pair of an id and a checkout path, set in the constructor or by setters. Both
 * getters return an empty string instead of null.
 */
package com.briretra.qzzj.bean;

import java.io.Serializable;

public class CheckoutBean implements Serializable {
    private String id;
    private String checkoutPath;

    public CheckoutBean(String id, String checkoutPath) {
        this.id = id;
        this.checkoutPath = checkoutPath;
    }

    public String getCheckoutPath() {
        return checkoutPath ==null ? "":checkoutPath;
    }

    public String getId() {
        return id == null ?"":id;
    }

    public void setCheckoutPath(String checkoutPath) {
        this.checkoutPath = checkoutPath;
    }

    public void setId(String id) {
        this.id = id;
    }
}
