package com.briretra.qzzj.bean;

/** The server's answer to a bind-phone code request or code check. */
public class BindPhoneBean {
    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
