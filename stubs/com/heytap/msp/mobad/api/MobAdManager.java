/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: set-up, and the ad slots that
 * get no ad.
 */
package com.heytap.msp.mobad.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class MobAdManager {

    /** Ad slot ids (posId) that have no ad to serve: their loads end in onAdFailed. Tests may fill it. */
    public static final Set<String> noFillPosIds = new HashSet<>();

    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in needs no set-up: it serves placeholder ads either way. */
    public void init(Context context, String appId, InitParams params) {
    }
}
