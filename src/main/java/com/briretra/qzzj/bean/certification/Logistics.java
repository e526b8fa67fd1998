/*
 * Pairs feature, icon and a price kept as a string with a LogisticsInfo detail object. No getter
 * here supplies a default, so each returns null until its setter runs, getInfo included.
 */
package com.briretra.qzzj.bean.certification;

public class Logistics {

    private String feature ;
    private String icon  ;
    private LogisticsInfo info ;
    private String price ;

    public String getFeature() {
        return feature;
    }

    public String getIcon() {
        return icon;
    }

    public LogisticsInfo getInfo() {
        return info;
    }

    public String getPrice() {
        return price;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInfo(LogisticsInfo info) {
        this.info = info;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
