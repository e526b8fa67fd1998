/*
 * Wraps a CallInfo under callback; the getter returns it as is, possibly null.
 */
package com.briretra.qzzj.bean.call;

public class CallRootBean {
    private CallInfo callback;

    public CallInfo getCallback() {
        return callback;
    }

    public void setCallback(CallInfo callback) {
        this.callback = callback;
    }
}
