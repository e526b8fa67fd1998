/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: how a video ad plays.
 * The placeholder ads are still, so the options change nothing.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
