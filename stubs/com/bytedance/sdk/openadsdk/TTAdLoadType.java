/*
 * Stand-in for the CSJ (Pangle China) ad SDK, which no registry here serves: whether an ad is loaded to show now
 * or ahead of time.
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
