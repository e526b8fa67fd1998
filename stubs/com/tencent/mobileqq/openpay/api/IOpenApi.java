/*
 * Stand-in for the QQ Wallet open SDK (a billing service, not served here): the app's line to QQ.
 */
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    boolean isMobileQQSupportApi(String apiName);

    boolean execApi(PayApi api);
}
