/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: how a splash ad is fetched and
 * shown. The placeholder splash has no title bar, so the options change nothing.
 */
package com.heytap.msp.mobad.api.params;

public class SplashAdParams {

    public static class Builder {
        public Builder setFetchTimeout(long millis) {
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            return this;
        }

        public Builder setDesc(String desc) {
            return this;
        }

        public Builder setTitle(String title) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams();
        }
    }
}
