/*
 * Stand-in for the vivo ad SDK, a vendor download no registry serves: set-up, and the ad slots that get
 * no ad.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashSet;
import java.util.Set;

public class VivoAdManager {

    /** Ad slot ids (posId) that have no ad to serve: their loads end in onAdFailed. Tests may fill it. */
    public static final Set<String> noFillPosIds = new HashSet<>();

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in needs no set-up: it serves placeholder ads either way. */
    public void init(Application application, String mediaId) {
    }

    /** The no-fill error for posId, or null when the slot has an ad. */
    public static VivoAdError noAd(String posId) {
        return noFillPosIds.contains(posId) ? new VivoAdError(40218, "暂无广告") : null;
    }
}
