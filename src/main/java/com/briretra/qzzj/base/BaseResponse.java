package com.briretra.qzzj.base;

import com.google.gson.Gson;

/**
 * The server's envelope: result says whether the call succeeded, msg says why not, data carries
 * the answer; a few endpoints put it in aData or info instead, so those share data's type.
 */
public class BaseResponse<T> {
    private boolean result;
    private String msg;
    private String code;
    private T data;
    private T aData;
    private T info;
    private String promoteUrl;
    private String deadline;
    private String status;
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

    public T getAData() {
        return aData;
    }

    public T getAdata() {
        return aData;
    }

    public T getInfo() {
        return info;
    }

    public String getPromoteUrl() {
        return promoteUrl;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getStatus() {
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
