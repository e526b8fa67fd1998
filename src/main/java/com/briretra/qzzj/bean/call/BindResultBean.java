/*
 * Wraps a BindResult under resp. toString prints null when resp is unset; otherwise it prints
 * Object's default class-and-hash form, since BindResult has no toString of its own.
 */
package com.briretra.qzzj.bean.call;

public class BindResultBean {

    private BindResult resp;

    public BindResult getResp() {
        return resp;
    }

    public void setResp(BindResult resp) {
        this.resp = resp;
    }

    @Override
    public String toString() {
        return "BindResultBean{" +
                "resp=" + resp +
                '}';
    }
}
