/*
 * Stand-in for the GDT (Tencent YLH) ad SDK, which no registry here serves: set-up, and the ad
 * slots that get no ad.
 */
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.HashSet;
import java.util.Set;

public class GDTAdSdk {

    /** Ad slot ids (posId) that have no ad to serve: their loads end in onNoAD. Tests may fill it. */
    public static final Set<String> noFillPosIds = new HashSet<>();

    /** The stand-in needs no set-up: it serves placeholder ads either way. */
    public static void init(Context context, String appId) {
    }

    /** The no-fill error for posId, or null when the slot has an ad. */
    public static AdError noAd(String posId) {
        return noFillPosIds.contains(posId) ? new AdError(5004, "没有匹配的广告") : null;
    }
}
