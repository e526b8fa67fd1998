package com.qiniu.android.http;

/**
 * Stand-in for the Qiniu upload SDK's ResponseInfo: the outcome of one upload, OK when the
 * server answered 200 without an error.
 */
public final class ResponseInfo {
    public static final int Cancelled = -2;
    public static final int NetworkError = -1;

    public final int statusCode;
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{statusCode:" + statusCode + ", error:" + error + "}";
    }
}
