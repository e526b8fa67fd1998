/*
 * Stand-in for the OPPO (HeyTap) ad SDK, a vendor download no registry serves: a splash ad. Made, it
 * fetches at once and shows a placeholder over the whole activity for a few seconds, with a skip
 * button (or fails, for a no-fill slot).
 */
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import standin.AdPlaceholder;

public class SplashAd {

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        AdPlaceholder.post(() -> {
            if (MobAdManager.noFillPosIds.contains(posId)) {
                listener.onAdFailed(10003, "无广告填充");
                return;
            }
            View view = AdPlaceholder.create(activity, "跳过", listener::onAdClick, listener::onAdDismissed);
            AdPlaceholder.whenShown(view, listener::onAdShow);
            AdPlaceholder.countdown(view, null, listener::onAdDismissed);
            AdPlaceholder.overlay(activity, view);
        });
    }
}
