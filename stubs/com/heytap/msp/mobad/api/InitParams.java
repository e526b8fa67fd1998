/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: set-up options.
 */
package com.heytap.msp.mobad.api;

public class InitParams {

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public InitParams build() {
            return new InitParams();
        }
    }
}
