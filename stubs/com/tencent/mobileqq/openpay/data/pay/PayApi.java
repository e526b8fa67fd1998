/*
 * Stand-in for the QQ Wallet open SDK (a billing service, not served here): a pay request.
 */
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
    public static final String API_NAME = "pay";
    public String appId;
    public String serialNumber;
    public String callbackScheme;
    public String tokenId;
    public String pubAcc;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType = "HMAC-SHA1";
}
