/*
 * Stand-in for the WeChat OpenSDK (a billing service, not served here): request and response types.
 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
