/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: the size of a native template ad.
 */
package com.heytap.msp.mobad.api.params;

public class NativeAdSize {

    private final int heightInDp;

    private NativeAdSize(int heightInDp) {
        this.heightInDp = heightInDp;
    }

    public int getHeightInDp() {
        return heightInDp;
    }

    public static class Builder {
        private int heightInDp;

        public Builder setHeightInDp(int heightInDp) {
            this.heightInDp = heightInDp;
            return this;
        }

        public NativeAdSize build() {
            return new NativeAdSize(heightInDp);
        }
    }
}
