/*
 * Stand-in for the CSJ (Pangle China) ad SDK, which no registry here serves: set-up, the ad manager,
 * and the ad slots that get no ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class TTAdSdk {

    /** Ad slot ids (codeId) that have no ad to serve: their loads end in an error. Tests may fill it. */
    public static final Set<String> noFillCodeIds = new HashSet<>();

    private static final TTAdManager MANAGER = new TTAdManager();

    /** The stand-in needs no set-up: it serves placeholder ads either way. */
    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /** The no-fill error for codeId, or null when the slot has an ad. */
    static CSJAdError noAd(String codeId) {
        return noFillCodeIds.contains(codeId) ? new CSJAdError(20001, "没有合适的广告") : null;
    }
}
