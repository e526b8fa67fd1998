/*
 * Stand-in for the WeChat OpenSDK (a billing service, not served here): WeChat's answer. errCode 0
 * is success, -2 cancelled by the user.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    public abstract int getType();
}
