/*
 * Holds a certificate id plus a carrier and tracking number for it. The carrier and tracking
 * number getters return an empty string when unset, but getCertificate_id returns null, so only
 * that one needs a null check.
 */
package com.briretra.qzzj.bean.certification;

public class LogisticsInfo {
    private String certificate_id ;
    private String logistics ;  // 物流公司
    private String tracking_number ; // 运单号

    public String getCertificate_id() {
        return certificate_id;
    }

    public String getLogistics() {
        return logistics == null ? "" : logistics;
    }

    public String getTracking_number() {
        return tracking_number == null ? "" : tracking_number;
    }

    public void setCertificate_id(String certificate_id) {
        this.certificate_id = certificate_id;
    }

    public void setLogistics(String logistics) {
        this.logistics = logistics;
    }

    public void setTracking_number(String tracking_number) {
        this.tracking_number = tracking_number;
    }
}
