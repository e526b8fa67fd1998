package com.briretra.qzzj.base;

import com.google.gson.Gson;

/**
 * The server's envelope: result says whether the call succeeded, msg says why not, data (and
 * aData for a second payload) carries the answer.
 */
public class BaseResponse<T> {
    private boolean result;
    private String msg;
    private String code;
    private T data;
    private Object aData;
    private String info;
    private String promoteUrl;
    private String deadline;
    private int status;
    private String title;
    private String line;
    private String call_back_number;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Object getAData() {
        return aData;
    }

    public Object getAdata() {
        return aData;
    }

    public String getInfo() {
        return info;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public String getDeadline() {
        return deadline;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getLine() {
        return line;
    }

    public String getCall_back_number() {
        return call_back_number;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
