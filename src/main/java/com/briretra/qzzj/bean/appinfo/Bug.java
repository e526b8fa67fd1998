/*
 * Holds two string settings, exchange and service. Their getters return "" in place of null.
 */
package com.briretra.qzzj.bean.appinfo;

public class Bug {
    private String exchange;
    private String service;

    public String getExchange() {
        return exchange == null?"":exchange;
    }

    public String getService() {
        return service == null?"":service;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setService(String service) {
        this.service = service;
    }
}
