/*
 * Wraps one currency string, and getCurrency returns "" when it is null.
 */
package com.briretra.qzzj.bean.pay;

public class Currency {
    private String currency;

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
