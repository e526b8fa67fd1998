/*
 * Holds contact settings: an icon, a number, a key, an online service value, a service_53kf value
 * and an adopt value. Most getters return "" for null. The service_53kf getter instead falls back
 * to a fixed URL.
 */
package com.briretra.qzzj.bean.appinfo;

public class Qq {
    private String icon;
    private String qq_number;
    private String qq_key;
    private String qq_online_service;
    private String service_53kf;
    private String adopt;

    public String getAdopt() {
        return adopt == null?"":adopt;
    }

    public String getIcon() {
        return icon == null?"":icon;
    }

    public String getQq_key() {
        return qq_key == null?"":qq_key;
    }

    public String getQq_number() {
        return qq_number == null?"":qq_number;
    }

    public String getQq_online_service() {
        return qq_online_service == null?"":qq_online_service;
    }

    public String getService_53kf() {
        // Unlike the other getters, a null here yields a built-in URL string rather than "". A
        // caller therefore cannot tell an unset value from that default.
        return service_53kf == null?"https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/4":service_53kf;
    }

    public void setAdopt(String adopt) {
        this.adopt = adopt;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setQq_key(String qq_key) {
        this.qq_key = qq_key;
    }

    public void setQq_number(String qq_number) {
        this.qq_number = qq_number;
    }

    public void setQq_online_service(String qq_online_service) {
        this.qq_online_service = qq_online_service;
    }

    public void setService_53kf(String service_53kf) {
        this.service_53kf = service_53kf;
    }

    @Override
    public String toString() {
        // adopt is not included in this output, and unset fields print as "null".
        return "Qq{" +
                "icon='" + icon + '\'' +
                ", qq_number='" + qq_number + '\'' +
                ", qq_key='" + qq_key + '\'' +
                ", qq_online_service='" + qq_online_service + '\'' +
                ", service_53kf='" + service_53kf + '\'' +
                '}';
    }
}
