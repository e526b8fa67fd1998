/*
 * Carries an attestation number and a request id as strings. Both getters turn a null value into
 * an empty string, so callers cannot tell an unset value from an empty one.
 */
package com.briretra.qzzj.bean.bq;

public class BqInfo {

    private String attestation_no;

    private String request_id;

    public String getAttestation_no() {
        return attestation_no == null ? "" : attestation_no;
    }

    public String getRequest_id() {
        return request_id ==null ? "" : request_id;
    }

    public void setAttestation_no(String attestation_no) {
        this.attestation_no = attestation_no;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}
