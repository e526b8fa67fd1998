/*
 * Stand-in for the WeChat OpenSDK (a billing service, not served here): opening a WeChat mini
 * program (the aggregated pay channel's cashier). The stand-in WeChat does not open it: sendReq
 * answers false.
 */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    public static class Req extends BaseReq {
        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;
        public String userName;
        public String path;
        public int miniprogramType = MINIPTOGRAM_TYPE_RELEASE;

        @Override
        public int getType() {
            return 19;
        }
    }
}
